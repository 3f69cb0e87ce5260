package com.facebook.ads;

import android.util.Log;

/**
 * Stand-in for the ad service's settings: a(hash) names a test device, which is only logged.
 */
public class e {
    public static void a(String deviceHash) {
        Log.d("AdSettings", "test device " + deviceHash);
    }
}
