package com.facebook.ads;

import android.util.Log;

/**
 * Stand-in for the ad service's settings: addTestDevice(hash) names a test device, which is only
 * logged.
 */
public class AdSettings {
    public static void addTestDevice(String deviceHash) {
        Log.d("AdSettings", "test device " + deviceHash);
    }
}
