package com.soltano.weddingphotoframe.AD;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's interstitial helper: requests an AM_INTER interstitial when it is created.
 */
public class AllInterstitialAd {

    public AllInterstitialAd(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(Ad_Key.AM_INTER);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
