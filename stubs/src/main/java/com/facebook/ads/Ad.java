// Stand-in for Facebook Audience Network (com.facebook.ads.Ad). No ad network is reachable from the
// host: every load ends in onError with AdError.NO_FILL.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();

    boolean isAdInvalidated();
}
