package com.facebook.ads;

/**
 * Stand-in for the ad service's error: why no ad was shown.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
