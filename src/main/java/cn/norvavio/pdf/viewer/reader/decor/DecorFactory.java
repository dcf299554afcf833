package cn.norvavio.pdf.viewer.reader.decor;

/**
 * Builds the decoration for a key, or null when this factory has none for it.
 */
public interface DecorFactory {
    Decor renderView(DecorKey key);
}
