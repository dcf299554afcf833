// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAd); see NativeAdBase: loads end in
// onError with AdError.NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public enum AdCreativeType {
        IMAGE, VIDEO, CAROUSEL, UNKNOWN
    }

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView adIconView, MediaView mediaView,
                                           List<View> clickableViews) {
    }

    public AdCreativeType getAdCreativeType() {
        return AdCreativeType.UNKNOWN;
    }
}
