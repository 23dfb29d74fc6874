// Stand-in for the AdMob ad SDK, which is not rebuilt here: no ad network is reachable, so it serves no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
