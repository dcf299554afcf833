/*
 * Builds a new GuideOverlay bound to the given activity on each call, with no caching.
 */
package cn.norvavio.pdf.share.guide;

import android.app.Activity;

import cn.norvavio.pdf.share.ui.guide.core.GuideOverlay;

public class GuideFactory {

    public static GuideOverlay create(Activity activity) {
        return new GuideOverlay(activity);
    }
}
