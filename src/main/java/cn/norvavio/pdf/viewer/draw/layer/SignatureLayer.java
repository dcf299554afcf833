/*
 * Records freehand strokes as Painter objects fed by a TouchHandler, in two index-aligned lists:
 * full-size strokes that this layer draws, and copies with x divided by 6, y by 4 and pressure by
 * 2. Each touch-down starts a stroke in both lists, each move extends the last stroke in both, and
 * touch-up finishes it. Touch-up and style changes then hand the scaled list to the shared
 * PainterManager layer.
 */
package cn.norvavio.pdf.viewer.draw.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.draw.board.BaseLayer;
import cn.norvavio.pdf.viewer.draw.board.DrawableLayer;
import cn.norvavio.pdf.viewer.draw.board.TouchHandler;
import cn.norvavio.pdf.viewer.draw.manager.PainterManager;
import cn.norvavio.pdf.viewer.sign.brush.model.Painter;

import java.util.ArrayList;

public class SignatureLayer extends BaseLayer implements DrawableLayer {

    private ArrayList<Painter> painters;
    // copies of the strokes at reduced scale
    private ArrayList<Painter> scaledPainters;
    private TouchHandler gestureHandler;

    public SignatureLayer(Context context) {
        super(context);
        this.painters = new ArrayList<>();
        this.scaledPainters = new ArrayList<>();
        // The handler gets this layer as its callback target and 1dp converted to pixels.
        this.gestureHandler = new TouchHandler(this, DisplayUtils.dpToPxInt(this.context, 1));
    }

    private void handleTouch(MotionEvent motionEvent) {
        gestureHandler.onTouchEvent(motionEvent);
    }

    @Override
    public void onTouchUp() {
        // Only the most recent stroke is finished. The scaled list is then handed to the shared
        // layer, even when no stroke exists.
        int length = painters.size();
        if (length > 0) {
            painters.get(length - 1).finish();
            scaledPainters.get(length - 1).finish();
        }
        PainterManager.getInstance().getLayer().setPainters(scaledPainters);
    }

    @Override
    public void onTouchMove(float x, float y, float pressure) {
        int length = painters.size();

        // A move that arrives before any stroke exists first opens a stroke at this point; the
        // recursive call then takes the else branch, so the start point is added a second time as
        // a move.
        if (length == 0) {
            onTouchDown(x, y, pressure);
            onTouchMove(x, y, pressure);
        } else {
            painters.get(length - 1).addPoint(x, y, pressure);
            // Example: a move to (600, 400) at pressure 1.0 lands in the scaled copy at (100, 100)
            // with pressure 0.5, so x shrinks more than y.
            scaledPainters.get(length - 1).addPoint(x / 6, y / 4, pressure / 2);
        }
    }

    @Override
    public void onDraw(int width, int height, Canvas canvas) {
        if (painters.isEmpty()) {
            return;
        }
        int size = painters.size();
        // Only the full-size strokes are drawn, in list order, so later strokes paint over earlier
        // ones; the scaled copies are never drawn here.
        for (int i = 0; i < size; i++) {
            painters.get(i).draw(canvas, 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        gestureHandler.reset();
    }

    @Override
    public void onTouchDown(float downX, float downY, float pressure) {
        // Both painters take the same colour and stroke width and differ only in their
        // coordinates.
        Painter painter = new Painter(color, strokeWidth);
        painter.startPoint(downX, downY, pressure);
        painters.add(painter);

        Painter scaledPainter = new Painter(color, strokeWidth);
        scaledPainter.startPoint(downX / 6, downY / 4, pressure / 2);
        scaledPainters.add(scaledPainter);
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void updateStyle() {
        // Every existing stroke is restyled, not just new ones, so a colour or width change
        // applies to the whole signature in both lists.
        for (Painter painter : painters) {
            painter.setStyleSize(color, strokeWidth);
        }
        for (Painter scaledPainter : scaledPainters) {
            scaledPainter.setStyleSize(color, strokeWidth);
        }
        // Like onTouchUp, this hands the scaled list to the shared layer.
        PainterManager.getInstance().getLayer().setPainters(scaledPainters);
    }
}
