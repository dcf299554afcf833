package cn.norvavio.pdf.viewer.reader;

import cn.norvavio.moffice.pdf.core.theme.ColorMode;

/**
 * Colours of the reader's pages by background mode.
 */
public final class ReaderColors {
    private ReaderColors() {
    }

    /**
     * The colour a page is filled with before its content is drawn.
     */
    public static int backgroundColor(int bgMode) {
        return ColorMode.getBGFromMode(bgMode).getBackColor();
    }
}
