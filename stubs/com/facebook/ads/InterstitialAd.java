package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's full-screen ad. No ad network is reached, so an ad never loads:
 * loadAd() reports onError to the listener, isAdLoaded() stays false and show() shows nothing.
 */
public class InterstitialAd implements Ad {
    private AbstractAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the failure arrives on the main thread, as a network answer would. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No ad service here"));
                }
            }
        });
    }

    /** Destroys the ad. */
    public void destroy() {
        listener = null;
    }

    /** Whether an ad has loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public boolean show() {
        return false;
    }
}
