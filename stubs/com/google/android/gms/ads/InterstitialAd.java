// Stand-in for the AdMob ad SDK, which is not rebuilt here: no ad network is reachable, so it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

/** Loads nothing, so its listener never hears onAdLoaded. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
