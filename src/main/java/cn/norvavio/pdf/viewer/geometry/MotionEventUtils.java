/*
 * Decides whether a touch has moved past the platform touch slop of the annotation render view:
 * either axis exceeding the slop counts as moving, and a distance equal to the slop does not.
 * Without a render view it logs an error and returns false, and the not-moving debug message is
 * logged only when DebugConfig is enabled.
 */
package cn.norvavio.pdf.viewer.geometry;

import android.graphics.Point;
import android.view.View;
import android.view.ViewConfiguration;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;

public class MotionEventUtils {
    private static final boolean debug = DebugConfig.enabled;

    public static boolean isMoving(Point currentPoint, float beginX, float beginY) {
        View mReadView = AnnotationManager.getInstance().getRenderView();
        if (mReadView == null) {
            AppLog.error("MotionEventUtils", "isMoving: error , mReadView is null");
            return false;
        }
        float slop = ViewConfiguration.get(mReadView.getContext()).getScaledTouchSlop();
        float dx = currentPoint.x - beginX;
        float dy = currentPoint.y - beginY;
        if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
            return true;
        }
        if (debug) {
            AppLog.debug("MotionEventUtils", "is not Moving because of too small slop");
        }
        return false;
    }
}
