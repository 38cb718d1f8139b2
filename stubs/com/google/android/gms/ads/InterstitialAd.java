// Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here). There is
// no ad server behind it: loadAd never fills an ad, so isLoaded stays false, the listener's
// onAdLoaded is never called and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
