// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdLayout): the frame an ad is laid
// out in.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
