package cn.norvavio.pdf.reader.reader.decor;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.pdf.reader.reader.render.RenderControlType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Controls drawn over the pages, in the order they were added. decor_page controls belong to the
 * page content, decor_view controls to the view.
 */
public class DecorLayer {

    public enum Type {
        decor_view,
        decor_page
    }

    /**
     * Something a layer draws.
     */
    public interface Control {
        void draw(Canvas canvas, Rect dirty);

        void release();
    }

    private final Map<RenderControlType, Control> controls = new LinkedHashMap<>();

    public void put(RenderControlType type, Control control) {
        Control old = controls.put(type, control);
        if (old != null && old != control) {
            old.release();
        }
    }

    public Control get(RenderControlType type) {
        return controls.get(type);
    }

    public void remove(RenderControlType type) {
        Control old = controls.remove(type);
        if (old != null) {
            old.release();
        }
    }

    public void draw(Canvas canvas, Rect dirty) {
        for (Control c : controls.values()) {
            c.draw(canvas, dirty);
        }
    }

    public void release() {
        for (Control c : controls.values()) {
            c.release();
        }
        controls.clear();
    }
}
