/*
 * Overlays the PDF reader with a page-number button and an optional gesture-mode icon, keeping
 * them in step with the reader's page, zoom and display settings. The constructor copies the
 * current draw rect, listens for draw-window changes and registers as a read listener. It then
 * defers to DelayedExecutor the creation of the button, a first refresh, the subclass's
 * onLayoutReady and the settings listeners. Page, zoom and offset events schedule a short delayed
 * refresh that sends the current page and page count to every registered PageIndicatorListener;
 * this view is one of them only while its button is visible. Full-screen and gesture-mode changes
 * decide which control shows, and onDetach removes each registration.
 */
package cn.norvavio.pdf.reader.renderattached;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.controller.ReadController;
import cn.norvavio.pdf.share.database.helper.DatabaseInitializer;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.DelayedExecutor;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.NumberUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;

public abstract class AttachedViewBase extends FrameLayout
        implements ReadController.Listener, AttachedView, PageIndicatorListener {


    /**
     * Latest draw rect, seeded from DrawWindowManager in the constructor and reset on each window
     * change before onPageRendered runs, so subclasses can read it there.
     */
    protected RectF pageRect = new RectF();
    private Button pageButton;
    private ImageView gestureView;
    /**
     * -1 marks an offset not yet set; createPageButton animates only when either offset is
     * positive, and animateControls translates by the negated values.
     */
    private int offsetY = -1;
    private int offsetX = -1;
    /**
     * Created on the first addListener call and null before that, which is why each method reading
     * it checks for null.
     */
    private ArrayList<PageIndicatorListener> listeners;
    private cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowListener drawWindowListener =
            new cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowListener() {
                @Override
                public void onDrawWindowChanged(int id, RectF oldRect, RectF newRect) {
                    // Copies the values, so later changes to oldRect do not reach pageRect.
                    pageRect.set(oldRect);
                    onPageRendered();
                }
            };
    /**
     * A single shared instance, so removeCallbacks in scheduleRefresh and onDetach can cancel a
     * pending refresh.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPageIndicator();
        }
    };
    /**
     * Both runnables are kept in fields so that onDetach can pass the same instances back to
     * ReaderSettings for removal.
     */
    private Runnable fullScreenListener;
    private Runnable gestureModeListener;

    public AttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageRect.set(cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowManager.getInstance().getDrawRect());
        cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowManager.getInstance().addListener(drawWindowListener);
        // The order matters: createPageButton adds this view as a listener, so scheduleRefresh,
        // which skips when no listener exists, then has one to refresh. onLayoutReady runs before
        // setupIndicator so that a gesture view created there gets its gesture-mode listener.
        DelayedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                createPageButton();
                scheduleRefresh();
                onLayoutReady();
                setupIndicator();
            }
        });
        // Registered at once rather than deferred; if the render view is not there yet,
        // registerListener returns and this view gets no read callbacks.
        registerListener();
    }

    /**
     * Full-screen state is applied once right away and again on each change. The gesture-mode
     * listener is added only when createGestureView has already made the icon, so calling this
     * before that leaves gesture changes unobserved.
     */
    protected void setupIndicator() {
        ReaderSettings.getInstance().addFullScreenListener(fullScreenListener = new Runnable() {
            @Override
            public void run() {
                // setControlsVisible runs first to set both controls for full screen, then
                // updateGestureView may hide the page button again when gesture mode is on.
                setControlsVisible(ReaderSettings.getInstance().isFullScreen());
                if (gestureView != null) {
                    updateGestureView(ReaderSettings.getInstance().isFullScreen());
                }
            }
        });
        setControlsVisible(ReaderSettings.getInstance().isFullScreen());
        if (gestureView != null) {
            ReaderSettings.getInstance().addGestureModeListener(gestureModeListener = new Runnable() {
                @Override
                public void run() {
                    updateGestureView(ReaderSettings.getInstance().isFullScreen());
                }
            });
            updateGestureView(ReaderSettings.getInstance().isFullScreen());
        }

    }

    private void createPageButton() {
        //加载顶层page button
        pageButton = (Button) View.inflate(getContext(), R.layout.pdf_reader_page_choose_button, null);
        LayoutParams buttonLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLp.rightMargin = DensityUtil.dp2px(getContext(), 12);
        buttonLp.bottomMargin = DensityUtil.dp2px(getContext(), 74);
        buttonLp.gravity = Gravity.END | Gravity.BOTTOM;
        pageButton.setOnClickListener(new cn.norvavio.pdf.share.common.BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                StatisticsTracker.trackEvent("page_number", "page_number");
                showPageChooser();
            }
        });
        addView(pageButton, buttonLp);
        // Offsets set through setPageInitializeOffset* before this deferred creation are applied
        // here with no toolbar offset; animateControls acts only if the button is already visible
        // at this point.
        if (offsetX > 0 || offsetY > 0) {
            animateControls(true, 0);
        }
        // Showing the button also adds this view to listeners, which lets scheduleRefresh post
        // refreshes.
        setPageIndicatorVisible(true);
    }

    @Override
    public void setPageText(int pageIndex, int totalPage) {
        if (pageButton != null) {
            // With page 3 of 12 the button reads "3/12"; the default locale controls how the
            // digits are formatted.
            pageButton.setText(String.format(Locale.getDefault(), "%d/%d", pageIndex, totalPage));
        }
    }

    /**
     * Listener membership follows visibility: when the button is hidden, or does not exist yet,
     * this view is removed so refreshes stop updating it.
     */
    private void setPageIndicatorVisible(boolean visible) {
        if (pageButton != null) {
            pageButton.setVisibility(visible ? VISIBLE : GONE);
        }
        if (visible && pageButton != null) {
            addListener(this);
        } else {
            removeListener(this);
        }
    }

    /**
     * Passing true hides both the page button and the gesture icon, and false shows them; callers
     * pass the full-screen flag.
     */
    public void setControlsVisible(boolean visible) {
        setPageIndicatorVisible(!visible);
        if (gestureView != null) {
            gestureView.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    private void showPageChooser() {
        // Shows a numeric input dialog hinted with the valid range, e.g. "1-20" for a 20-page
        // document, accepting digits only and at most 16 of them.
        final int pageCount = ReaderContext.getInstance().getPageCount();
        new PDFDialogBuilder(getContext())
                .setTitle(R.string.pdf_choose_page_title)
                .setEditText(null, "1" + "-" + pageCount, false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(16)})
                .setInputType(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_DONE, DigitsKeyListener.getInstance("0123456789"))
                .setPositiveButton(getContext().getString(android.R.string.ok),
                        new cn.norvavio.pdf.share.ui.dialog.InputDialogListener() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout,
                            CharSequence inputText) {
                        // With 20 pages, 7 jumps to page 7, 25 shows the maximum toast and 0 shows
                        // the minimum toast. This view is passed as the jump's callback listener.
                        int destPage = NumberUtil.parseInt(inputText, 1);
                        if (destPage > 0) {
                            if (destPage <= pageCount) {
                                gotoPage(destPage, AttachedViewBase.this);
                            } else {
                                ToastUtils.show(getContext(), R.string.pdf_choose_page_max);
                            }
                        } else {
                            ToastUtils.show(getContext(), R.string.pdf_choose_page_min);
                        }
                    }
                }, DialogInterface.BUTTON_POSITIVE)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Hides the soft keyboard through the render view 50 ms after the dialog
                        // goes away, whichever way it was closed.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtil.hideSoftKeyboard(AppContext.getInstance().getMainView().getRenderView());
                            }
                        }, 50);
                    }
                })
                .show();
    }

    /**
     * Chooses the jump request type from the orientation manager's mode: mode 2 uses
     * PageJumpRequest, mode 4 uses HorizontalJumpRequest with offset 0, and any other mode uses
     * ContinuousJumpRequest with flags 2. The built request and the callback go to the render
     * view's read manager.
     */
    public void gotoPage(int page, ReadController.Listener callback) {
        int mode = OrientationManager.getInstance().getMode();
        cn.norvavio.pdf.reader.reader.controller.jump.JumpRequest request;
        if (mode != 2) {
            if (mode != 4) {
                cn.norvavio.pdf.reader.reader.controller.jump.ContinuousJumpRequest.JumpBuilder defBuilder =
                        cn.norvavio.pdf.reader.reader.controller.jump.ContinuousJumpRequest.builder();
                ((cn.norvavio.pdf.reader.reader.controller.jump.ContinuousJumpRequest) defBuilder.setPage(page)).setFlags(2);
                request = defBuilder.build();
            } else {
                cn.norvavio.pdf.reader.reader.controller.jump.HorizontalJumpRequest.JumpRequestBuilder builder =
                        cn.norvavio.pdf.reader.reader.controller.jump.HorizontalJumpRequest.builder();
                builder.setPage(page);
                builder.setOffset(0);
                request = builder.build();
            }
        } else {
            cn.norvavio.pdf.reader.reader.controller.jump.PageJumpRequest.PageModeJumpBuilder flipBuilder =
                    cn.norvavio.pdf.reader.reader.controller.jump.PageJumpRequest.builder();
            flipBuilder.setPage(page);
            request = flipBuilder.build();
        }
        AppContext.getInstance().getMainView().getRenderView().getReadMgr().jumpTo(request, callback);
    }

    private void registerListener() {
        PDFRenderView renderView = AppContext.getInstance().getMainView().getRenderView();
        if (renderView == null) {
            return;
        }
        renderView.getReadMgr().addReadListener(this);
    }

    /**
     * Mirrors registerListener and likewise does nothing when the render view is gone.
     */
    private void unregisterListener() {
        PDFRenderView renderView = AppContext.getInstance().getMainView().getRenderView();
        if (renderView == null) {
            return;
        }
        renderView.getReadMgr().removeReadListener(this);
    }

    /**
     * A new offset takes effect only at button creation or on the next animateControls call.
     */
    public void setPageInitializeOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setPageInitializeOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Cancels any pending refresh before posting a new one 10 ms out, so a burst of page, zoom and
     * offset events produces a single refresh. Nothing is posted while no listener is registered.
     */
    public void scheduleRefresh() {
        if (listeners != null && listeners.size() > 0) {
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 10);
        }
    }

    /**
     * Reads the current page from the read manager and the total from ReaderContext, then pushes
     * both to each listener. A NullPointerException anywhere in that lookup chain or in a listener
     * is logged to Crashlytics and the refresh is dropped instead of crashing.
     */
    private void refreshPageIndicator() {
        try {
            if (listeners != null && listeners.size() > 0) {
                int currentPage = AppContext.getInstance().getMainView().getRenderView().getReadMgr().getCurrentPage();
                int pageCount = ReaderContext.getInstance().getPageCount();
                for (PageIndicatorListener listener : listeners) {
                    listener.setPageText(currentPage, pageCount);
                }
            }
        } catch (NullPointerException e) {
            Crashlytics.log("refreshPageIndicatorView catch NullPointerException !");
        }
    }

    public void addListener(PageIndicatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // contains keeps the list free of duplicates, so repeated show calls add this view only
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PageIndicatorListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private boolean isPageIndicatorShown() {
        return pageButton != null && pageButton.getVisibility() == VISIBLE;
    }

    /**
     * Showing moves the page button to (-offsetX, -offsetY); hiding moves it vertically to
     * toolbarOffset while keeping x at -offsetX. Each control is animated only while it is
     * visible. For example, offsetY 120 with show true lifts the button by 120 px.
     */
    public void animateControls(boolean show, int toolbarOffset) {
        if (isPageIndicatorShown()) {
            if (show) {
                pageButton.animate()
                        .translationY(-offsetY)
                        .translationX(-offsetX)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .start();
            } else {
                pageButton.animate()
                        .translationY(toolbarOffset)
                        .translationX(-offsetX)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .start();
            }
        }
        if (gestureView != null && gestureView.getVisibility() == VISIBLE) {
            if (show) {
                gestureView.setEnabled(true);
                // Clearing the listener first stops a disable listener left by an earlier hide
                // from firing at the end of this show.
                gestureView.animate()
                        .setListener(null)
                        .translationY(-offsetY)
                        .alpha(1)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .start();
            } else {
                ViewPropertyAnimator animator = gestureView.animate()
                        .translationY(toolbarOffset)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator());
                // Outside gesture mode the icon also fades out and is disabled when the slide
                // ends; in gesture mode it stays opaque and clickable.
                if (!ReaderSettings.getInstance().isGestureMode()) {
                    animator.alpha(0);
                    animator.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            gestureView.setEnabled(false);
                            // ViewPropertyAnimator keeps its listener across later animations, so
                            // it is cleared here to keep a future show from disabling the icon
                            // when it ends.
                            gestureView.animate().setListener(null);
                        }
                    });
                }
                animator.start();
            }
        }
    }

    /**
     * Offset, zoom and page events only schedule a refresh, leaving the batching to
     * scheduleRefresh.
     */
    @Override
    public void onOffsetChanged(float xOffset, float yOffset) {
        scheduleRefresh();
    }

    @Override
    public void onDetach() {
        // Undoes the refresh post, the draw-window listener and the read listener set up in the
        // constructor, and the settings listeners set up with the indicator.
        removeCallbacks(refreshRunnable);
        ReaderSettings.getInstance().removeFullScreenListener(fullScreenListener);
        ReaderSettings.getInstance().removeGestureModeListener(gestureModeListener);
        cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowManager.getInstance().removeListener(drawWindowListener);
        unregisterListener();
    }

    @Override
    public void onZoomChanged(float oldScale, float newScale) {
        scheduleRefresh();
    }

    @Override
    public void onScaleChanged(float scale, float focusX, float focusY) {

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onPageScrolled(int page) {

    }

    @Override
    public void onPageChanged(int newPage) {
        scheduleRefresh();
    }

    /**
     * Always declines interception by returning false.
     */
    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        return false;
    }

    /**
     * Runs in the deferred setup after the page button exists and before setupIndicator, so
     * subclasses can add views such as the gesture icon here.
     */
    protected abstract void onLayoutReady();

    /**
     * Hook called after pageRect takes the values from each draw-window change; it does nothing by
     * default.
     */
    protected void onPageRendered() {

    }

    /**
     * Creates the icon at most once and only when the gesture setting read through
     * DatabaseInitializer is on. It sits at the bottom left, 12 dp in and 71 dp up. Clicks flip
     * gesture mode, and the icon's look then follows through the settings listener, not here.
     */
    protected void createGestureView() {
        if (gestureView == null && DatabaseInitializer.isGestureEnabled(getContext())) {
            gestureView = new ImageView(getContext());
            gestureView.setImageResource(R.drawable.pdf_gesture_normal);
            LayoutParams gestureLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            gestureLp.gravity = Gravity.BOTTOM;
            gestureLp.leftMargin = DensityUtil.dp2px(getContext(), 12);
            gestureLp.bottomMargin = DensityUtil.dp2px(getContext(), 71);
            gestureView.setOnClickListener(new cn.norvavio.pdf.share.common.BaseClickListener() {
                @Override
                protected void onViewClick(View v) {
                    toggleGestureMode();
                }
            });
            addView(gestureView, gestureLp);
        }
    }

    /**
     * In full screen both controls are hidden. Otherwise gesture mode shows the selected icon and
     * hides the page button, while normal mode restores the plain icon and the button. Each caller
     * first checks that gestureView exists.
     */
    private void updateGestureView(boolean immersive) {
        if (immersive) {
            setControlsVisible(true);
        } else if (ReaderSettings.getInstance().isGestureMode()) {
            gestureView.setImageResource(R.drawable.pdf_gesture_selected);
            setPageIndicatorVisible(false);
        } else {
            gestureView.setImageResource(R.drawable.pdf_gesture_normal);
            setPageIndicatorVisible(true);
        }
    }

    /**
     * Only flips the stored setting; the gesture-mode listener registered in setupIndicator then
     * updates the icon and the page button.
     */
    private void toggleGestureMode() {
        boolean isGesture = ReaderSettings.getInstance().isGestureMode();
        ReaderSettings.getInstance().setGestureMode(!isGesture);
    }


}
