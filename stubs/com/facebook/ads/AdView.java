// Stand-in for the Facebook ad SDK, which is not rebuilt here: no ad network is reachable, so it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner. */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
