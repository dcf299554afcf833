package cn.norvavio.pdf.viewer.reader.manager.touch;

/**
 * Hands out one touch handler per type.
 */
public interface HandlerManager {
    TouchHandler getHandler(int type);

    void setFactory(HandlerFactory factory);
}
