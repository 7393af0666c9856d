package com.soltano.weddingphotoframe.AD;

/**
 * Ad unit ids.
 */
public class Ad_Key {

    /**
     * Interstitial ad unit (the ad service's published test unit).
     */
    public static String AM_INTER = "ca-app-pub-3940256099942544/1033173712";
}
