/*
 * Draws a pair of text selection handles and keeps their rects for callers. Each subclass's draw
 * fills startRect and endRect in view coordinates, then calls drawHandles and notifyCallback, so
 * the listener can read the rects through getRect. Each handle is a vertical bar plus a rounded
 * knob. The paint and path are built lazily and reused, and the knob sizes sit in static fields
 * shared by all instances.
 */
package cn.norvavio.pdf.viewer.reader.controller.select.handle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import lib.base.util.color.ColorUtils;

public abstract class SelectionHandle {
    private static int startSize;//区分手机与平板的参数取值，两套数值
    private static int endSize;
    protected PDFRenderView_Logic renderLogic;
    protected RectF startRect = new RectF();//记录开始，结束选区两个rect
    protected RectF endRect = new RectF();
    private int handleWidth;//记录当前手柄矩形的宽度
    private HandleCallback callback;
    private Paint paint;//手柄绘图的paint
    private Path handlePath;
    private int handleOffset = 0;

    public SelectionHandle(PDFRenderView_Logic renderLogic, HandleCallback callback) {
        this.renderLogic = renderLogic;
        this.callback = callback;
        handleWidth = (int) (2 * ScreenInfo.getDensity());
        // The width is rounded up to an even number so that handleWidth / 2 in drawHandle is the
        // exact bar centre: at density 1.5 it goes from 3 to 4, centred at 2.
        if (handleWidth % 2 != 0) {
            handleWidth++;
        }
        handleOffset = (int) (20 * ScreenInfo.getDensity());
    }

    //通过传入的矩形，对当前的上下手柄坐标做刷新，flag=true表示开始矩形，false表示结束矩形。
    private void drawHandle(Canvas canvas, RectF rect, boolean flag) {
        Path path = getPath();
        Paint paint = getPaint();
        float top = rect.top;
        float x = flag ? rect.left : rect.right;
        float bottom = rect.bottom;

        canvas.save();
        // The bar runs from the rect's top to handleOffset past its bottom, on the left edge for
        // the start handle and the right edge for the end handle.
        canvas.translate(x, top);
        canvas.drawRect(0, 0, handleWidth, ((bottom - top) + handleOffset), paint);
        canvas.restore();

        canvas.save();
        // The knob's origin sits on the bar's centre line, handleWidth above the bar's lower end;
        // the 45-degree rotation turns the path's square corner up onto the bar, so the round part
        // hangs below it.
        canvas.translate(x + handleWidth / 2, bottom + handleOffset - handleWidth);
        canvas.rotate(45);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Creates a path to draw a single handle.
     */
    private Path createHandlePath(boolean phoneStyle) {
        int handleSize;
        if (phoneStyle) {
            // Sizes are computed once and cached statically, so getHandleSize returns 0 for a
            // style whose path has not been created yet.
            if (startSize == 0) {
                startSize = (int) (20 * ScreenInfo.getDensity());
            }
            handleSize = startSize;
        } else {
            if (endSize == 0) {
                endSize = (int) (30 * ScreenInfo.getDensity());
            }
            handleSize = endSize;
        }

        float radius = handleSize;

        Path path = new Path();

        path.moveTo(0, 0);
        path.lineTo(radius / 2, 0);
        // The arc starts at the top of the circle inscribed in the radius-sized square, where the
        // line ended, and sweeps 270 degrees to its left point. close then returns to the origin,
        // giving a circle with one square corner at the origin.
        path.arcTo(new RectF(0, 0, radius, radius), -90, 270);
        path.close();

        return path;
    }

    public static float getHandleSize(boolean flag) {
        return flag ? startSize : endSize;
    }

    private Paint getPaint() {
        if (paint == null) {
            int handleColor = ColorUtils.applyAlpha(0xFF0887F0, 1.0F);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(handleColor);
        }

        return paint;
    }

    private Path getPath() {
        if (handlePath == null) {

            handlePath = createHandlePath(ScreenInfo.isPhone());
        }

        return handlePath;
    }

    public RectF getRect(boolean flag) {
        return flag ? startRect : endRect;
    }

    public void detach() {
        renderLogic = null;
    }

    //绘制当前选区的手柄
    public abstract void draw(Canvas canvas, Rect rect);

    protected void drawHandles(Canvas canvas, RectF leftHandle, RectF rightHandle) {

        if (leftHandle != null) {

            drawHandle(canvas, leftHandle, true);
        }

        if (rightHandle != null) {

            drawHandle(canvas, rightHandle, false);
        }
    }

    public int getHandleWidth() {
        return handleWidth;
    }

    public int getHandleOffset() {
        return handleOffset;
    }

    public void notifyCallback() {
        if (callback != null) {
            callback.onUpdate();
        }
    }

    public interface HandleCallback {
        void onUpdate();
    }
}
