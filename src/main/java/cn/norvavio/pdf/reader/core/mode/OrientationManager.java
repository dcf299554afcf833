package cn.norvavio.pdf.reader.core.mode;

import android.app.Activity;

import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.share.util.screen.ScreenSizeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The read mode of the reader: 0 none yet, 1 continuous scrolling, 2 reflow, 4 page flipping. It
 * also tells tool bars about screen size changes.
 */
public class OrientationManager {

    private static final OrientationManager INSTANCE = new OrientationManager();

    private final CopyOnWriteArrayList<ScreenSizeListener.ToolBarListener> listeners = new CopyOnWriteArrayList<>();
    private Activity activity;
    private int mode;

    public static OrientationManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
        this.mode = 0;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Switches the render view to the new mode and keeps the current page.
     */
    public void setMode(int newMode) {
        if (newMode == mode) {
            return;
        }
        int oldMode = mode;
        mode = newMode;
        PDFRenderView renderView = AppContext.getInstance().getMainView() == null ? null
                : AppContext.getInstance().getMainView().getRenderView();
        if (renderView != null) {
            renderView.switchMode(oldMode, newMode);
            renderView.applyScrollAction(1, newMode);
        }
    }

    public boolean isPagingMode() {
        return mode == 4;
    }

    /**
     * Pages are laid out one under another only when scrolling.
     */
    public boolean isPageExpandEnabled() {
        return mode == 1;
    }

    public void addListener(ScreenSizeListener.ToolBarListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ScreenSizeListener.ToolBarListener listener) {
        listeners.remove(listener);
    }

    public void notifyScreenSizeChanged(int width, int height) {
        for (ScreenSizeListener.ToolBarListener l : listeners) {
            l.onScreenSizeChanged(width, height);
        }
    }
}
