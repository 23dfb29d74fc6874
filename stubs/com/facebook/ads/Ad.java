// Stand-in for the Facebook ad SDK, which is not rebuilt here: no ad network is reachable, so it serves no ad.
package com.facebook.ads;

public interface Ad {
}
