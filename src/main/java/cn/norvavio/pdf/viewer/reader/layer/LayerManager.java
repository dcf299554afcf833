package cn.norvavio.pdf.viewer.reader.layer;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Session component for the layers drawn over the reader; it belongs to the reader that registers
 * with it and is dropped with the session.
 */
public class LayerManager extends BaseComponent {
    private static LayerManager instance;

    public static synchronized LayerManager getInstance() {
        if (instance == null) {
            instance = new LayerManager();
        }
        return instance;
    }

    @Override
    protected void onRelease() {
        instance = null;
    }
}
