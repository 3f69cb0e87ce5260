package com.facebook.ads;

/**
 * Stand-in for the ad service's Ad: what a listener is told about. No ad network is reached here.
 */
public interface Ad {
}
