/*
 * Lazily creates one shared registry on the first getInstance call. It holds a single
 * PainterSource, which stroke brushes notify and clearAll empties.
 */
package cn.norvavio.pdf.reader.sign.registry;

public class SignBrushRegistry {

    private PainterSource proxy = new PainterSource();
    private static SignBrushRegistry instance;

    private SignBrushRegistry() {
    }

    public static SignBrushRegistry getInstance() {
        if (instance == null)
            instance = new SignBrushRegistry();
        return instance;
    }

    public PainterSource getProxy() {
        return proxy;
    }

    public void clearAll() {
        getProxy().unregisterAll();
    }
}
