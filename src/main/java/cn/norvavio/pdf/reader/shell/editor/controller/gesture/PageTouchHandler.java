/*
 * Routes move gestures to a Listener. onMove reports onEmptyTap for a point off every page and
 * onLongPress otherwise. onMoveEnd reports onTap for the first text rectangle from
 * AnnotationEditManager that contains the point.
 */
package cn.norvavio.pdf.reader.shell.editor.controller.gesture;

import android.graphics.RectF;

import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.edit.model.HitResult;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.shell.editor.controller.MoveListener;

/**
 * 手势回调：没有点到页面时跳出，点到文字区域时通知监听者
 */
public class PageTouchHandler implements MoveListener {
    private Listener handler;

    @Override
    public void onMove(float x, float y) {
        HitResult hitInfo = AnnotationGeometry.hitTestPage(x, y);
        if (hitInfo == null) {
            handler.onEmptyTap();
            return;
        }

        handler.onLongPress(x, y);
    }

    @Override
    public void onMoveEnd(float x, float y) {
        // No early return here, so after onEmptyTap the text rectangles are still scanned for the
        // same point.
        HitResult hitInfo = AnnotationGeometry.hitTestPage(x, y);
        if (hitInfo == null) {
            handler.onEmptyTap();
        }

        // The break means a gesture produces at most one onTap, even where text rectangles
        // overlap.
        for (RectF r : AnnotationEditManager.getInstance().getTextRects()) {
            if (r.contains(x, y)) {
                handler.onTap(x, y);
                break;
            }
        }
    }

    /**
     * Must be called before any event, since both handlers call the listener without a null check.
     */
    public void setHandler(Listener handler) {
        this.handler = handler;
    }

    public interface Listener {
        void onEmptyTap();

        void onTap(float x, float y);

        void onLongPress(float x, float y);
    }
}
