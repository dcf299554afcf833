package cn.norvavio.pdf.reader.reader;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Size of the render view and of the window it draws in.
 */
public class RenderViewport {

    private static final RenderViewport INSTANCE = new RenderViewport();

    private final Rect rect = new Rect();
    private final RectF windowRect = new RectF();

    public static RenderViewport getInstance() {
        return INSTANCE;
    }

    /**
     * The live rect; callers must not keep changes to it.
     */
    public Rect getRect() {
        return rect;
    }

    public void setRect(int left, int top, int right, int bottom) {
        rect.set(left, top, right, bottom);
    }

    public void setSize(int width, int height) {
        rect.set(rect.left, rect.top, rect.left + width, rect.top + height);
    }

    public RectF getWindowRect() {
        return windowRect;
    }

    public void setWindowRect(float left, float top, float right, float bottom) {
        windowRect.set(left, top, right, bottom);
    }
}
