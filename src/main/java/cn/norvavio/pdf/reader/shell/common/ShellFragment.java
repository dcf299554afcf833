/*
 * Holds back the subclass's content setup until the reader has a host. onViewCreated calls
 * onContentViewCreated at once when ReaderContext has a host; otherwise it registers a ready
 * callback that does so later. After the first global layout and each configuration change, it
 * reapplies status- and navigation-bar padding to the subclass's padded view and calls
 * navigation-bar hooks. Each layout change of the root view sends the window root's bounds to
 * DrawWindowManager.
 */
package cn.norvavio.pdf.reader.shell.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.reader.shell.ShellManager;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.DeviceUtils;

/**
 * 统一外壳Fragment基类
 * 
 * 
 * @param <T>
 *            当前Fragment的ViewDataBinding
 */
@SuppressWarnings("unused")
public abstract class ShellFragment<T extends ViewDataBinding> extends BaseFragment<T> implements View.OnLayoutChangeListener {

    /**
     * One RectF refilled on each updateContentRect call; DrawWindowManager is passed this same
     * instance every time.
     */
    private RectF contentRect = new RectF();

    /**
     * True from the moment onContentViewCreated runs until the view is destroyed.
     */
    protected boolean contentReady;

    /**
     * Pending ready callback. It is non-null from registration until it runs or onDestroyView
     * removes it.
     */
    private Runnable readyCallback;

    /**
     * A value of -1 means not yet captured. The first applyPadding snapshots the view's padding,
     * so later calls add bar sizes to the original values instead of stacking them.
     */
    private int originalPaddingLeft = -1;
    private int originalPaddingTop = -1;
    private int originalPaddingRight = -1;
    private int originalPaddingBottom = -1;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Final, so subclasses set up content in onContentViewCreated, which runs only once the reader
     * has a host.
     */
    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnLayoutChangeListener(this);

        if (ReaderContext.getInstance().getHost() != null) {
            scheduleOrientationUpdate();
            // 时机已到，直接执行
            contentReady = true;
            onContentViewCreated(view);
        } else {
            // 时机未到，注册回调
            readyCallback = new Runnable() {
                @Override
                public void run() {
                    // Unregisters itself and clears the field before running, so it fires once and
                    // onDestroyView does not remove it again.
                    ReaderContext.getInstance().removeReadyCallback(this);
                    readyCallback = null;
                    scheduleOrientationUpdate();
                    contentReady = true;
                    onContentViewCreated(view);
                }
            };
            ReaderContext.getInstance().addReadyCallback(readyCallback);
        }
    }

    /**
     * Listens for the next global layout of the decor view and removes itself so it fires once. It
     * skips the update if the fragment was detached in the meantime.
     */
    private void scheduleOrientationUpdate() {
        final View decorView = requireActivity().getWindow().getDecorView();
        final ViewTreeObserver observer = decorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!isAdded()) {
                    return;
                }
                onOrientationApplied(getResources().getConfiguration());

            }
        });
    }

    /**
     * A back press reached this fragment; true consumes it. The host asks through isHeaderOverlay.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Before content is ready, it answers false without asking onBackPressed.
     */
    @Override
    public boolean isHeaderOverlay() {
        return contentReady && onBackPressed();
    }

    /**
     * Fragment的View创建完成且阅读器就绪后回调
     * 
     * @param view
     */
    protected abstract void onContentViewCreated(@NonNull View view);

    protected ShellManager getShell() {
        return ShellManager.getInstance();
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = getResources().getConfiguration().orientation;
        }
        // Padding is recomputed 100 ms later, posted on the root view, with the configuration
        // passed in.
        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                onOrientationApplied(configuration);
            }
        }, 100);
    }

    protected void onOrientationApplied(Configuration configuration) {
        applyPadding(configuration.orientation);
        updateNavigationBarPadding(configuration.orientation);
    }

    /**
     * Each layout change of the root view resends the window root view's bounds with zero extra
     * padding.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateContentRect(getBinding().getRoot().getRootView(), 0);
    }

    /**
     * Dropping a pending ready callback stops content setup from running after the view is gone.
     * onLayoutDetached runs only when a view exists, before the base class tears down.
     */
    @Override
    public final void onDestroyView() {
        if (readyCallback != null) {
            ReaderContext.getInstance().removeReadyCallback(readyCallback);
            readyCallback = null;
        }
        if (getView() != null) {
            getBinding().getRoot().removeOnLayoutChangeListener(this);
            contentReady = false;
            onLayoutDetached();
        }
        super.onDestroyView();
    }

    /**
     * 当Fragment的View即将detached时回调
     */
    protected void onLayoutDetached() {
    }

    /**
     * Padding is the original plus the status bar height on top, plus the navigation bar size on
     * the right in landscape only. For example, originals of 0, a status bar of 24 and a landscape
     * bar of 48 give (0, 24, 48, 0).
     */
    private void applyPadding(int orientation) {
        if (!isAdded()) {
            return;
        }
        View v = getPaddedView();
        if (v == null) {
            return;
        }
        if (originalPaddingLeft == -1) {
            originalPaddingLeft = v.getPaddingLeft();
            originalPaddingTop = v.getPaddingTop();
            originalPaddingRight = v.getPaddingRight();
            originalPaddingBottom = v.getPaddingBottom();
        }
        int navW = isLandscape(orientation) ? getNavigationBarSize(orientation) : 0;
        int statusH = getStatusBarHeight();
        v.setPadding(originalPaddingLeft, originalPaddingTop + statusH,
                originalPaddingRight + navW,
                originalPaddingBottom);
    }

    private boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取导航栏相关的View，其底部padding会被重置为0，由子类复写
     */
    protected View getNavigationBarView() {
        return null;
    }

    /**
     * 获取需要根据状态栏和导航栏调整padding的View，由子类复写
     */
    protected View getPaddedView() {
        return null;
    }

    /**
     * Starts from DensityUtil's navigation bar height. If the system navigationBarBackground view
     * is found, it takes the larger of that and the view's width in landscape or height in
     * portrait. A found view with zero width or height gives 0.
     */
    private int getNavigationBarSize(int orientation) {
        int size = DensityUtil.getNavigationBarHeight(requireContext());
        View v = null;
        if (DeviceUtils.hasNavigationBar()) {
            v = ((ViewGroup) requireActivity().getWindow().getDecorView()).findViewById(android.R.id.navigationBarBackground);
        }
        if (v != null) {
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                return 0;
            }

            if (isLandscape(orientation)) {
                return Math.max(size, v.getWidth());
            }
            return Math.max(size, v.getHeight());
        }
        return size;
    }

    private int getStatusBarHeight() {
        return DensityUtil.getStatusBarHeight(requireContext());
    }

    /**
     * Does nothing on devices without a navigation bar; a missing background view leads to
     * hideNavigationBar.
     */
    private void updateNavigationBarPadding(int orientation) {
        if (!isAdded()) {
            return;
        }
        if (DeviceUtils.hasNavigationBar()) {
            View content = ((ViewGroup) requireActivity().getWindow().getDecorView()).findViewById(android.R.id.navigationBarBackground);
            if (content != null) {
                updateNavigationBarView(content, orientation);
            } else {
                hideNavigationBar();
            }
        }
    }

    /**
     * The subclass's navigation-bar view gets zero bottom padding, then the inset hook runs with
     * the background's current visibility.
     */
    private void updateNavigationBarView(View navigationBarBackground, int orientation) {
        final View v = getNavigationBarView();
        if (v != null) {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), 0);
        }

        updateBottomInset(navigationBarBackground, orientation, navigationBarBackground.getVisibility() == View.VISIBLE);
    }

    /**
     * 当底部导航栏显示状态发生变化时回调
     *
     * @param content     导航栏背景View
     * @param orientation 当前Activity的Orientation，取值为{@link Configuration#ORIENTATION_PORTRAIT}或{@link Configuration#ORIENTATION_LANDSCAPE}
     * @param visible     底部导航栏是否可见
     */
    protected void updateBottomInset(View content, int orientation, boolean visible) {
        if (!isAdded()) {
            return;
        }

        if (DeviceUtils.hasNavigationBar()) {
            if (isLandscape(orientation)) {
                onNavigationBarVisible(visible, 0);
            } else {
                onNavigationBarHidden(visible, 0);
            }
        }
    }

    /**
     * 横屏下导航栏状态变化时的回调，由子类复写
     *
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onNavigationBarVisible(boolean animated, int navigationBarHeight) {
    }

    /**
     * 竖屏下导航栏状态变化时的回调，由子类复写
     *
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onNavigationBarHidden(boolean animated, int navigationBarHeight) {
    }

    /**
     * 找不到导航栏背景View时回调，由子类复写
     *
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void hideNavigationBar() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Skips null or GONE views. The rect keeps the view's left and right, with top and bottom
     * inset by its vertical padding. For example, a top of 0, a bottom of 2000 and paddings of
     * 60/40 give 60..1960.
     */
    public final void updateContentRect(View contentView, int contentPadding) {
        if (contentView == null || contentView.getVisibility() == View.GONE) {
            return;
        }

        contentRect.set(contentView.getLeft(), contentView.getTop() + contentView.getPaddingTop(),
                contentView.getRight(), contentView.getBottom() - contentView.getPaddingBottom());
        DrawWindowManager.getInstance().setContentRect(contentView, contentPadding, contentRect);
    }
}
