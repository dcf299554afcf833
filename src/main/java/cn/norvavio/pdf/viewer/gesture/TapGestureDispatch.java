/*
 * Adds page-turn taps to the base gesture dispatch: the screen splits into edge zones that scroll
 * a page back or forward, a middle band that toggles the shared active state, and a bottom strip
 * that shows or hides the battery-and-time decor. Double taps are left unhandled.
 */
package cn.norvavio.pdf.viewer.gesture;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;

public class TapGestureDispatch extends BaseGestureDispatch {
    /**
     * Zone codes returned by getTapZone; 0 means the middle band.
     */
    private static final int LEFT_ZONE = 1;
    private static final int RIGHT_ZONE = 2;
    private static final int BOTTOM_ZONE = 3;

    public TapGestureDispatch(PDFRenderView renderView) {
        super(renderView);
    }

    @Override
    public boolean onDoubleTapAction(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapAction(MotionEvent e) {
        final PDFRenderView rv = getRenderView();
        if (rv == null) {
            return false;
        }
        rv.closeOverlays();
        // consumed starts as the current active state, so an edge tap counts as consumed only when
        // already active and the page scroll succeeded; otherwise active is switched on below.
        boolean consumed = DataStates.getInstance().isActive();
        int zone = getTapZone(rv.getContext(), rv, e.getX(), e.getY());
        if (zone != 0) {
            switch (zone) {
                case LEFT_ZONE:
                    boolean scrolled = rv.getScrollMgr().scrollPage(true);
                    consumed &= scrolled;
                    break;
                case RIGHT_ZONE:
                    scrolled = rv.getScrollMgr().scrollPage(false);
                    consumed &= scrolled;
                    break;
                case BOTTOM_ZONE:
                    // if battery and time layer visible, hide it, else show it
                    DecorKey key = DecorKey.BATTERYANDTIMETIPS;
                    if (rv.getRender().findDecor(key) == null){
                        rv.getRender().addDecor(key, Decor.DecorScope.decor_page);
                    }else {
                        rv.getRender().removeDecor(key, Decor.DecorScope.decor_page);
                    }
                    consumed = true;
                    break;
            }
        } else {
            // A middle tap toggles the active state and is always consumed.
            DataStates.getInstance().setActive(!consumed);
            consumed = true;
        }
        if (!consumed) {
            DataStates.getInstance().setActive(true);
        }
        return consumed;
    }

    protected static int getTapZone(Context activity, View v, float x, float y) {
        final int width = ScreenInfo.getScreenWidth();
        final int height = ScreenInfo.getScreenHeight();
        int[] pos = new int[2];
        int screenX = 0;
        int screenY = 0;
        // Coordinates become screen-relative; on Nougat and later in multi-window mode the
        // position in the window is used instead.
        if (!DeviceUtils.isAtLeastNougat() || !(activity instanceof Activity) ||
                !DisplayUtils.isInMultiWindowMode((Activity) activity)) {
            v.getLocationOnScreen(pos);
            screenX = pos[0];
            screenY = pos[1];
        } else {
            v.getLocationInWindow(pos);
            screenX = pos[0];
            screenY = pos[1];
        }
        x += screenX;
        y += screenY;
        //battery and time height
        int height_battery = activity.getResources().getDimensionPixelSize(R.dimen.public_battery_height);
        // The bottom strip is the battery dimension plus 12 dp; with a 24 px dimension and 1 dp =
        // 3 px, taps at y >= height - 60 hit it.
        float depress = height_battery + DisplayUtils.getOneDp(activity) * 12;
        if (y >= height - depress) {// points lower than battery and time height.
            return BOTTOM_ZONE;
        } else if (x > width * 0.25f && x < width * 0.75) {// middle half of the screen
            return 0;
        } else if (x < (width / 2)) {
            return LEFT_ZONE;
        } else {
            return RIGHT_ZONE;
        }
    }

}
