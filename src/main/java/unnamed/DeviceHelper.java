/*
 * Reads the ANDROID_ID secure setting through the given context's content resolver.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class DeviceHelper {

    /** This install's Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
