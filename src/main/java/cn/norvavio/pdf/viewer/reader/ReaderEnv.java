package cn.norvavio.pdf.viewer.reader;

import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;

/**
 * Geometry of the reader's render view: the view bounds (view coordinates, from 0,0), the screen
 * size, and the draw window, which it hands on to DrawWindowManager.
 */
public class ReaderEnv extends BaseComponent {
    private static ReaderEnv instance;

    private final Rect bounds = new Rect();
    private final RectF viewRect = new RectF();
    private final RectF displayRect = new RectF();
    private int screenWidth;
    private int screenHeight;

    public static synchronized ReaderEnv getInstance() {
        if (instance == null) {
            instance = new ReaderEnv();
        }
        return instance;
    }

    public void setViewBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        viewRect.set(left, top, right, bottom);
        DrawWindowManager.getInstance().setWindowRect(left, top, right, bottom);
    }

    public void initScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        if (bounds.isEmpty()) {
            setViewBounds(0, 0, width, height);
        }
    }

    public void updateDrawWindow(float left, float top, float right, float bottom) {
        DrawWindowManager.getInstance().setDrawRect(left, top, right, bottom);
    }

    /**
     * The view bounds; the same instance is returned each time and follows later changes.
     */
    public Rect getBounds() {
        return bounds;
    }

    public Rect getRenderRect() {
        return bounds;
    }

    public RectF getViewRect() {
        return viewRect;
    }

    /**
     * The part of the view where pages are shown: the draw window.
     */
    public RectF getDisplayRect() {
        displayRect.set(DrawWindowManager.getInstance().getDrawRect());
        return displayRect;
    }

    public RectF getVisibleRect() {
        return DrawWindowManager.getInstance().getVisibleRect();
    }



    @Override
    protected void onRelease() {
        instance = null;
    }
}
