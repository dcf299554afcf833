/*
 * Holds one shell state for the reader activity passed to init. It adds the tool bar fragment when
 * a document opens, tracks whether the tool bars are shown, and tells registered listeners when
 * that flips or when the screen size changes. The hidden flag is also stored in ReaderSettings;
 * UiController.refresh reads it back to show or hide the system bars through SystemBarController.
 * Until init runs, onDocumentOpened and the system bar calls do nothing.
 */
package cn.norvavio.pdf.reader.shell;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.core.state.ShellStateListener;
import cn.norvavio.pdf.reader.shell.toolbar.ToolBarFragment;
import cn.norvavio.pdf.share.util.screen.ScreenSizeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reader's shell: puts the tool bar fragment over the render view once the document is open,
 * shows and hides the bars, and controls the system bars.
 */
public class ShellManager {

    private static final ShellManager INSTANCE = new ShellManager();

    /**
     * Copy-on-write lists: notifying walks a snapshot, so a listener may add or remove listeners
     * during a callback, and addIfAbsent keeps each listener only once.
     */
    private final CopyOnWriteArrayList<ShellStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ScreenSizeListener.ToolBarListener> toolBarListeners = new CopyOnWriteArrayList<>();
    private final SystemBarController systemBarController = new SystemBarController();
    private final UiController uiController = new UiController();
    private PDFReader reader;
    private boolean toolBarVisible = true;

    public static ShellManager getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        this.reader = reader;
        // A new reader starts with the bars shown, whatever an earlier reader left.
        this.toolBarVisible = true;
    }

    public void onDocumentOpened() {
        if (reader == null || reader.isFinishing()) {
            return;
        }
        String tag = ToolBarFragment.class.getSimpleName();
        // Looking the fragment up by tag first avoids a second tool bar when the fragment manager
        // already holds one, for example after the activity is recreated.
        if (reader.getSupportFragmentManager().findFragmentByTag(tag) == null) {
            Fragment fragment = new ToolBarFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, instead of throwing.
            reader.getSupportFragmentManager().beginTransaction()
                    .add(R.id.pdf_shell_content, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    public void addListener(ShellStateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public void removeListener(ShellStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerListener(ScreenSizeListener.ToolBarListener listener) {
        toolBarListeners.addIfAbsent(listener);
    }

    public void unregisterListener(ScreenSizeListener.ToolBarListener listener) {
        toolBarListeners.remove(listener);
    }

    public void notifyScreenSizeChanged(int width, int height) {
        for (ScreenSizeListener.ToolBarListener l : toolBarListeners) {
            l.onScreenSizeChanged(width, height);
        }
    }

    public boolean isToolBarVisible() {
        return toolBarVisible;
    }

    /**
     * Shows the bars when hidden and hides them when shown.
     */
    public void toggleToolBar() {
        toolBarVisible = !toolBarVisible;
        // Stored as hidden, the inverse of visible; refresh reads it back.
        ReaderSettings.getInstance().setBarsHidden(!toolBarVisible);
        for (ShellStateListener l : stateListeners) {
            l.onPanelVisibilityChanged(toolBarVisible);
        }
    }

    public SystemBarController getSystemBarController() {
        return systemBarController;
    }

    public UiController getUiController() {
        return uiController;
    }

    /**
     * Status and navigation bars of the reader window.
     */
    public class SystemBarController {

        public void show() {
            if (reader != null) {
                // Only LAYOUT_STABLE remains, which clears the fullscreen and hide-navigation
                // flags that hide sets.
                reader.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        public void hide() {
            if (reader != null) {
                // Sticky immersive mode: a swipe brings the bars back only for a moment and does
                // not clear the flags.
                reader.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Applies the bar state again, for example after a dialog took the focus.
     */
    public class UiController {

        public void refresh() {
            if (ReaderSettings.getInstance().isBarsHidden()) {
                systemBarController.hide();
            } else {
                systemBarController.show();
            }
        }
    }
}
