// Stand-in for Facebook Audience Network (com.facebook.ads.NativeBannerAd); see NativeAdBase: loads
// end in onError with AdError.NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView adIconView, List<View> clickableViews) {
    }
}
