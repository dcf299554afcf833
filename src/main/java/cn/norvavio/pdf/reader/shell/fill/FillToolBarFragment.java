/*
 * Runs the fill-mode toolbar shell over a PDF render view: a title bar at the top, a bottom bar,
 * and a float toolbar that sits above the soft keyboard. Once a file path is known, view creation
 * wires three view models into the data binding, registers for keyboard, shell and broadcast
 * events, and records the bars' content rectangles; detaching undoes the shell and broadcast
 * registrations. The title and bottom bars slide together through one progress value that runs
 * from -1 (hidden) to 0 (shown), used both for fragment transitions and for a deferred show in
 * onResume. Navigation bar changes poll a worker thread for the attached view and lay it out one
 * animation duration later, and broadcasts drive the signature control and the float toolbar's
 * selected item.
 */
package cn.norvavio.pdf.reader.shell.fill;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.io.task.TaskExecutor;
import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.databinding.PdfFillToolbarLayoutBinding;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.render.RenderControlType;
import cn.norvavio.pdf.reader.reader.render.control.SignatureControl;
import cn.norvavio.pdf.reader.renderattached.AttachedViewBase;
import cn.norvavio.pdf.reader.renderattached.AttachedViewManager;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.shell.common.ShellFragment;
import cn.norvavio.pdf.reader.shell.fill.broadcast.FillBroadcastHelper;
import cn.norvavio.pdf.reader.shell.fill.toolbar.bottombar.FillBottomBarVM;
import cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar.FillFloatBarVM;
import cn.norvavio.pdf.reader.shell.fill.toolbar.titlebar.FillTitleBarVM;
import cn.norvavio.pdf.share.util.DelayedExecutor;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.screen.ScreenSizeListener;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The route path lets ARouter look up and create this fragment by path.
 */
@Route(path = "/pdf/shell/FillToolBarFragment")
public class FillToolBarFragment extends ShellFragment<PdfFillToolbarLayoutBinding> implements SoftKeyboardUtil.SoftKeyboardHelper.SoftKeyboardListener, ScreenSizeListener.ToolBarListener {
    private PDFRenderView renderView;
    private FillTitleBarVM titleBarVM;
    private FillBottomBarVM bottomBarVM;
    private FillFloatBarVM floatBarVM;
    /**
     * System medium animation time, read once at view creation and shared by the show and hide
     * animators and by the delay before laying out the attached view.
     */
    private int animDuration;
    /**
     * Vertical offset handed to the attached view: 0 while the navigation bar is shown or hidden
     * by hideNavigationBar, and the status bar height after onNavigationBarHidden.
     */
    private int navigationOffsetY;
    /**
     * Consumed once in onResume, which clears it before deciding whether to play the show
     * animation.
     */
    protected boolean pendingShow;
    private Runnable pendingRunnable;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                byte actionIndex = -1;
                // The hash only narrows the candidates and equals() confirms the match. Any other
                // action leaves actionIndex at -1, so neither switch acts on it.
                switch(action.hashCode()) {
                    case -1858280519:
                        // Each matched action gets its own index for the second switch.
                        if (action.equals("action_float_toolbar_profile")) {
                            actionIndex = 3;
                        }
                        break;
                    case -1190041396:
                        if (action.equals("action_sign_finish")) {
                            actionIndex = 0;
                        }
                        break;
                    case -781959763:
                        if (action.equals("action_float_toolbar_sign")) {
                            actionIndex = 2;
                        }
                        break;
                    case -266118185:
                        if (action.equals("action_float_toolbar_keyboard")) {
                            actionIndex = 1;
                        }
                }
                switch(actionIndex) {
                    case 0:
                        // The sign-finish broadcast passes its action_type extra to the render
                        // view's signature control.
                        String actionType = intent.getStringExtra("action_type");
                        ((SignatureControl)FillToolBarFragment.this.renderView.getRender().getControl(RenderControlType.SIGNATURE_CONTROL)).onSignFinish(actionType);
                        break;
                    case 1:
                        // The three float toolbar actions select items 0, 1 and 2; a missing
                        // duration extra defaults to 0, so the indicator jumps at once.
                        FillToolBarFragment.this.selectFloatBarItem(0, intent.getIntExtra("action_float_toolbar_dur", 0));
                        return;
                    case 2:
                        FillToolBarFragment.this.selectFloatBarItem(1, intent.getIntExtra("action_float_toolbar_dur", 0));
                        return;
                    case 3:
                        FillToolBarFragment.this.selectFloatBarItem(2, intent.getIntExtra("action_float_toolbar_dur", 0));
                        return;
                }
            }
        }
    };
    private FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fill_toolbar_layout;
    }

    @Override
    protected void onContentViewCreated(@NonNull View entryView) {
        String filePath = ReaderContext.getInstance().getFilePath();
        // Without a file path nothing is set up: the view models, listeners and broadcast receiver
        // are all skipped.
        if (!TextUtils.isEmpty(filePath)) {
            this.renderView = AppContext.getInstance().getMainView().getRenderView();
            this.bottomBarVM = new FillBottomBarVM(this.requireActivity().getApplication(), this.renderView);
            this.titleBarVM = new FillTitleBarVM((PDFReader)this.requireActivity(), filePath);
            this.floatBarVM = new FillFloatBarVM(this.requireActivity(), this.renderView);
            this.animDuration = this.getResources().getInteger(android.R.integer.config_mediumAnimTime);
            this.getBinding().setBottomBarVM(this.bottomBarVM);
            this.getBinding().setTitleBarVM(this.titleBarVM);
            this.getBinding().setFloatBarVM(this.floatBarVM);
            SoftKeyboardUtil.SoftKeyboardHelper.register(this.requireActivity(), this);
            // Records the title bar rectangle under code 3 and the bottom bar under code 4, the
            // same pairing used after layout changes and after the show animation.
            this.updateContentRect(this.getBinding().titleBar, 3);
            this.updateContentRect(this.getBinding().bottomBar, 4);
            this.getShell().registerListener(this);
            // Clears the pending flag so that onResume does not replay a show animation left over
            // from an earlier toolbar.
            ReaderSettings.getInstance().setToolBarAnimPending(false);
            FillBroadcastHelper.register(this.requireActivity(), this.receiver, new String[]{"action_sign_finish", "action_float_toolbar_keyboard", "action_float_toolbar_sign", "action_float_toolbar_profile"});
            this.pendingRunnable = new Runnable() {
                public void run() {
                    FillToolBarFragment.this.onBarsHidden();
                }
            };
            // Applies the current configuration right away instead of waiting for the next screen
            // size change.
            this.onOrientationApplied(this.getResources().getConfiguration());
            if (ReaderContext.getInstance().getConfig().isTipsDisabled()) {
                this.getBinding().tipsView.setVisibility(View.GONE);
            } else {
                this.getBinding().tipsView.setVisibility(View.VISIBLE);
            }

        }
    }

    private void startToolBarAnimation(boolean show) {
        // Each call builds a fresh animator, so a show and a hide started close together run at
        // the same time and both write the bars' translation.
        if (show) {
            this.createShowAnimator().start();
        } else {
            this.createHideAnimator().start();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pendingShow) {
            this.pendingShow = false;
            // The show animation runs only if the shell still reports the toolbar visible and the
            // settings flag is pending; the flag is cleared first so the animation plays once.
            if (this.getShell().isToolBarVisible() && ReaderSettings.getInstance().isToolBarAnimPending()) {
                ReaderSettings.getInstance().setToolBarAnimPending(false);
                this.startToolBarAnimation(true);
            }
        }

    }

    private void layoutAttachedView(AttachedViewBase attachedView, int offsetY, boolean show, boolean isPageMode) {
        // In page mode the bottom bar snaps back to no offset, and the attached view gets the
        // navigation bar height as its X offset.
        if (isPageMode) {
            this.getBinding().bottomBar.animate().translationY(0.0F).setDuration(0L).start();
            attachedView.setPageInitializeOffsetY(this.navigationOffsetY);
            attachedView.setPageInitializeOffsetX(offsetY);
            attachedView.animateControls(this.getShell().isToolBarVisible(), this.getBinding().bottomBar.getHeight());
        } else {
            if (show) {
                // Outside page mode, and only when showing, the bottom bar is lifted by
                // navigationOffsetY (the status bar height) over the medium animation time.
                this.getBinding().bottomBar.animate().translationY((float)(-this.navigationOffsetY)).setDuration((long)this.getResources().getInteger(android.R.integer.config_mediumAnimTime)).start();
            }

            attachedView.setPageInitializeOffsetY(this.navigationOffsetY);
            attachedView.setPageInitializeOffsetX(0);
            // Both branches end by telling the attached view the shell's current toolbar
            // visibility and the bottom bar height.
            attachedView.animateControls(this.getShell().isToolBarVisible(), this.getBinding().bottomBar.getHeight());
        }

    }

    private void attachWhenReady(final int offsetY, final boolean show, final boolean isPageMode) {
        // The polling sleeps, so it runs on TaskExecutor rather than the caller's thread.
        TaskExecutor.execute(new Runnable() {
            public void run() {
                int retries = 0;

                // Poll every 100 ms, at most about 3 s, until the attached view exists.
                while(true) {
                    try {
                        // Each pass sleeps before it checks, so even an attached view that already
                        // exists is seen only after 100 ms.
                        Thread.sleep(100L);
                    } catch (InterruptedException ex) {
                        // An interrupt is only logged; polling carries on.
                        ex.printStackTrace();
                    }

                    if (AttachedViewManager.getInstance().getAttachedView() != null) {
                        break;
                    }

                    // The check runs with retries from 0 to 30, so there are at most 31 sleeps
                    // before giving up.
                    if (retries >= 30) {
                        break;
                    }

                    ++retries;
                }

                // If the view never appeared, nothing is laid out.
                if (AttachedViewManager.getInstance().getAttachedView() != null) {
                    DelayedExecutor.getInstance().postDelayed(new Runnable() {
                        public void run() {
                            // The attached view is fetched again when the delayed task runs, one
                            // animation duration after it was found, so the layout follows the
                            // toolbar animation.
                            FillToolBarFragment.this.layoutAttachedView(AttachedViewManager.getInstance().getAttachedView(), offsetY, show, isPageMode);
                        }
                    }, (long)FillToolBarFragment.this.animDuration);
                }
            }
        });
    }

    @Override
    protected void onNavigationBarVisible(boolean show, int navigationBarHeight) {
        // A negative height is ignored; a visible navigation bar means page mode with no vertical
        // offset.
        if (navigationBarHeight >= 0) {
            this.navigationOffsetY = 0;
            this.attachWhenReady(navigationBarHeight, show, true);
        }
    }

    @Override
    protected void onNavigationBarHidden(boolean show, int statusBarHeight) {
        if (statusBarHeight >= 0) {
            // A hidden navigation bar uses the status bar height both as the stored offset and as
            // the layout offset, outside page mode.
            this.navigationOffsetY = statusBarHeight;
            this.attachWhenReady(statusBarHeight, show, false);
        }
    }

    @Override
    protected void hideNavigationBar() {
        // Only resets the stored offset; the attached view is not laid out again here.
        this.navigationOffsetY = 0;
    }

    @Override
    protected View getPaddedView() {
        // The title bar is the padded view; the animators and onShowAnimationEnd use it as the top
        // bar.
        return this.getBinding().titleBar;
    }

    @Override
    protected View getNavigationBarView() {
        // The bottom bar is the navigation bar view, which the show animator uses to decide
        // whether it has been measured.
        return this.getBinding().bottomBar;
    }

    @Override
    public void onLayoutDetached() {
        // Undoes the shell listener and broadcast registrations made in onContentViewCreated.
        ReaderSettings.getInstance().removeBarsHiddenListener(this.pendingRunnable);
        this.getShell().unregisterListener(this);
        FillBroadcastHelper.unregister(this.requireActivity(), this.receiver);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // Any layout change refreshes the bar rectangles, and the float bar rectangle if the
        // keyboard is showing.
        this.updateContentRect(this.getBinding().titleBar, 3);
        this.updateContentRect(this.getBinding().bottomBar, 4);
        this.updateFloatBarBounds();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Fragment enter and exit transitions reuse the same slide animators as the deferred show.
        return enter ? this.createShowAnimator() : this.createHideAnimator();
    }

    private Animator createShowAnimator() {
        // Runs from -1 (bars pushed off screen) to 0 (bars in place).
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{-1.0F, 0.0F});
        animator.setDuration((long)this.animDuration);
        animator.setInterpolator(this.interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean isFirstFrame = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float)animation.getAnimatedValue();
                int height = FillToolBarFragment.this.getNavigationBarView().getHeight();
                // Frames are skipped until the bottom bar has a measured height, so an unmeasured
                // bar does not start from a wrong position; the attached view is told the bars are
                // visible only once, on the first measured frame.
                if (height > 0) {
                    FillToolBarFragment.this.applyAnimationProgress(value);
                    if (!this.isFirstFrame) {
                        this.isFirstFrame = true;
                        FillToolBarFragment.this.notifyAttachedVisibility(true);
                    }

                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both bars are made visible at the start, so they can be measured during the
                // first frames.
                FillToolBarFragment.this.getPaddedView().setVisibility(View.VISIBLE);
                FillToolBarFragment.this.getNavigationBarView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FillToolBarFragment.this.onShowAnimationEnd();
            }
        });
        return animator;
    }

    private void applyAnimationProgress(float progress) {
        int paddedHeight = this.getPaddedView().getHeight();
        // With a title bar 56 px high and a bottom bar 48 px high, progress -0.5 moves the title
        // bar up by 28 px and the bottom bar down by 24 px; at -1 each is moved out by its full
        // height.
        this.getPaddedView().setTranslationY((float)paddedHeight * progress);
        this.getNavigationBarView().setTranslationY(-progress * (float)this.getNavigationBarView().getHeight());
    }

    private void notifyAttachedVisibility(boolean visible) {
        AttachedViewBase attachedView = AttachedViewManager.getInstance().getAttachedView();
        if (attachedView != null) {
            attachedView.animateControls(visible, this.getBinding().bottomBar.getHeight());
        }

    }

    private void onShowAnimationEnd() {
        // After the bars settle, the root view's rectangle (code 0) and both bar rectangles are
        // recorded again.
        this.updateContentRect(this.getBinding().getRoot().getRootView(), 0);
        this.updateContentRect(this.getBinding().titleBar, 3);
        this.updateContentRect(this.getBinding().bottomBar, 4);
    }

    private Animator createHideAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, -1.0F});
        animator.setDuration((long)this.animDuration);
        animator.setInterpolator(this.interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float)animation.getAnimatedValue();
                FillToolBarFragment.this.applyAnimationProgress(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The attached view is told to hide its controls as the bars start leaving, not
                // after they are gone.
                FillToolBarFragment.this.notifyAttachedVisibility(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the root rectangle is reset and both bars become GONE, so they take
                // no layout space until the next show animation makes them visible.
                FillToolBarFragment.this.resetRootView();
                FillToolBarFragment.this.getPaddedView().setVisibility(View.GONE);
                FillToolBarFragment.this.getNavigationBarView().setVisibility(View.GONE);
            }
        });
        return animator;
    }

    private void resetRootView() {
        this.updateContentRect(this.getBinding().getRoot().getRootView(), 0);
    }

    private void updateFloatBarBounds() {
        // Only while applyPadding has marked the keyboard as showing.
        if (SoftKeyboardUtil.isSoftKeyboardShowing) {
            // The unattached View only carries a rectangle: the bottom bar's horizontal extent and
            // the float toolbar's vertical extent, so with left 0, right 1080, top 1200 and height
            // 120 it is reported as 0,1200,1080,1320 under the bottom bar's code 4.
            View view = new View(this.requireActivity());
            view.setLeft(this.getBinding().bottomBar.getLeft());
            view.setTop(this.getBinding().floatToolBar.getTop());
            view.setRight(this.getBinding().bottomBar.getRight());
            view.setBottom(view.getTop() + this.getBinding().floatToolBar.getHeight());
            this.updateContentRect(view, 4);
        }

    }

    @Override
    public void onKeyboardStateChanged(boolean visible) {
    }

    /**
     * The bars are padded again for the new size 100 ms later, once the configuration is current.
     */
    @Override
    public void onScreenSizeChanged(int width, int height) {
        this.getBinding().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the fragment was detached during the 100 ms, since getResources needs
                // an attached fragment.
                if (FillToolBarFragment.this.isAdded()) {
                    FillToolBarFragment.this.onOrientationApplied(FillToolBarFragment.this.getResources().getConfiguration());
                }
            }
        }, 100);
    }

    @Override
    public void onPageSizeChanged(int width, int height) {
    }

    @Override
    public void applyPadding(int padding) {
        // Publishes keyboard state through SoftKeyboardUtil's static fields, which
        // updateFloatBarBounds reads.
        SoftKeyboardUtil.isSoftKeyboardShowing = true;
        SoftKeyboardUtil.softKeyboardHeight = padding;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.getBinding().floatToolBar.getLayoutParams();
        // The padding becomes the float toolbar's bottom margin, keeping it above the keyboard;
        // layout params are reset only when the margin changes, which avoids a needless relayout.
        if (params.bottomMargin != padding) {
            params.bottomMargin = padding;
            this.getBinding().floatToolBar.setLayoutParams(params);
        }

        this.getBinding().floatToolBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void scheduleOrientationUpdate() {
        // Clears the shared keyboard flag, hides the float bar, and snaps the indicator back to
        // the first slot with no animation.
        SoftKeyboardUtil.isSoftKeyboardShowing = false;
        this.floatBarVM.hideFloatBar();
        this.getBinding().floatBarIndicator.animate().translationX(0.0F).setDuration(0L).start();
        this.getBinding().floatToolBar.setVisibility(View.GONE);
    }

    private void selectFloatBarItem(int tag, long dur) {
        // Item slots are 20 + 8 + 20 = 48 dp apart: at density 3, item 1 sits at 144 px and item 2
        // at 288 px. Items 0, 1 and 2 report states 1, 3 and 2 to the view model, and any other
        // tag does nothing.
        switch(tag) {
            case 0:
                this.getBinding().floatBarIndicator.animate().translationX(0.0F).setDuration(dur).start();
                this.floatBarVM.onSoftKeyboardStateChanged(1);
                break;
            case 1:
                this.getBinding().floatBarIndicator.animate().translationX((float)(DensityUtil.dp2px(this.requireActivity(), 20) + DensityUtil.dp2px(this.requireActivity(), 8) + DensityUtil.dp2px(this.requireActivity(), 20))).setDuration(dur).start();
                this.floatBarVM.onSoftKeyboardStateChanged(3);
                break;
            case 2:
                this.getBinding().floatBarIndicator.animate().translationX((float)((DensityUtil.dp2px(this.requireActivity(), 20) + DensityUtil.dp2px(this.requireActivity(), 8) + DensityUtil.dp2px(this.requireActivity(), 20)) * 2)).setDuration(dur).start();
                this.floatBarVM.onSoftKeyboardStateChanged(2);
        }

    }

    private void onBarsHidden() {
    }
}
