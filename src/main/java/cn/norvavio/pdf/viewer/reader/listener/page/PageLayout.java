package cn.norvavio.pdf.viewer.reader.listener.page;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;

import java.util.List;

/**
 * The page layout of a read mode: where each page sits in the view and how a view point maps to a
 * page. Also carries the window flags that decide how much of the screen the layout may use.
 */
public abstract class PageLayout extends DrawWindowObserver {
    /** The bottom of the layout stays at the bottom of the display, whatever the draw window. */
    private static boolean bottomLocked;
    /** The layout fills the whole window, below the bars as well. */
    private static boolean fillWindow;
    private static boolean fullScreen;

    public static boolean isBottomLocked() {
        return bottomLocked;
    }

    public static boolean isFillWindow() {
        return fillWindow;
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * A copy of the layout matrix: [0] and [4] are the scale (view pixels per page unit).
     */
    public abstract float[] getMatrixValues();

    /**
     * The laid out page under the view point, or null.
     */
    public abstract PageInfo getPageAt(float x, float y);

    public abstract List<PageInfo> getVisiblePages();

    /**
     * The view point in the page's own units, from its top left corner.
     */
    public abstract float[] toPageCoords(PageInfo page, float x, float y);

    /**
     * Fills rect with the view bounds of the page under the point; false when there is none.
     */
    public abstract boolean fillPageRectAt(float x, float y, RectF rect);

    /**
     * The view bounds of the current page (the one that holds most of the view).
     */
    public abstract RectF getPageRect();

    /**
     * The scale at which the current page fills the view's width.
     */
    public abstract float getFitScale();
}
