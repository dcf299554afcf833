package cn.norvavio.pdf.viewer.reader.controller.drawwindow;

import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

import java.util.ArrayList;

/**
 * Holds the draw window: the rect of the render view where pages are drawn. The window rect is
 * the whole view; the visible rect is the draw window less the parts the shell's panels cover.
 * Listeners hear about every change of the draw window, page listeners with their page index.
 */
public class DrawWindowManager extends BaseComponent {
    private static DrawWindowManager instance;

    private final RectF drawRect = new RectF();
    private final RectF windowRect = new RectF();
    private final RectF visibleRect = new RectF();
    private final RectF contentRect = new RectF();
    private final ArrayList<DrawWindowListener> listeners = new ArrayList<>();
    private final SparseArray<ArrayList<DrawWindowListener>> pageListeners = new SparseArray<>();

    public static synchronized DrawWindowManager getInstance() {
        if (instance == null) {
            instance = new DrawWindowManager();
        }
        return instance;
    }

    public RectF getDrawRect() {
        return drawRect;
    }

    public RectF getWindowRect() {
        return windowRect;
    }

    public RectF getVisibleRect() {
        visibleRect.set(drawRect);
        if (!contentRect.isEmpty()) {
            visibleRect.intersect(contentRect);
        }
        return visibleRect;
    }

    /**
     * The view size changed: the window and the draw window both take the new bounds.
     */
    public void setWindowRect(float left, float top, float right, float bottom) {
        windowRect.set(left, top, right, bottom);
        setDrawRect(left, top, right, bottom);
    }

    public void setDrawRect(float left, float top, float right, float bottom) {
        if (drawRect.left == left && drawRect.top == top && drawRect.right == right
                && drawRect.bottom == bottom) {
            return;
        }
        RectF oldRect = new RectF(drawRect);
        drawRect.set(left, top, right, bottom);
        notifyChanged(oldRect);
    }

    /**
     * The shell's content area: the part of contentView inside its padding, as rect gives it.
     */
    public void setContentRect(View contentView, int padding, RectF rect) {
        contentRect.set(rect);
    }

    public void addListener(DrawWindowListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DrawWindowListener listener) {
        listeners.remove(listener);
    }

    public void addListener(int pageIndex, DrawWindowListener listener) {
        ArrayList<DrawWindowListener> list = pageListeners.get(pageIndex);
        if (list == null) {
            list = new ArrayList<>();
            pageListeners.put(pageIndex, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(int pageIndex, DrawWindowListener listener) {
        ArrayList<DrawWindowListener> list = pageListeners.get(pageIndex);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void notifyChanged(RectF oldRect) {
        RectF newRect = new RectF(drawRect);
        for (DrawWindowListener l : new ArrayList<>(listeners)) {
            l.onDrawWindowChanged(-1, newRect, oldRect);
        }
        for (int i = 0; i < pageListeners.size(); i++) {
            int page = pageListeners.keyAt(i);
            for (DrawWindowListener l : new ArrayList<>(pageListeners.valueAt(i))) {
                l.onDrawWindowChanged(page, newRect, oldRect);
            }
        }
    }

    @Override
    protected void onRelease() {
        listeners.clear();
        pageListeners.clear();
        instance = null;
    }
}
