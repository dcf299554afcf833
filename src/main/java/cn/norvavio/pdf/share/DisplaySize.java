package cn.norvavio.pdf.share;

/**
 * Size of the reader's drawing window. pendingUpdate is set when the size was changed from
 * outside and the viewport must follow.
 */
public class DisplaySize {
    private static int width;
    private static int height;
    public static boolean pendingUpdate;

    public static int getWidth() {
        return width;
    }

    public static void setWidth(int value) {
        width = value;
    }

    public static int getHeight() {
        return height;
    }

    public static void setHeight(int value) {
        height = value;
    }
}
