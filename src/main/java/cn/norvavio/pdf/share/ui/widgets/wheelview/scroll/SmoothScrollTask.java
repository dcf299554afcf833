/*
 * Timer task that plays out a fling. The first run clamps the velocity to ±2000, and every run
 * shifts totalScrollY by a hundredth of the velocity, lowers its magnitude by 20 and sends 1000
 * for a redraw. Once the velocity is within 20 of zero, the scroll is cancelled and message 2000
 * makes the handler settle the wheel with a FLING smooth scroll. For example, a velocity of 2000
 * gives steps of 20, 19, 19 and so on.
 */
package cn.norvavio.pdf.share.ui.widgets.wheelview.scroll;

import android.os.Handler;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    private final float initialVelocity;
    private float currentVelocity;
    private final PDFWheelView wheelView;

    public SmoothScrollTask(PDFWheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        initialVelocity = velocityY;
        // Integer.MAX_VALUE marks the velocity as not yet initialised
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            float absoluteVelocity = Math.abs(initialVelocity);
            if (absoluteVelocity > 2000.0f)
                currentVelocity = initialVelocity > 0.0f ? 2000.0f : -2000.0f;
            else
                currentVelocity = initialVelocity;
        }

        int i;
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20.0F) {
            i = 2000;
            wheelView.cancelScroll();
            wheelView.getHandler().sendEmptyMessage(i);
        } else {
            // The cast truncates, so a velocity below 100 in size moves no pixel but still decays
            // toward the stop.
            i = (int) (currentVelocity / 100.0F);

            wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);

            if (!wheelView.isLoop()) {
                float itemHeight = wheelView.getItemHeight();
                float bottomLimit = (-wheelView.getInitPosition()) * itemHeight;
                float topLimit = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;

                // Within a quarter item of an edge, the limit becomes the position before this
                // step, so a step moving toward that edge is undone below and the wheel is held
                // where it was.
                if ((wheelView.getTotalScrollY() - itemHeight * 0.25D) < bottomLimit)
                    bottomLimit = wheelView.getTotalScrollY() + i;
                else if ((wheelView.getTotalScrollY() + itemHeight * 0.25D) > topLimit)
                    topLimit = wheelView.getTotalScrollY() + i;

                if (wheelView.getTotalScrollY() <= bottomLimit) {
                    // The 40 becomes 20 after the decay further down in this same run, so the next
                    // run ends the fling.
                    currentVelocity = 40.0F;
                    wheelView.setTotalScrollY((int) bottomLimit);
                } else if (wheelView.getTotalScrollY() >= topLimit) {
                    wheelView.setTotalScrollY((int) topLimit);
                    currentVelocity = -40.0F;
                }
            }

            if (currentVelocity < 0.0F)
                currentVelocity += 20.0F;
            else
                currentVelocity -= 20.0F;

            wheelView.getHandler().sendEmptyMessage(1000);
        }
    }
}
