package cn.norvavio.pdf.picture;

/**
 * Holds two int mode constants, MODE_NONE at 0 and MODE_LIMIT at 6.
 */
public class PictureConstants {
    public static final int MODE_NONE = 0;
    public static final int MODE_LIMIT = 6;
}
