package cn.norvavio.pdf.reader.reader.controller.drawwindow;

import android.app.Activity;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The window the reader draws in and the parts the tool bars cover. The draw rect is the window
 * minus the title bar (id 3) on top and the bottom bar (id 4) below.
 */
public class DrawWindowManager {

    private static final DrawWindowManager INSTANCE = new DrawWindowManager();

    private final CopyOnWriteArrayList<DrawWindowListener> listeners = new CopyOnWriteArrayList<>();
    private final SparseArray<RectF> contentRects = new SparseArray<>();
    private final RectF windowRect = new RectF();
    private final RectF drawRect = new RectF();

    public static DrawWindowManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        contentRects.clear();
        windowRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        drawRect.set(windowRect);
    }

    public void addListener(DrawWindowListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(DrawWindowListener listener) {
        listeners.remove(listener);
    }

    public RectF getWindowRect() {
        return windowRect;
    }

    public RectF getDrawRect() {
        return drawRect;
    }

    /**
     * Stores the rect a view covers under its id. A visible tool bar shrinks the draw rect; a gone
     * one gives its room back. Listeners hear of every change with the old and new rect.
     */
    public void setContentRect(View contentView, int id, RectF rect) {
        RectF old = contentRects.get(id);
        RectF oldCopy = old == null ? new RectF() : new RectF(old);
        RectF stored = new RectF(rect);
        if (contentView.getVisibility() != View.VISIBLE) {
            stored.setEmpty();
        }
        if (old != null && old.equals(stored)) {
            return;
        }
        contentRects.put(id, stored);
        if (id == 0) {
            windowRect.set(stored);
        }
        updateDrawRect();
        for (DrawWindowListener l : listeners) {
            l.onDrawWindowChanged(id, oldCopy, new RectF(stored));
        }
    }

    private void updateDrawRect() {
        drawRect.set(windowRect);
        RectF title = contentRects.get(3);
        if (title != null && !title.isEmpty()) {
            drawRect.top = Math.max(drawRect.top, title.bottom);
        }
        RectF bottom = contentRects.get(4);
        if (bottom != null && !bottom.isEmpty()) {
            drawRect.bottom = Math.min(drawRect.bottom, bottom.top);
        }
    }
}
