/*
 * Timer task that eases the wheel by a fixed pixel distance. Each run moves a tenth of what
 * remains, always at least one pixel toward the target, and sends message 1000 to ask for a
 * redraw. Once one pixel or less is left, it cancels the scroll and sends 3000 so the selection is
 * reported.
 */
package cn.norvavio.pdf.share.ui.widgets.wheelview.scroll;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

import java.util.TimerTask;

public final class ItemScrollTask extends TimerTask {

    private int initialDistance;
    private int remainingDistance;
    private int step;
    private final PDFWheelView wheelView;

    public ItemScrollTask(PDFWheelView wheelView, int distance) {
        this.wheelView = wheelView;
        initialDistance = distance;
        // Integer.MAX_VALUE marks that the first run has not yet loaded initialDistance.
        remainingDistance = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE)
            remainingDistance = initialDistance;
        step = (int) (remainingDistance * 0.1F);
        // Integer truncation gives 0 once fewer than 10 pixels remain, so a one-pixel step keeps
        // the scroll finishing; for example, 25 left moves 2 (leaving 23), and 9 left moves 1.
        if (step == 0) {
            if (remainingDistance < 0)
                step = -1;
            else
                step = 1;
        }
        if (Math.abs(remainingDistance) <= 1) {
            wheelView.cancelScroll();

            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);

            if (!wheelView.isLoop()) {
                float itemHeight = wheelView.getItemHeight();
                float bottomLimit = (-wheelView.getInitPosition()) * itemHeight;
                float topLimit = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                // Without looping, the scroll must stay between the first and last item; a step
                // that reaches either limit is undone, and the scroll ends there with a selection
                // report.
                if (wheelView.getTotalScrollY() <= bottomLimit || wheelView.getTotalScrollY() >= topLimit) {
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                    wheelView.cancelScroll();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }

            wheelView.getHandler().sendEmptyMessage(1000);

            remainingDistance -= step;
        }
    }
}
