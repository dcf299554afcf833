package cn.norvavio.pdf.viewer.shell;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;

import java.util.ArrayList;

/**
 * Base of the fragments the reader shell puts over the render view (tool bars, panels, preview
 * pages). The lifecycle drives the hooks: initView once the view exists, onBottomOffsetChanged
 * when the bottom inset (the navigation bar) is known or changes, onPageLeave and onRelease when
 * the view goes, handleActivityResult for results sent to the fragment, and onBackPressed when
 * the host asks its fragments about a back press. The views given to setAnchorView mark the
 * shell's bars; the area between them is handed to the DrawWindowManager as the content area.
 *
 * @param <T> the fragment's binding
 */
public abstract class ShellFragment<T extends ViewDataBinding> extends BaseFragment<T>
        implements View.OnLayoutChangeListener {

    /** setAnchorView position: the view that bounds the whole content area. */
    private static final int ANCHOR_CONTENT = 0;
    /** setAnchorView position: a bar along the top; the content area starts below it. */
    private static final int ANCHOR_TOP = 3;
    /** setAnchorView position: a bar along the bottom; the content area ends above it. */
    private static final int ANCHOR_BOTTOM = 4;

    /** Shell fragments whose view exists, oldest first; the last one gets back presses first. */
    private static final ArrayList<ShellFragment<?>> shownFragments = new ArrayList<>();

    private final SparseArray<View> anchors = new SparseArray<>();
    private final RectF contentRect = new RectF();
    private final int[] location = new int[2];
    private boolean contentRectSet;

    private boolean bottomReported;
    private boolean bottomVisible;
    private int bottomOffset;
    /** The top view's bottom padding before padTopViewBottom changed it, or -1 while not yet read. */
    private int topViewBottomPadding = -1;

    private final Runnable bottomOffsetTask = new Runnable() {
        @Override
        public void run() {
            reportBottomOffset();
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shownFragments.remove(this);
        shownFragments.add(this);
        view.addOnLayoutChangeListener(this);
        initView(view);
        // Reported after the first layout, so the views have their sizes.
        bottomReported = false;
        view.post(bottomOffsetTask);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View view = getView();
        if (view != null) {
            view.post(bottomOffsetTask);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The host asks each resumed fragment this on a back press; true consumes the press. The
     * newest shell fragment hands the press to the shown shell fragments, newest first, until one
     * takes it; the others answer false so that it is handled once.
     */
    @Override
    public boolean isHeaderOverlay() {
        if (shownFragments.isEmpty() || shownFragments.get(shownFragments.size() - 1) != this) {
            return false;
        }
        for (int i = shownFragments.size() - 1; i >= 0; i--) {
            if (shownFragments.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        updateContentRect();
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        if (view != null) {
            view.removeCallbacks(bottomOffsetTask);
            view.removeOnLayoutChangeListener(this);
        }
        shownFragments.remove(this);
        onPageLeave();
        onRelease();
        anchors.clear();
        if (contentRectSet) {
            // The bars are gone with the view, so the whole draw window is content again.
            contentRectSet = false;
            contentRect.setEmpty();
            DrawWindowManager.getInstance().setContentRect(null, 0, contentRect);
        }
        super.onDestroyView();
    }

    /** Called once the fragment's view is created; the binding is ready. */
    protected void initView(@NonNull View view) {
    }

    /** The fragment's bar at the top, if it has one. */
    protected View getTopView() {
        return null;
    }

    /**
     * Sets the top view's bottom padding to its original padding plus extra, so repeated reports
     * of the bottom inset do not stack.
     */
    protected void padTopViewBottom(int extra) {
        View v = getTopView();
        if (topViewBottomPadding < 0) {
            topViewBottomPadding = v.getPaddingBottom();
        }
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), topViewBottomPadding + extra);
    }

    /** The fragment's bar at the bottom, if it has one. */
    protected View getBottomView() {
        return null;
    }

    /**
     * The bottom inset changed: visible tells whether a navigation bar covers the bottom edge,
     * offset is its height (0 when there is none).
     */
    protected void onBottomOffsetChanged(boolean visible, int offset) {
    }

    /** The page is being left (its view goes); state worth keeping is saved here. */
    public void onPageLeave() {
    }

    /** Undoes what initView set up; called when the view goes. */
    protected void onRelease() {
    }

    /** A back press reached this fragment; true consumes it. */
    public boolean onBackPressed() {
        return false;
    }

    /** A result for a request this fragment started. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Marks view as one of the shell's anchors: position 0 bounds the content area, 3 is a bar at
     * the top and 4 a bar at the bottom. A null view removes the anchor.
     */
    protected void setAnchorView(View view, int position) {
        if (view == null) {
            anchors.remove(position);
        } else {
            anchors.put(position, view);
        }
        updateContentRect();
    }

    /**
     * The content area in window coordinates: the content anchor (or the whole window) less the
     * shown top and bottom bars.
     */
    private void updateContentRect() {
        if (anchors.size() == 0) {
            return;
        }
        View content = anchors.get(ANCHOR_CONTENT);
        if (content == null && getView() != null) {
            content = getView().getRootView();
        }
        if (content == null || content.getWidth() <= 0 || content.getHeight() <= 0) {
            return;
        }
        content.getLocationInWindow(location);
        float left = location[0];
        float right = left + content.getWidth();
        float top = location[1];
        float bottom = top + content.getHeight();
        View topBar = anchors.get(ANCHOR_TOP);
        if (isShown(topBar)) {
            topBar.getLocationInWindow(location);
            top = Math.max(top, location[1] + topBar.getHeight() + topBar.getTranslationY());
        }
        View bottomBar = anchors.get(ANCHOR_BOTTOM);
        if (isShown(bottomBar)) {
            bottomBar.getLocationInWindow(location);
            bottom = Math.min(bottom, location[1] + bottomBar.getTranslationY());
        }
        contentRect.set(left, top, right, Math.max(top, bottom));
        contentRectSet = true;
        DrawWindowManager.getInstance().setContentRect(content, 0, contentRect);
    }

    private static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.getHeight() > 0;
    }

    /**
     * A navigation bar covers the bottom edge only in portrait. The hook runs on the first report
     * after the view is created and then only when the inset changes.
     */
    private void reportBottomOffset() {
        if (!isAdded() || getView() == null) {
            return;
        }
        boolean portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        boolean visible = portrait && DeviceUtils.hasNavigationBar();
        int offset = visible ? DensityUtil.getNavigationBarHeight(requireContext()) : 0;
        if (bottomReported && visible == bottomVisible && offset == bottomOffset) {
            return;
        }
        bottomReported = true;
        bottomVisible = visible;
        bottomOffset = offset;
        onBottomOffsetChanged(visible, offset);
    }
}
