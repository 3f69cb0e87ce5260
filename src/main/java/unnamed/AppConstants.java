package unnamed;

/**
 * Names of the server's headers and parameters, and of the stored token.
 */
public class AppConstants {
    public static final String HEADER_KEY = "X-App-Key";
    public static final String HEADER_VALUE = "TextOnPhoto";
    public static final String HEADER_TOKEN = "X-Token";
    public static final String TOKEN_PARAM = "token";
    public static final String PARAM_FIELD = "field";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_APP_KEY = "app_key";
    public static final String PARAM_DEVICE_ID = "device_id";
    public static final String APP_KEY = "TextOnPhoto";
    /** The key of the token in the "GCM" preferences. */
    public static final String PREF_TOKEN = "token";
}
