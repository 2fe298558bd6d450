// Stand-in for the ads SDK's interstitial: no ad service here, nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no ad service to ask, so the request is dropped and no listener call follows.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here, unlike the SDK, where it turns true after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void show() {
    }
}
