/*
 * Draws a layer over the PDF reader that holds a page-number button and, if gestures are enabled
 * in user settings, a gesture toggle icon. On construction it subscribes to the draw window
 * manager, the current read manager, the theme manager and the shared DataStates flags, and
 * dispose() removes those subscriptions. Page and scroll events call scheduleRefresh, which posts
 * a short-delayed runnable. That runnable reads the current page and the page count and passes
 * them to the page indicator listeners only when one of them changed. Subclasses supply initViews
 * and may override onDrawWindowChanged, and the button and state hooks are built in a task posted
 * after construction.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SafeParseUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.holder.ThemeManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.state.PageState;
import cn.norvavio.pdf.viewer.reader.read.state.SinglePageState;
import cn.norvavio.pdf.viewer.reader.state.ViewState;
import cn.norvavio.pdf.viewer.reader.state.ZoomState;

import java.util.ArrayList;
import java.util.Locale;

public abstract class AttachedViewBase extends FrameLayout implements AttachedView, PageContainer.PageListener, PageIndicatorListener, ThemeManager.ThemeListener {

    /**
     * Starts as a copy of the draw window manager's draw rect and is replaced by the render ratio
     * on each draw window change, so subclasses can read the current window from it.
     */
    protected RectF pageRect = new RectF();
    private Button pageChooseButton;
    private ImageView gestureView;
    /**
     * Created on the first add, and each listener is held at most once. While it is null or empty,
     * scheduleRefresh posts nothing and the refresh runnable returns early.
     */
    private ArrayList<PageIndicatorListener> pageIndicatorListeners;
    /**
     * Initial offsets set by the owner, -1 until set. animateViews and slideInViews translate by
     * their negatives, so an unset value moves a view by 1 pixel. initPageChooseButton animates at
     * once only when either offset is positive.
     */
    private int pageOffsetY = -1;
    private int pageOffsetX = -1;

    /**
     * Copies the draw rect and subscribes to draw window changes right away, but posts the view
     * setup to the main thread so subclass fields exist when initViews runs. The read manager and
     * theme registration below happen synchronously and dereference getViews() without a null
     * check.
     */
    public AttachedViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageRect.set(DrawWindowManager.getInstance().getDrawRect());
        DrawWindowManager.getInstance().addListener(drawWindowListener);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The button is created first so that setIndicatorsVisible and onThemeChanged find
                // it. initViews runs before initPageState, so a gesture view built there is
                // present when initDataStateListeners checks for it.
                initPageChooseButton();
                // Creating the button registered this view as an indicator listener, so this call
                // posts the first refresh.
                scheduleRefresh();
                initViews();
                initPageState();
                onThemeChanged();
            }
        });
        registerReadMgrListeners();
    }

    private DrawWindowListener drawWindowListener = new DrawWindowListener() {
        @Override
        public void onDrawWindowChanged(int pageNum, RectF renderRatio, RectF drawRatio) {
            pageRect.set(renderRatio);
            onDrawWindowChanged();
        }
    };

    protected abstract void initViews();

    /**
     * Hook run after pageRect has been updated from the draw window listener, and empty by
     * default.
     */
    protected void onDrawWindowChanged() {

    }

    /**
     * By default no touch is consumed.
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Cancels any pending indicator refresh and then removes every listener added in the
     * constructor and in initPageState. AttachedViewManager calls this before a mode change and on
     * release.
     */
    @Override
    public void dispose() {
        removeCallbacks(refreshIndicatorRunnable);
        removeDataStateListeners();
        DataStates.getInstance().removeIndicatorHiddenListener(indicatorHiddenRunnable);
        DrawWindowManager.getInstance().removeListener(drawWindowListener);
        unregisterReadMgrListeners();
    }

    /**
     * The indicator-hidden flag from DataStates is applied once here, and later changes arrive
     * through indicatorHiddenRunnable.
     */
    protected void initPageState() {
        DataStates.getInstance().addIndicatorHiddenListener(indicatorHiddenRunnable);
        setIndicatorsVisible(DataStates.getInstance().isIndicatorHidden());
        initDataStateListeners();
    }

    protected boolean isAttachedViewHidden() {
        return AppFlavorUtil.isEditor(getContext());
    }

    protected boolean isAttachedViewShown() {
        return AppFlavorUtil.isPdf(getContext());
    }

    @Override
    public void onScrollChanged(float scrollX, float scrollY) {
        scheduleRefresh();
    }

    @Override
    public void onScrollEnd(float scrollX, float scrollY) {
        scheduleRefresh();
    }

    @Override
    public void onPageTransform(float rotateY, float translate, float scale) {

    }

    @Override
    public void onPageShown(int pageNum) {
        scheduleRefresh();
    }

    @Override
    public void onPageHidden(int pageNum) {

    }

    /**
     * Read background mode 16 selects the night button style, and any other mode uses the default
     * background with white text. The button is skipped while it is null or there is no render
     * view.
     */
    @Override
    public void onThemeChanged() {
        updateGestureImage();
        if (pageChooseButton != null && ReaderViewsManager.getInstance().getViews() != null &&
                ReaderViewsManager.getInstance().getViews().getRenderView() != null) {
            if (ReaderViewsManager.getInstance().getViews().getRenderView().getReadBGMode() == 16) {
                pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_night_bg);
                pageChooseButton.setTextColor(getResources().getColor(R.color.reader_theme_night_line));
            } else {
                pageChooseButton.setBackgroundResource(R.drawable.pdf_attached_page_choose_bg);
                pageChooseButton.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Debounces refreshes: each call cancels the pending runnable and reposts it 10 ms later, so a
     * burst of scroll events leads to one refresh after the last event.
     */
    public void scheduleRefresh() {
        if (pageIndicatorListeners  != null && pageIndicatorListeners.size() > 0) {
            removeCallbacks(refreshIndicatorRunnable);
            postDelayed(refreshIndicatorRunnable, 10);
        }
    }

    @Override
    public void updatePageIndicator(int currPageNum, int pageCount) {
        if (pageChooseButton != null) {
            pageChooseButton.setText(String.format(Locale.getDefault(), "%d/%d", currPageNum, pageCount));
        }
    }

    /**
     * Builds a view state for the current read mode and hands it, with the given listener, to the
     * read manager. Mode 2 builds a PageState, mode 4 a SinglePageState with display mode 0, and
     * any other mode a ZoomState with zoom mode 2, each aimed at pageNum. When there is no render
     * view only the analytics event is logged.
     */
    public void skipToPage(final int pageNum, PageContainer.PageListener listener) {
        Analytics.logEventWithStringRes("reading", "reading", R.string.als_reading_skip_to);
        ViewState.StateBuilder stateBuilder;
        switch (ReadModeStateMgr.getInstance().getCurrentMode()) {
            case 2: {
                stateBuilder = PageState.newBuilder();
                stateBuilder.withPage(pageNum);
                break;
            }
            case 4: {
                SinglePageState.Builder singlePageBuilder = SinglePageState.newBuilder();
                stateBuilder = singlePageBuilder;
                stateBuilder.withPage(pageNum);
                singlePageBuilder.withDisplayMode(0);
                break;
            }
            default: {
                stateBuilder = ZoomState.newBuilder();
                ((ZoomState) stateBuilder.withPage(pageNum)).setZoomMode(2);
            }
        }
        ViewState state = stateBuilder.build();
        PDFRenderView_Logic renderView = ReaderViewsManager.getInstance().getViews().getRenderView();
        if (renderView != null) {
            renderView.getReadMgr().attachItem(state, listener);
        }
    }

    /**
     * Passes this view as the page listener so that onPageShown schedules an indicator refresh
     * once the target page appears.
     */
    public void jumpToPage(final int newPage) {
        skipToPage(newPage, this);
    }

    /**
     * Adding the same listener twice has no effect because of the contains check.
     */
    public void addPageIndicatorListener(PageIndicatorListener listener) {
        if (pageIndicatorListeners == null) {
            pageIndicatorListeners = new ArrayList<>();
        }
        if (!pageIndicatorListeners.contains(listener)) {
            pageIndicatorListeners.add(listener);
        }
    }

    public void removePageIndicatorListener(PageIndicatorListener listener) {
        if (pageIndicatorListeners != null) {
            pageIndicatorListeners.remove(listener);
        }
    }

    /**
     * Passing true hides both the page button and the gesture view, and false shows them. Callers
     * pass isIndicatorHidden() straight in.
     */
    public void setIndicatorsVisible(boolean visible) {
        setPageIndicatorVisible(!visible);
        setGestureVisible(!visible);
    }

    /**
     * With visible true, the button returns to the negated initial x and y offsets. With false, it
     * moves to y = distance and keeps the x offset. The button animates only if it is currently
     * shown, and the gesture view follows only in the PDF flavor.
     */
    public void animateViews(boolean visible, int distance) {
        if (isPageChooseButtonVisible()) {
            ViewPropertyAnimator animator = pageChooseButton.animate();
            if (visible) {
                animator.translationY(-pageOffsetY)
                        .translationX(-pageOffsetX)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .start();
            } else {
                animator.translationY(distance)
                        .translationX(-pageOffsetX)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .start();
            }
        }
        if (isAttachedViewShown()) {
            animateGestureView(visible, distance);
        } else {
            isAttachedViewHidden();
        }
    }

    /**
     * Slides the view horizontally to distance and fades it to alpha (1 or 0) over the medium
     * animation time. A null view is skipped.
     */
    private void animateView(View view, int distance, int alpha) {
        if (view == null) {
            return;
        }
        view.animate()
                .translationX(distance)
                .alpha(alpha)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    // Notifies the listeners only when the current page or the page count has changed.
    private Runnable refreshIndicatorRunnable = new Runnable() {
        // Values last sent to the listeners, starting at 0. The first run therefore notifies
        // unless the page and the count are both 0.
        int lastDocumentCount;
        int lastContainerCount;

        @Override
        public void run() {
            try {
                if (pageIndicatorListeners == null || pageIndicatorListeners.size() <= 0) {
                    return;
                }
                // Holds the read manager's current page, which is passed as the first argument of
                // updatePageIndicator.
                int pageCount = ReaderViewsManager.getInstance().getViews().getRenderView().getReadMgr().getCurrentPage();
                int documentCount = DocumentManager.getInstance().getPageCount();
                if (lastDocumentCount == documentCount && lastContainerCount == pageCount) {
                    return;
                }
                lastContainerCount = pageCount;
                lastDocumentCount = documentCount;
                for (PageIndicatorListener listener : pageIndicatorListeners) {
                    listener.updatePageIndicator(lastContainerCount, lastDocumentCount);
                }
            } catch (NullPointerException npe) {
                Crashlytics.log("refreshPageIndicatorView catch NullPointerException !");
            }
        }
    };

    private Runnable indicatorHiddenRunnable = new Runnable() {
        @Override
        public void run() {
            setIndicatorsVisible(DataStates.getInstance().isIndicatorHidden());
        }
    };

    /**
     * Registered for both gesture-mode and gesture-hidden changes, and it re-applies visibility
     * from the indicator-hidden flag.
     */
    private Runnable gestureStateRunnable = new Runnable() {
        @Override
        public void run() {
            updateVisibility(DataStates.getInstance().isIndicatorHidden());
        }
    };

    /**
     * Runs on full-screen changes: in full screen both views slide out sideways, and otherwise
     * they slide back.
     */
    private Runnable stateRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (DataStates.getInstance().isFullScreen()) {
                slideOutViews();
            } else {
                slideInViews();
            }
        }
    };

    /**
     * true hides both views. false shows the gesture view unless gestures are hidden and then
     * refreshes its icon; this order matters because updateGestureImage skips a view that is not
     * visible. It also hides the page button while gesture mode is on.
     */
    private void updateVisibility(boolean visible) {
        if (visible) {
            setIndicatorsVisible(true);
        } else {
            setGestureVisible(!DataStates.getInstance().isGestureHidden());
            updateGestureImage();
            setPageIndicatorVisible(!DataStates.getInstance().isGestureMode());
        }
    }

    /**
     * Only a visible view is updated. Gesture mode always shows the selected icon. Otherwise
     * background modes 1 and 2 share the default icon, 4 shows yellow, 8 green and 16 night, and
     * any other value leaves the image unchanged.
     */
    private void updateGestureImage() {
        if (gestureView != null && gestureView.getVisibility() == View.VISIBLE) {
            if (DataStates.getInstance().isGestureMode()) {
                gestureView.setImageResource(R.drawable.pdf_gesture_selected);
            } else if (ReaderViewsManager.getInstance().getViews() != null &&
                    ReaderViewsManager.getInstance().getViews().getRenderView() != null) {
                int readMode = ReaderViewsManager.getInstance().getViews().getRenderView().getReadBGMode();
                switch (readMode) {
                    case 1:
                    case 2:
                        gestureView.setImageResource(R.drawable.pdf_gesture_default);
                        break;
                    case 4:
                        gestureView.setImageResource(R.drawable.pdf_gesture_yellow);
                        break;
                    case 8:
                        gestureView.setImageResource(R.drawable.pdf_gesture_green);
                        break;
                    case 16:
                        gestureView.setImageResource(R.drawable.pdf_gesture_night);
                        break;
                }
            }
        }
    }

    /**
     * Builds the icon at most once, and only when gestures are enabled. Subclasses call this from
     * initViews so that initDataStateListeners can see it. It sits at the bottom start with 12dp
     * left and 71dp bottom margins, and a click flips gesture mode in DataStates, whose listeners
     * then update visibility and the icon.
     */
    protected void initGestureView() {
        if (gestureView == null && UserSettings.isGestureEnabled(getContext())) {
            gestureView = new ImageView(getContext());
            updateGestureImage();

            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = DisplayUtils.dpToPxInt(getContext(), 12);
            layoutParams.bottomMargin = DisplayUtils.dpToPxInt(getContext(), 71);
            addView(gestureView, layoutParams);

            gestureView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    toggleGesture();
                }
            });
        }
    }

    /**
     * Only the shared flag is flipped here; the view updates arrive through gestureStateRunnable.
     */
    private void toggleGesture() {
        DataStates.getInstance().setGestureMode(!DataStates.getInstance().isGestureMode());
    }

    private void setGestureVisible(boolean visible) {
        if (gestureView != null) {
            gestureView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the gesture view to x 0 and the button to the negated x offset that animateViews
     * uses, both fully opaque.
     */
    private void slideInViews() {
        animateView(gestureView, 0, 1);
        animateView(pageChooseButton, -pageOffsetX, 1);
    }

    /**
     * Moves the gesture view left by its right edge so it leaves the screen. It moves the button
     * right by screen width minus its left edge, which puts that edge at the screen's right side.
     * Both fade to 0.
     */
    private void slideOutViews() {
        animateView(gestureView, -gestureView.getRight(), 0);
        animateView(pageChooseButton, DisplayUtils.getScreenWidth(getContext()) - pageChooseButton.getLeft(), 0);
    }

    /**
     * Inflated without a parent, so the layout params are set here: bottom-end with a 12dp right
     * margin and a 74dp bottom margin. A click opens the page dialog only while the button is
     * visible. If initial offsets were set before this posted task runs, the button moves to them
     * at once.
     */
    private void initPageChooseButton() {
        pageChooseButton = (Button) View.inflate(getContext(), R.layout.pdf_reader_page_choose_button, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DisplayUtils.dpToPxInt(getContext(), 12);
        layoutParams.bottomMargin = DisplayUtils.dpToPxInt(getContext(), 74);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        pageChooseButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (v.getVisibility() == VISIBLE) {
                    ShareEventReporter.getInstance().trackReadingPageClick(45);
                    showPageChooseDialog();
                }
            }
        });
        addView(pageChooseButton, layoutParams);

        if (pageOffsetX > 0 || pageOffsetY > 0) {
            animateViews(true, 0);
        }
        // Showing the button also registers this view as an indicator listener, which is what lets
        // scheduleRefresh post.
        setPageIndicatorVisible(true);
    }

    /**
     * The page count is read when the dialog opens, and the hint shows the valid range 1 to that
     * count. Input is limited to 8 characters of digits. For example, with 120 pages, 150 shows
     * the maximum toast, 0 shows the minimum toast and 42 jumps to page 42.
     */
    private void showPageChooseDialog() {
        final int pageCount = DocumentManager.getInstance().getPageCount();
        PDFDialogBuilder builder = new PDFDialogBuilder(getContext());
        builder
                .setTitle(R.string.pdf_choose_page_title)
                .setEditText(null, "1-" + pageCount, false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(8)})
                .setInputType(2, 6, DigitsKeyListener.getInstance("0123456789"))
                .setBackgroundColor(ThemeManager.getThemeColor(R.styleable.reader_window_background_color))
                .setTextColor(ThemeManager.getThemeColor(R.styleable.reader_window_text_color))
                .setPositiveButton(getContext().getString(android.R.string.ok), new InputClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence text) {
                        // 1 is the default given for text that cannot be parsed.
                        int page = SafeParseUtil.parseIntOrDefault(text, 1);
                        if (page > 0) {
                            if (page <= pageCount) {
                                jumpToPage(page);
                            } else {
                                ToastUtils.showLong(getContext(), R.string.pdf_choose_page_max);
                            }
                        } else {
                            ToastUtils.showLong(getContext(), R.string.pdf_choose_page_min);
                        }
                    }
                }, -1)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Hides the soft keyboard against the render view 50 ms after the dialog
                        // is dismissed.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtil.hideSoftInput(ReaderViewsManager
                                        .getInstance().getViews().getRenderView());
                            }
                        }, 50);
                    }
                })
                .show();
    }

    /**
     * Visibility and listener membership change together, so only a shown button receives
     * indicator updates and refreshes stop while it is hidden.
     */
    private void setPageIndicatorVisible(boolean visible) {
        if (pageChooseButton != null) {
            pageChooseButton.setVisibility(visible ? VISIBLE : GONE);
        }
        if (visible && pageChooseButton != null) {
            addPageIndicatorListener(this);
        } else {
            removePageIndicatorListener(this);
        }
    }

    /**
     * Registers only in the PDF flavor and only if initViews created a gesture view. Visibility is
     * then applied once from the current flags.
     */
    private void initDataStateListeners() {
        if (isAttachedViewShown()) {
            if (gestureView != null) {
                DataStates.getInstance().addGestureModeListener(gestureStateRunnable);
                DataStates.getInstance().addFullScreenListener(stateRefreshRunnable);
                DataStates.getInstance().addGestureHiddenListener(gestureStateRunnable);
                updateVisibility(DataStates.getInstance().isIndicatorHidden());
            }
        } else {
            isAttachedViewHidden();
        }
    }

    private boolean isPageChooseButtonVisible() {
        return pageChooseButton != null && pageChooseButton.getVisibility() == VISIBLE;
    }

    /**
     * In the PDF flavor, removes the three DataStates listeners added in initDataStateListeners.
     */
    private void removeDataStateListeners() {
        if (isAttachedViewShown()) {
            DataStates.getInstance().removeFullScreenListener(stateRefreshRunnable);
            DataStates.getInstance().removeGestureModeListener(gestureStateRunnable);
            DataStates.getInstance().removeGestureHiddenListener(gestureStateRunnable);
        } else {
            isAttachedViewHidden();
        }
    }

    /**
     * The theme listener is added only together with the page listener, when a read manager
     * exists.
     */
    private void registerReadMgrListeners() {
        PDFRenderView_Logic renderView = ReaderViewsManager.getInstance().getViews().getRenderView();
        if (renderView != null && renderView.getReadMgr() != null) {
            renderView.getReadMgr().addListener(this);
            ThemeManager.getInstance().addListener(this);
        }
    }

    /**
     * The theme listener is removed whenever a render view exists, even if there is no read
     * manager.
     */
    private void unregisterReadMgrListeners() {
        PDFRenderView_Logic renderView = ReaderViewsManager.getInstance().getViews().getRenderView();
        if (renderView == null) {
            return;
        }
        if (renderView.getReadMgr() != null) {
            renderView.getReadMgr().removeListener(this);
        }
        ThemeManager.getInstance().removeListener(this);
    }

    /**
     * At the default position the view is enabled, its listener is cleared so an earlier hide
     * callback does not run at the end of this animation, and it returns to the negated y offset
     * at full opacity. Otherwise it slides to y = distance. Outside gesture mode it also fades out
     * and disables itself when the animation ends. In gesture mode it stays visible and clickable.
     */
    private void animateGestureView(boolean atDefaultPos, int distance) {
        if (gestureView != null && gestureView.getVisibility() == VISIBLE) {
            ViewPropertyAnimator animator;
            if (atDefaultPos) {
                gestureView.setEnabled(true);
                animator = gestureView.animate()
                        .setListener(null)
                        .translationY(-pageOffsetY)
                        .alpha(1)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator());

            } else {
                animator = gestureView.animate()
                        .translationY(distance)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new FastOutSlowInInterpolator());
                if (!DataStates.getInstance().isGestureMode()) {
                    animator.alpha(0);
                    animator.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            gestureView.setEnabled(false);
                            gestureView.animate().setListener(null);
                        }
                    });
                }
            }
            animator.start();
        }
    }

    /**
     * Read by the button and gesture animations. Setting it before the posted setup runs lets
     * initPageChooseButton apply it at once.
     */
    public void setPageInitializeOffsetY(int pageOffsetY) {
        this.pageOffsetY = pageOffsetY;
    }

    public void setPageInitializeOffsetX(int pageOffsetX) {
        this.pageOffsetX = pageOffsetX;
    }
}
