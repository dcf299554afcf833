/*
 * Receives the wheel's scroll messages on the handler thread: 1000 redraws the view, 2000 settles
 * it with a FLING smooth scroll, and 3000 reports the selected item; any other code is ignored.
 */
package cn.norvavio.pdf.share.ui.widgets.wheelview.scroll;

import android.os.Handler;
import android.os.Message;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

public final class WheelMessageHandler extends Handler {

    private final PDFWheelView wheelView;

    /**
     * No looper is passed, so messages run on the looper of the thread that creates this handler.
     */
    public WheelMessageHandler(PDFWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(PDFWheelView.ScrollAction.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
            default:
                break;
        }
    }
}
