/*
 * Lazily creates one shared instance on the first getInstance call; that instance owns a single
 * PainterLayer, which the signature layer fills with its scaled strokes.
 */
package cn.norvavio.pdf.viewer.draw.manager;

public class PainterManager {
    private static PainterManager instance;
    private PainterLayer layer;

    private PainterManager() {
        layer = new PainterLayer();
    }

    public static PainterManager getInstance() {
        if (instance == null) {
            instance = new PainterManager();
        }
        return instance;
    }

    public PainterLayer getLayer() {
        return layer;
    }
}
