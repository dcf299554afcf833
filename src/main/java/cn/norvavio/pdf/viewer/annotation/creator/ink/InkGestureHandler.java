package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * While the ink tool is on, gestures that are not strokes (two fingers) move and zoom the page:
 * they are passed from the drawing layer to the render view, in its coordinates.
 */
public class InkGestureHandler {
    private View sketchView;
    private final int[] sketchLocation = new int[2];
    private final int[] renderLocation = new int[2];

    public InkGestureHandler(View sketchView) {
        this.sketchView = sketchView;
    }

    public void handleTouch(MotionEvent event) {
        PDFRenderView renderView = AnnotationManager.getInstance().getRenderView();
        if (renderView == null || sketchView == null) {
            return;
        }
        sketchView.getLocationInWindow(sketchLocation);
        renderView.getLocationInWindow(renderLocation);
        MotionEvent copy = MotionEvent.obtain(event);
        copy.offsetLocation(sketchLocation[0] - renderLocation[0], sketchLocation[1] - renderLocation[1]);
        renderView.dispatchTouchEvent(copy);
        copy.recycle();
    }

    /**
     * The page moves under the layer, so the layer has nothing of its own to draw for it.
     */
    public void draw(Canvas canvas) {
    }

    public void release() {
        sketchView = null;
    }
}
