/*
 * Wraps the private "settings" SharedPreferences with boolean get and put. The two key fields name
 * flags that callers pass in.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags, kept in its SharedPreferences.
 */
public class PreferenceHelper {
    public final String neverRateKey = "never_rate";
    public final String showcaseKey = "showcase";
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
