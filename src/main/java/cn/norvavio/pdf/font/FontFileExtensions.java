/*
 * Holds lowercase, dot-prefixed font file extensions in one shared public array.
 */
package cn.norvavio.pdf.font;

/**
 * 字体文件扩展名
 *
 */
public class FontFileExtensions {
    public static final String[] EXTENSIONS = {".ttf", ".ttc", ".eot", ".otf", ".fon", ".font", ".woff", ".woff2"};
}
