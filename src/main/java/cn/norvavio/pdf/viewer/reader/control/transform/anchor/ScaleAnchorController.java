package cn.norvavio.pdf.viewer.reader.control.transform.anchor;

import cn.norvavio.pdf.viewer.reader.manager.scroll.ScrollManager;

/**
 * A scroll manager that remembers an anchor scale (the scale to return to on a double tap).
 */
public abstract class ScaleAnchorController implements ScrollManager {
    private float anchorScale;

    public boolean hasAnchorScale() {
        return anchorScale > 0;
    }

    public float getAnchorScale() {
        return anchorScale;
    }

    public void setAnchorScale(float anchorScale) {
        this.anchorScale = anchorScale;
    }
}
