// Stand-in for the Facebook ad SDK, which is not rebuilt here: no ad network is reachable, so it serves no ad.
package com.facebook.ads;

import android.content.Context;

/** Every load fails, and the listener is told so. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public void show() {
    }

    public void destroy() {
    }
}
