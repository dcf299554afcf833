package cn.norvavio.pdf.viewer.reader.manager.touch;

/**
 * Builds the touch handler of a type the dispatcher does not know itself, or null.
 */
public interface HandlerFactory {
    TouchHandler createHandler(int type);
}
