/*
 * Builds a slide-up animation that moves a view up by a fixed fraction of the display height over
 * 1.8 seconds and keeps it at the end position.
 */
package cn.norvavio.pdf.share.util;

import android.view.animation.TranslateAnimation;

import cn.norvavio.pdf.share.ShareApplication;

public class SlideAnimationFactory {

    public static TranslateAnimation createSlideAnimation() {
        float toYDelta = DisplayUtils.getDisplayHeight(ShareApplication.getInstance()) * -0.2973396f;
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, toYDelta);
        slideUp.setDuration(1800L);
        slideUp.setFillAfter(true);
        return slideUp;
    }

}
