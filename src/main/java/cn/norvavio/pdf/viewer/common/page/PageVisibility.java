package cn.norvavio.pdf.viewer.common.page;

/**
 * Whether a page of the document is currently on screen.
 */
public final class PageVisibility {
    private static volatile boolean shown;

    private PageVisibility() {
    }

    public static void onShown() {
        shown = true;
    }

    public static void onHidden() {
        shown = false;
    }
}
