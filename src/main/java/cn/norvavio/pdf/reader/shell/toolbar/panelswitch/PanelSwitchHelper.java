/*
 * Switches the space at the bottom of the screen between the soft keyboard and a set of panels,
 * hiding the previous panel before it shows the next one and remembering it in currentPanelId. The
 * builder supplies the activity, held weakly, plus the toolbar, the panel bar and the panel
 * container. The constructor sets the window's soft-input mode, registers itself as a global
 * layout listener and wires click handlers that all route through switchTo. onGlobalLayout
 * measures and saves the keyboard height, and showPanel reads it back so a panel fills the same
 * space. Every handler calls the listener, so setListener must be called before the first click.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panelswitch;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.toolbar.ToolbarState;
import cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelContainer;
import cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView;
import cn.norvavio.pdf.reader.shell.toolbar.panel.PanelListener;
import cn.norvavio.pdf.reader.shell.toolbar.systembar.SystemBarUtils;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.holder.ReaderViews;

import java.lang.ref.WeakReference;

public class PanelSwitchHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private PanelListener listener;
    private SparseArray<PanelView> panelMap;
    private View toolbarView;
    private View panelBarView;
    private WeakReference<Activity> activityRef;
    private boolean keyboardShown;
    private PanelContainer panelContainer;
    /**
     * Starts at -1, meaning no panel, so the first hidePanel(currentPanelId) finds nothing unless
     * a panel is keyed -1.
     */
    private int currentPanelId = -1;

    private PanelSwitchHelper(Builder builder) {
        activityRef = builder.activityRef;
        toolbarView = builder.toolbarView;
        panelBarView = builder.panelBarView;
        panelContainer = builder.panelContainer;
        // build rejects a cleared activity reference, so getActivity returns the activity here.
        setupWindow(getActivity().getWindow());
        bindListeners();
    }

    private int triggerIdOf(@NonNull PanelView panel) {
        return panel.getTriggerViewId();
    }

    private void setupWindow(Window window) {
        // ALWAYS_HIDDEN keeps the keyboard down when the window gains focus. ADJUST_RESIZE shrinks
        // the visible frame while the keyboard is up, which is what onGlobalLayout measures.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The root view's tree observer fires on every layout pass of the window, including each
        // one caused by the keyboard opening or closing.
        window.getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void bindListeners() {
        toolbarView.findViewById(R.id.pdf_fill_float_bar_keyboard_iv).setOnClickListener(view -> {
            switchTo(1);
            listener.onPanelOpened();
        });

        // switchTo(-1) hides the current panel and the keyboard, and also hides the toolbar when a
        // reader layout exists.
        toolbarView.findViewById(R.id.pdf_fill_float_bar_close_iv).setOnClickListener(view -> {
            switchTo(-1);
            listener.onPanelDismissed();
        });

        // Bottom-bar buttons open panels by the toolbar icon ids, so the container needs a panel
        // with each of these trigger ids for showPanel to find.
        this.panelBarView.findViewById(R.id.sign).setOnClickListener(view -> {
            EventTracker.getInstance().logFillSignClick("sign_bottom");
            switchTo(R.id.pdf_fill_float_bar_sign_iv);
            listener.onPanelStateChanged(R.id.pdf_fill_float_bar_sign_iv);
        });
        this.panelBarView.findViewById(R.id.profile).setOnClickListener(view -> {
            EventTracker.getInstance().logFillSignClick("fill_bottom");
            switchTo(R.id.pdf_fill_float_bar_profile_iv);
            listener.onPanelStateChanged(R.id.pdf_fill_float_bar_profile_iv);
        });
        // The array is the one filled by PanelContainer.findPanels at inflation, so the container
        // must already be inflated.
        panelMap = panelContainer.getPanelSparseArray();
        for (int i = 0; i < panelMap.size(); i++) {
            final PanelView panel = panelMap.get(panelMap.keyAt(i));
            // A panel whose trigger view is not inside the toolbar gets no click handler here, but
            // switchTo can still open it by id.
            View trigger = toolbarView.findViewById(panel.getTriggerViewId());
            if (null != trigger) {
                trigger.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        int triggerId = triggerIdOf(panel);
                        // Hides the keyboard first, then swaps the panels, so the panel takes the
                        // keyboard's place.
                        switchTo(0);
                        switchTo(triggerId);
                        listener.onPanelStateChanged(triggerId);
                    }
                });
            }
        }
    }

    /**
     * An id with no panel, such as the initial -1, does nothing.
     */
    private void hidePanel(int panelId) {
        PanelView panel = panelMap.get(panelId);
        if (null != panel) {
            panel.setVisibility(View.GONE);
        }
    }

    private void setCurrentPanel(int panelId) {
        this.currentPanelId = panelId;
    }

    private void showPanel(int panelId) {
        PanelView panel = panelMap.get(panelId);
        // The panel height is the saved keyboard height. For example, if 800 px is saved and the
        // panel is 600 px tall, the height becomes 800, onPanelMoved gets 600 and 800, and a
        // relayout is requested. If both are 800, neither call happens.
        int panelHeight = SystemBarUtils.getKeyboardHeight(getActivity());
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) panel.getLayoutParams());

        int oldHeight = params.height;
        if (oldHeight != panelHeight) {
            params.height = panelHeight;
            listener.onPanelMoved(panel, oldHeight, panelHeight);
            panel.requestLayout();
        }
        panel.setVisibility(View.VISIBLE);
        // The toolbar is shown again because case -1 of switchTo may have hidden it.
        toolbarView.setVisibility(View.VISIBLE);
        listener.onPanelAttached(panel);
        setCurrentPanel(panelId);
    }

    /**
     * Returns null once the activity has been garbage-collected.
     */
    public Activity getActivity() {
        if (activityRef.get() != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }

    /**
     * -1 closes the current panel and the keyboard, 0 hides the keyboard, 1 shows the keyboard,
     * any other value opens the panel triggered by the view with that id.
     */
    public void switchTo(int panelId) {
        // -1 always hides the current panel, but it hides the keyboard and toolbar and clears
        // ToolbarState.enabled only when a reader layout exists. currentPanelId is not reset, so a
        // later hidePanel sets GONE on the same panel again with no visible effect.
        switch (panelId) {
            case -1:
                hidePanel(currentPanelId);
                ReaderViews readerViews = ReaderLayoutManager.getInstance().getLayout();
                if (readerViews != null) {
                    if (readerViews.getRenderView() != null) {
                        SoftKeyboardUtil.hideSoftInput(readerViews.getRenderView());
                    }
                    toolbarView.setVisibility(View.GONE);
                    ToolbarState.enabled = false;
                }
                break;
            case 0:
                // Cases 0 and 1 call getLayout().getRenderView() directly, so they need a current
                // reader layout.
                SoftKeyboardUtil.hideSoftInput(ReaderLayoutManager.getInstance().getLayout().getRenderView());
                break;
            case 1:
                // The listener hears about the keyboard before it is shown.
                listener.onPanelStateChanged(R.id.pdf_fill_float_bar_keyboard_iv);
                SoftKeyboardUtil.showSoftInput(ReaderLayoutManager.getInstance().getLayout().getRenderView());
                break;
            default:
                hidePanel(currentPanelId);
                // showPanel records panelId as the current panel.
                showPanel(panelId);
                break;
        }
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    // Tracks whether the soft keyboard is shown and stores its height
    @Override
    public void onGlobalLayout() {
        if (getActivity() == null) return;
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight;
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        int rect = r.bottom - r.top;
        // The keyboard height is the decor height minus the visible frame. For example, with a
        // decor height of 2000 and a frame from 60 to 1200, the result is 2000 - 1140 = 860.
        // Outside fullscreen, in portrait with a navigation bar, a 60 px status bar and a 120 px
        // navigation bar bring it to 680.
        int keyboardHeight = screenHeight - rect;
        if (!SystemBarUtils.isFullscreen(getActivity().getWindow())) {
            statusBarHeight = SystemBarUtils.getStatusBarHeight(getActivity());
            int navigationBarHeight = SystemBarUtils.getNavigationBarHeight(getActivity());
            keyboardHeight -= (SystemBarUtils.isPortrait(getActivity())
                    && SystemBarUtils.hasNavigationBarCompat(getActivity(), getActivity().getWindow()))
                    ? (statusBarHeight + navigationBarHeight) : statusBarHeight;
        }
        // Bar subtraction can go below zero when the keyboard is down, so negative results are
        // treated as 0.
        keyboardHeight = keyboardHeight > 0 ? keyboardHeight : 0;
        // The first layout with a positive height sets the flag. The height is saved on every
        // layout while the keyboard is up, and only when it is above 198.
        if (keyboardShown) {
            if (keyboardHeight <= 0) {
                keyboardShown = false;
            } else {
                if (keyboardHeight > 198) SystemBarUtils.saveKeyboardHeight(getActivity(), keyboardHeight);
            }
        } else if (keyboardHeight > 0) {
            keyboardShown = true;
            if (keyboardHeight > 198) SystemBarUtils.saveKeyboardHeight(getActivity(), keyboardHeight);
        }
    }

    /**
     * build checks only the activity. setPanelContainer must be called before build, because the
     * constructor reads the panels from the container.
     */
    public static class Builder {
        private WeakReference<Activity> activityRef;
        private PanelContainer panelContainer;
        private View panelBarView;
        private View toolbarView;

        public Builder(Activity activity, View panelBarView, View toolbarView) {
            // A weak reference keeps this builder and the helper from holding the activity in
            // memory.
            this.activityRef = new WeakReference<>(activity);
            this.panelBarView = panelBarView;
            this.toolbarView = toolbarView;
        }

        public Builder setPanelContainer(PanelContainer panelContainer) {
            this.panelContainer = panelContainer;
            return this;
        }

        public PanelSwitchHelper build() {
            if (activityRef.get() == null) {
                throw new IllegalArgumentException("PanelSwitchHelper$Builder#build : context can't be null!" +
                        "please set value by call #Builder");
            }
            return new PanelSwitchHelper(this);
        }
    }
}
