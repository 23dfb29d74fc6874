// Stand-in for the Facebook ad SDK, which is not rebuilt here: no ad network is reachable, so it serves no ad.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
