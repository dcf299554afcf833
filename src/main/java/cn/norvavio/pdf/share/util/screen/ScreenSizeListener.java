package cn.norvavio.pdf.share.util.screen;

/**
 * Size changes a screen's tool bars react to.
 */
public class ScreenSizeListener {

    public interface ToolBarListener {
        void onScreenSizeChanged(int width, int height);

        void onPageSizeChanged(int width, int height);
    }
}
