// Stand-in for Facebook Audience Network (com.facebook.ads.MediaView): an empty view, since no ad
// media is ever loaded.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
