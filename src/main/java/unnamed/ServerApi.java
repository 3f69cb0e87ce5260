/*
 * buildUrl joins the server_url string resource with a path. sendToken stores the token locally
 * first, then POSTs it with the device id and app key to /register, logging the JSON answer or the
 * failure.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.garrezo.TextOnPhoto.R;

import org.json.JSONObject;

/**
 * The app's server: its address is the server_url setting.
 */
public class ServerApi {

    public static String buildUrl(String path) {
        // This is plain concatenation with no separator added, so the slash comes from the path,
        // as in "/register".
        return application().getString(R.string.server_url) + path;
    }

    // The callers hand no Context to buildUrl, so the running application's is used.
    private static Context application() {
        try {
            // ActivityThread is a platform-internal class reached by reflection. Any lookup
            // failure becomes an IllegalStateException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the token in the "GCM" preferences and registers it with the server. */
    public static void sendToken(Context context, String token) {
        // The token is stored before the request, so it is kept even when registration fails.
        context.getSharedPreferences("GCM", Context.MODE_PRIVATE).edit()
                .putString(AppConstants.PREF_TOKEN, token).apply();
        // The key header identifies the app, and the form carries the token, the Android id and
        // the fixed app key.
        NetworkClient.post(buildUrl("/register"))
                .addHeader(AppConstants.HEADER_KEY, AppConstants.HEADER_VALUE)
                .addBodyParameter(AppConstants.TOKEN_PARAM, token)
                .addBodyParameter(AppConstants.PARAM_DEVICE_ID, DeviceHelper.getDeviceId(context))
                .addBodyParameter(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY)
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .getAsJsonObject(new JsonResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("ServerApi", "registered: " + response);
                    }

                    @Override
                    public void onError(NetworkError error) {
                        Log.e("ServerApi", "register failed: " + error);
                    }
                });
    }
}
