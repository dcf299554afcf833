/*
 * Base for touch handlers identified by a fixed integer type. Subclasses supply activation,
 * enabled and visible state, down and up handling and drawing; reset does nothing by default.
 * findHandler lets groups locate a handler by type.
 */
package cn.norvavio.pdf.viewer.reader.manager.touch;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public abstract class TouchHandler {
    /**
     * Fixed at construction; findHandler compares against it.
     */
    private final int type;

    public TouchHandler(int type) {
        this.type = type;
    }

    public abstract void setActive(boolean active);

    public abstract boolean isEnabled();

    public abstract boolean isVisible();

    public abstract boolean onTouchDown(MotionEvent event);

    public void reset() {
    }

    public abstract boolean onTouchUp(MotionEvent event);

    public TouchHandler findHandler(int type) {
        // A leaf matches only itself; GroupTouchHandler extends the search to its children.
        return this.type == type ? this : null;
    }

    public abstract void draw(Canvas canvas, Rect rect);
}
