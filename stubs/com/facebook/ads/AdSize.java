package com.facebook.ads;

/**
 * Stand-in for the ad service's sizes: c is the banner, e the rectangle, heights in dp.
 */
public class AdSize {
    public static final AdSize c = new AdSize(50);
    public static final AdSize e = new AdSize(250);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
