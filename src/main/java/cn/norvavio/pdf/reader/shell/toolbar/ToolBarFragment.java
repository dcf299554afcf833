/*
 * Shows the reader's title bar (the padded view, at the top) and bottom bar (the navigation-bar
 * view), plus an optional floating bar inflated from a ViewStub. Setup stops early when no file
 * path is set; otherwise it binds both bar view models, registers with the shell and the
 * orientation manager, clears the bars-hidden setting and keeps the system bars in step with it
 * through a settings listener. Shell visibility events slide both bars in or out with paired
 * animators that also move the floating bar, notify the attached page view and report content
 * bounds. If an event arrives before the view is ready, it is deferred to onResume. Navigation-bar
 * callbacks record an offset that shifts the bottom bar and the attached view, and listeners are
 * removed in onLayoutDetached and onDestroy.
 */
package cn.norvavio.pdf.reader.shell.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.context.callback.ResultCallback;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.core.state.ShellStateListener;
import cn.norvavio.pdf.reader.databinding.FloatingBarBinding;
import cn.norvavio.pdf.reader.databinding.PdfToolbarLayoutBinding;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.renderattached.AttachedViewBase;
import cn.norvavio.pdf.reader.renderattached.AttachedViewManager;
import cn.norvavio.pdf.reader.shell.common.ShellFragment;
import cn.norvavio.pdf.reader.shell.toolbar.bottombar.BottomBarVM;
import cn.norvavio.pdf.reader.shell.toolbar.titlebar.TitleBarVM;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.screen.ScreenSizeListener;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdf/shell/ToolBarFragment")
public class ToolBarFragment extends ShellFragment<PdfToolbarLayoutBinding> implements ShellStateListener,
        ScreenSizeListener.ToolBarListener {
    private int animDuration;
    private BottomBarVM bottomBarVM;
    private Runnable refreshRunnable;
    /**
     * Set when a visibility change comes before the fragment is added and ready; onResume consumes
     * it once.
     */
    protected boolean pendingBarUpdate;
    private FloatingBarBinding floatingBarBinding;
    private FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_toolbar_layout;
    }

    @Override
    public void onContentViewCreated(@NonNull View contentView) {
        String filePath = ReaderContext.getInstance().getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        bottomBarVM = new BottomBarVM((PDFReader) requireActivity(), filePath);
        TitleBarVM titleBarVM = new TitleBarVM((PDFReader) requireActivity());

        getBinding().setBottomBarVM(bottomBarVM);
        getBinding().setTitleBarVM(titleBarVM);

        getShell().addListener(this);
        // Bars are marked as shown before syncSystemBars reads the setting, so the
        // system bars start out shown.
        ReaderSettings.getInstance().setBarsHidden(false);
        OrientationManager.getInstance().addListener(this);

        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // Kept in a field so onLayoutDetached can remove this same instance from the settings.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                syncSystemBars();
            }
        };
        ReaderSettings.getInstance().addBarsHiddenListener(refreshRunnable);

        syncSystemBars();
        // Runs after the binding exists because it works on the stub inside it.
        setupFloatingBar();
    }

    @Override
    public void onPanelVisibilityChanged(boolean visible) {
        // Relies on isAdded and the base class's contentReady flag; otherwise only the flag is
        // recorded and the requested direction is not kept.
        if (isAdded() && contentReady) {
            setBarsVisible(visible);
        } else {
            pendingBarUpdate = true;
        }
    }

    private void setBarsVisible(boolean visible) {
        // An animator starts only when a bar is not yet in the target state, so repeated calls
        // with the same value do not restart a finished slide.
        if (visible) {
            if (getPaddedView().getVisibility() != View.VISIBLE || getNavigationBarView()
                    .getVisibility() != View.VISIBLE) {
                createShowAnimator().start();
            }
        } else {
            if (getNavigationBarView().getVisibility() != View.GONE || getPaddedView()
                    .getVisibility() != View.GONE) {
                createHideAnimator().start();
            }
        }

        // Only on devices with a navigation bar; the inset is derived from the window decor's
        // system navigation-bar background view.
        if (DeviceUtils.hasNavigationBar()) {
            ViewGroup decorView = (ViewGroup) requireActivity().getWindow().getDecorView();
            View navigationBackground = decorView.findViewById(android.R.id.navigationBarBackground);

            updateBottomInset(navigationBackground,
                    getResources().getConfiguration().orientation, visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingBarUpdate) {
            pendingBarUpdate = false;
            // Replays only as a show, and only when the shell's toolbar is visible while the
            // settings say hidden; a deferred hide is not replayed.
            if (getShell().isToolBarVisible() && ReaderSettings.getInstance().isBarsHidden()) {
                ReaderSettings.getInstance().setBarsHidden(false);
                setBarsVisible(true);
            }
        }
    }

    /**
     * Called at setup and whenever the bars-hidden setting notifies refreshRunnable.
     */
    private void syncSystemBars() {
        if (ReaderSettings.getInstance().isBarsHidden()) {
            getShell().getSystemBarController().hide();
        } else {
            getShell().getSystemBarController().show();
        }
    }

    /**
     * Last offset from onNavigationBarHidden; reset to 0 when the navigation bar shows or
     * hideNavigationBar runs.
     */
    private int barOffset;
    /**
     * Immediate snaps the bottom bar back to 0 and gives the attached view offsetX; the animated
     * path lifts the bottom bar by barOffset only when show is true and forces the attached X
     * offset to 0. Example: onNavigationBarHidden(true, 96) sets barOffset 96, the bar animates to
     * -96, and the attached view gets Y 96 and X 0.
     */
    private void positionAttachedView(AttachedViewBase base, int offsetX, boolean show, boolean immediate) {
        if (immediate) {
            getBinding().bottomBar.animate().translationY(0)
                    .setDuration(0)
                    .start();

            if (base != null) {
                base.setPageInitializeOffsetY(barOffset);
                base.setPageInitializeOffsetX(offsetX);
                base.animateControls(getShell().isToolBarVisible(), getBinding().bottomBar.getHeight());
            }
        } else {
            if (show) {
                getBinding().bottomBar.animate().translationY(-barOffset)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .start();
            }

            if (base != null) {
                base.setPageInitializeOffsetY(barOffset);
                base.setPageInitializeOffsetX(0);
                base.animateControls(getShell().isToolBarVisible(), getBinding().bottomBar.getHeight());
            }
        }
    }

    private void positionCurrentAttachedView(int offsetX, boolean show, boolean immediate) {
        positionAttachedView(AttachedViewManager.getInstance().getAttachedView(), offsetX, show, immediate);
    }

    @Override
    protected void onNavigationBarVisible(boolean show, int offset) {
        // A negative offset is ignored entirely, leaving barOffset and all positions unchanged.
        if (offset < 0) {
            return;
        }

        // With barOffset 0 the immediate path gives the attached view Y offset 0 and X offset
        // equal to offset.
        barOffset = 0;
        positionCurrentAttachedView(offset, show, true);
    }

    @Override
    protected void onNavigationBarHidden(boolean immediate, int offset) {
        if (offset < 0) {
            return;
        }

        barOffset = offset;
        // The immediate argument arrives here as show, and the move itself is always animated.
        positionCurrentAttachedView(offset, immediate, false);
    }

    @Override
    protected void hideNavigationBar() {
        barOffset = 0;
    }

    @Override
    protected View getPaddedView() {
        return getBinding().titleBar;
    }

    @Override
    protected View getNavigationBarView() {
        return getBinding().bottomBar;
    }

    private void setupFloatingBar() {
        // When the bar is enabled, the inflate listener is set before the stub is made visible
        // because that call inflates the stub and fires onInflate at once. This fills
        // floatingBarBinding before fadeInFloatingBar needs it.
        if (!ReaderContext.getInstance().isFloatingBarDisabled()) {
            getBinding().floatingBarStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    ToolBarFragment.this.floatingBarBinding = (FloatingBarBinding) DataBindingUtil.bind(inflated);
                    floatingBarBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fadeOutFloatingBar();
                        }
                    });
                    floatingBarBinding.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFloatingBarClicked();
                        }
                    });
                }
            });
            getBinding().floatingBarStub.getViewStub().setVisibility(View.VISIBLE);
            fadeInFloatingBar();

            // The external dismiss hook is registered only when a document is already loaded.
            if (ReaderContext.getInstance().getDocument() != null) {
                ReaderContext.getInstance().setFloatingBarDismissCallback(new Runnable() {
                    @Override
                    public void run() {
                        fadeOutFloatingBar();
                    }
                });
            }
        }
    }

    private void fadeInFloatingBar() {
        if (floatingBarBinding != null) {
            // Alpha is reset to 0 first, so every fade-in starts from fully transparent.
            floatingBarBinding.floatingBarContainer.setAlpha(0f);
            floatingBarBinding.floatingBarContainer.animate().alpha(1f)
                               .setDuration(animDuration)
                               .start();
        }
    }

    private void fadeOutFloatingBar() {
        if (floatingBarBinding != null) {
            floatingBarBinding.floatingBarContainer.setAlpha(1f);
            floatingBarBinding.floatingBarContainer.animate().alpha(0f)
                               .setListener(new AnimatorListenerAdapter() {
                                   @Override
                                   public void onAnimationEnd(Animator animation) {
                                       // The view ends GONE, so later slides only move it while it
                                       // stays hidden.
                                       floatingBarBinding.floatingBarContainer.setVisibility(View.GONE);
                                   }
                               })
                               .setDuration(animDuration)
                               .start();
        }
    }

    private void onFloatingBarClicked() {
        fadeOutFloatingBar();
        // The bar fades out before the action runs, and both callback results are ignored.
        ReaderContext.getInstance().getFloatingBarAction().execute(getContext(), new ResultCallback() {
            @Override
            public void onSuccess() {
                // do nothing
            }

            @Override
            public void onFailure(String threadName) {
                // do nothing
            }
        });
    }

    @Override
    public void onLayoutDetached() {
        // Orientation listener removal waits until onDestroy, matching its registration lifetime.
        ReaderSettings.getInstance().removeBarsHiddenListener(refreshRunnable);
        getShell().removeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // Title bar bounds go under index 3 and bottom bar bounds under 4, the same pair
        // onShowComplete reports.
        updateContentRect(getBinding().titleBar, 3);
        updateContentRect(getBinding().bottomBar, 4);
    }

    @Override
    public void onDestroy() {
        OrientationManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onScreenSizeChanged(int width, int height) {
        // Night mode is refreshed at once, while the orientation is re-applied 100 ms later from
        // the configuration current at that moment.
        bottomBarVM.refreshNightMode();

        getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                onOrientationApplied(getResources().getConfiguration());
            }
        }, 100);
    }


    @Override
    public void onPageSizeChanged(int mWidth, int mHeight) {

    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Fragment transitions reuse the same paired slide animators as shell visibility changes.
        return enter ? createShowAnimator() : createHideAnimator();
    }

    private Animator createShowAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(-1f, 0f);
        animator.setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean notified = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();

                // Frames are skipped until the bottom bar has a height, so nothing is positioned
                // from zero sizes; the attached view is told only on the first applied frame.
                if (getNavigationBarView().getHeight() <= 0) {
                    return;
                }

                applyAnimationProgress(progress);
                if (!notified) {
                    notified = true;
                    notifyAttachedBarState(true);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both bars become visible at start so they can lay out and give the update
                // listener a height.
                getPaddedView().setVisibility(View.VISIBLE);
                getNavigationBarView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onShowComplete();
            }
        });

        return animator;
    }

    /**
     * Example with a 100 px title bar, a 150 px bottom bar, an 80 px floating bar and progress
     * -0.5: title moves to -50, bottom to +75 and floating bar to -90. At -1 the floating bar is
     * 180 px up, clearing the title area completely.
     */
    private void applyAnimationProgress(float progress) {
        int paddedHeight = getPaddedView().getHeight();
        getPaddedView().setTranslationY(paddedHeight * progress);
        getNavigationBarView().setTranslationY(-progress * getNavigationBarView().getHeight());
        if (floatingBarBinding != null) {
            View floatingView = floatingBarBinding.floatingBarContainer;
            floatingView.setTranslationY(progress * (paddedHeight + floatingView.getHeight()));
        }
    }

    private void notifyAttachedBarState(boolean show) {
        AttachedViewBase base = AttachedViewManager.getInstance().getAttachedView();
        if (base != null) {
            base.animateControls(show, getBinding().bottomBar.getHeight());
        }
    }

    /**
     * Reports the whole root view under index 0, then both bars.
     */
    private void onShowComplete() {
        updateContentRect(getBinding().getRoot().getRootView(), 0);
        updateContentRect(getBinding().titleBar, 3);
        updateContentRect(getBinding().bottomBar, 4);
    }

    private Animator createHideAnimator() {
        // Unlike the show animator, frames are applied without a height check, and the attached
        // view is told before the first frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, -1f);
        animator.setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                applyAnimationProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyAttachedBarState(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The root bounds are reported before both bars go GONE, and the individual bar
                // bounds are not re-reported.
                onHideComplete();

                getPaddedView().setVisibility(View.GONE);
                getNavigationBarView().setVisibility(View.GONE);
            }
        });

        return animator;
    }

    private void onHideComplete() {
        updateContentRect(getBinding().getRoot().getRootView(), 0);
    }
}
