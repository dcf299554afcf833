/*
 * Turns each fling that a GestureDetector detects into a wheel scroll. Only the vertical velocity
 * goes to scrollBy and the horizontal one is ignored. Returning true marks the fling as consumed.
 */
package cn.norvavio.pdf.share.ui.widgets.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final PDFWheelView wheelView;

    public WheelFlingListener(PDFWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
