package cn.norvavio.moffice.pdf.core.background;

/**
 * Page background modes of the reader. Mode numbers start at 1; unknown numbers fall back to
 * DEFAULT.
 */
public enum ReadBackground {
    DEFAULT(1), NIGHT(2), EYE_CARE(3), PARCHMENT(4);

    private final int mode;

    ReadBackground(int mode) {
        this.mode = mode;
    }

    public static ReadBackground getBGFromMode(int mode) {
        for (ReadBackground bg : values()) {
            if (bg.mode == mode) {
                return bg;
            }
        }
        return DEFAULT;
    }
}
