/*
 * Draws the free-text editor's selection frame with a filled dot on each corner, then a blinking
 * cursor quad taken from the editor's selection. The frame follows the editor's view state while
 * it is touched or edited, and its layout otherwise. Blinking is driven by lastBlinkTime and a
 * Handler that invalidates the editor's view 500 ms after a draw, so redraws keep coming while
 * state is not 1. dispose drops any pending message.
 */
package cn.norvavio.pdf.viewer.annotation.creator.freetext.editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationConstants;
import cn.norvavio.pdf.viewer.edit.AnnotationDrawer;
import cn.norvavio.pdf.viewer.edit.EditableAnnotation;
import cn.norvavio.pdf.viewer.edit.QuadPoints;

import java.lang.ref.WeakReference;

public class SelectionRenderer implements AnnotationDrawer {
    /**
     * 1 hides the cursor and stops the refresh messages; 2 restarts the blink phase on every draw.
     */
    private int state;
    private FreeTextAnnotationEditor controller;

    private final Paint paint = new Paint();
    private final Path path = new Path();

    /**
     * 0 means no blink phase has started. The cursor shows during the first 500 ms of each 1000 ms
     * cycle measured from this time.
     */
    private long lastBlinkTime = 0L;
    private int borderColor;

    private RefreshHandler handler;

    /**
     * Replaced on each drawBorder by the quad that is being framed.
     */
    QuadPoints points = new QuadPoints();

    public SelectionRenderer(FreeTextAnnotationEditor controller) {
        this.controller = controller;
        // The handler keeps the editor only through a WeakReference, so a pending message does not
        // keep the editor reachable.
        handler = new RefreshHandler(controller);
        borderColor = ShareApplication.getInstance().getApplicationContext().getResources().getColor(R.color.pdf_annotation_writer_border_color);
    }

    //绘制选择框
    private void drawBorder(Canvas canvas) {
        // While touching or editing, the frame follows the live view state instead of the
        // committed layout.
        if (controller.isTouching() || controller.isEditing()) {
            points = controller.getViewState().getQuadPoints();
        } else {
            points = controller.getLayout().getQuadPoints();
        }

        float stroke = AnnotationConstants.baseStroke;
        float hitSlop = AnnotationConstants.hitSlop;

        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(stroke);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);

        // The frame joins the corners in the order A, B, C, D; the path must be empty here, which
        // draw() ensures by resetting it.
        path.moveTo(points.pointA.x, points.pointA.y);
        path.lineTo(points.pointB.x, points.pointB.y);
        path.lineTo(points.pointC.x, points.pointC.y);
        path.lineTo(points.pointD.x, points.pointD.y);
        path.close();

        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        // The corner dots are filled in the border color with radius hitSlop.
        canvas.drawCircle(points.pointA.x, points.pointA.y, hitSlop, paint);
        canvas.drawCircle(points.pointB.x, points.pointB.y, hitSlop, paint);
        canvas.drawCircle(points.pointD.x, points.pointD.y, hitSlop, paint);
        canvas.drawCircle(points.pointC.x, points.pointC.y, hitSlop, paint);
    }

    //绘制闪烁的光标
    private void drawBlinkPath(Canvas canvas) {
        if (state == 1) {
            return;
        }

        if (state == 2) {
            lastBlinkTime = 0L;
        }

        QuadPoints mSelection = controller.getSelection();

        // Trace with lastBlinkTime = 0: the cursor is drawn and the time set to now (t). At t+200
        // elapsed < 500, so it is drawn; at t+700 it is hidden; at t+1100 elapsed > 1000, so it is
        // drawn and the time restarts.
        if (lastBlinkTime == 0L || (System.currentTimeMillis() - lastBlinkTime) > 1000L || (System.currentTimeMillis() - lastBlinkTime) < 500L) {
            if ((System.currentTimeMillis() - lastBlinkTime) > 500L) {
                lastBlinkTime = System.currentTimeMillis();
            }

            // The path still holds the frame from drawBorder, so it is reset; the cursor is filled
            // with the same border-colored paint.
            path.reset();
            paint.setStyle(Paint.Style.FILL);
            path.moveTo(mSelection.pointA.x, mSelection.pointA.y);
            path.lineTo(mSelection.pointB.x, mSelection.pointB.y);
            path.lineTo(mSelection.pointC.x, mSelection.pointC.y);
            path.lineTo(mSelection.pointD.x, mSelection.pointD.y);
            path.close();

            canvas.drawPath(path, paint);
        }

        // At most one refresh is queued; its 500 ms delay matches the blink half-period, so the
        // next draw flips visibility.
        if (handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    @Override
    public void setState(int state) {
        this.state = state;
        // Clearing the blink time makes the cursor visible on the next draw.
        lastBlinkTime = 0L;
    }

    @Override
    public void draw(Canvas canvas) {
        // Paint and path are reused across draws, so both are reset before drawing.
        paint.reset();
        path.reset();

        drawBorder(canvas);
        drawBlinkPath(canvas);
    }

    @Override
    public void dispose() {
        if (handler != null) {
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class RefreshHandler extends Handler {
        private WeakReference<EditableAnnotation> viewRef;

        RefreshHandler(EditableAnnotation controlHost) {
            viewRef = new WeakReference<>(controlHost);
        }

        @Override
        public void handleMessage(final Message message) {
            // Does nothing once the editor has been collected.
            if (viewRef.get() != null) {
                viewRef.get().invalidateView();
            }
        }
    }
}
