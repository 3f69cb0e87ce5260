package com.facebook.ads;

/**
 * Stand-in for the ad service's listener: a loaded, onError failed, b clicked, c impression,
 * d dismissed, e displayed. Each does nothing unless overridden.
 */
public abstract class AbstractAdListener {
    public void a(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void b(Ad ad) {
    }

    public void c(Ad ad) {
    }

    public void d(Ad ad) {
    }

    public void e(Ad ad) {
    }
}
