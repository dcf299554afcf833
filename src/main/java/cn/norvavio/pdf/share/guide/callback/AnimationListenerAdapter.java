/*
 * Supplies empty start and repeat callbacks so subclasses need only implement onAnimationEnd.
 */
package cn.norvavio.pdf.share.guide.callback;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
