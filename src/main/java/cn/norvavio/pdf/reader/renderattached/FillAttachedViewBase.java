/*
 * Base overlay above the PDF render view that shows a current/total page button and lets the user
 * jump to a typed page. It keeps pageRect in step with the draw window through DrawWindowManager.
 * Scroll, fling, position and page-shown callbacks each trigger a debounced indicator refresh. The
 * button is built on a later main-thread pass, and building it registers the view as its own
 * indicator listener; subclasses get onReaderReady then and onDrawWindowChanged on each window
 * update. dispose undoes the constructor's registrations.
 */
package cn.norvavio.pdf.reader.renderattached;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SafeParseUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.holder.ThemeManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.AttachedView;
import cn.norvavio.pdf.viewer.reader.attached.PageIndicatorListener;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.state.ReadState;
import cn.norvavio.pdf.viewer.reader.state.ViewState;

import java.util.ArrayList;
import java.util.Locale;

public abstract class FillAttachedViewBase extends FrameLayout implements AttachedView, PageIndicatorListener, PageContainer.PageListener {

    /**
     * Created on first add. It can hold the same listener more than once, since add does no
     * duplicate check and remove drops only one entry.
     */
    private ArrayList<PageIndicatorListener> pageIndicatorListeners;
    private Button pageChooseButton;

    /**
     * Latest draw window, seeded from DrawWindowManager in the constructor and overwritten on each
     * window change; subclasses read it.
     */
    protected RectF pageRect = new RectF();
    /**
     * -1 means unset. createPageChooseButton animates only when either offset is positive, and
     * animatePageChooseButton treats an X of -1 as no horizontal shift.
     */
    private int pageInitializeOffsetY = -1;
    private int pageInitializeOffsetX = -1;

    /**
     * Copies the new window into pageRect before calling the hook, so overrides of
     * onDrawWindowChanged see the updated rectangle.
     */
    private DrawWindowListener drawWindowListener = (uCube, drawWindowF, isFinal) -> {
        pageRect.set(drawWindowF);
        onDrawWindowChanged();
    };

    public FillAttachedViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Seeds pageRect before listening, so it is valid even if no window change ever arrives.
        pageRect.set(DrawWindowManager.getInstance().getDrawRect());
        DrawWindowManager.getInstance().addListener(drawWindowListener);

        // Until this deferred pass runs, pageChooseButton is null and the null checks elsewhere
        // skip it. Order matters here: creating the button adds this view as an indicator
        // listener, and without a listener scheduleRefreshPageIndicator queues nothing.
        MainThreadHandler.getInstance().post(() -> {
            createPageChooseButton();
            scheduleRefreshPageIndicator();
            onReaderReady();
        });
        // Runs synchronously, so page callbacks can arrive before the button exists.
        registerReadMgrListener();
    }

    private void createPageChooseButton() {
        pageChooseButton = (Button) View.inflate(getContext(), R.layout.pdf_reader_page_choose_button, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DisplayUtils.dpToPxInt(getContext(), 12);
        layoutParams.bottomMargin = DisplayUtils.dpToPxInt(getContext(), 74);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        pageChooseButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                ShareEventReporter.getInstance().trackReadingPageClick(45);
                showPageChooserDialog();
            }
        });
        addView(pageChooseButton, layoutParams);

        // Offsets set before the button existed are applied now. For example, Y=200 with X unset
        // gives translationY -200 and translationX 0.
        if (pageInitializeOffsetX > 0 || pageInitializeOffsetY > 0) {
            animatePageChooseButton(true, 0);
        }

        // Shows the button and adds this view to its own listener list, so each refresh rewrites
        // the button text.
        setPageIndicatorVisible(true);
    }

    private boolean isPageChooseButtonVisible() {
        return pageChooseButton != null && pageChooseButton.getVisibility() == VISIBLE;
    }

    /**
     * Reads the current page from the read manager and the total from DocumentManager once, then
     * passes the same pair to every listener. A NullPointerException anywhere in that chain, such
     * as a layout not yet built, is logged to Crashlytics and the refresh is skipped.
     */
    private void refreshPageIndicatorView() {
        try {
            if (pageIndicatorListeners != null && pageIndicatorListeners.size() > 0) {
                int currentPage = ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().getCurrentPage();
                int totalPageCount = DocumentManager.getInstance().getPageCount();
                for (PageIndicatorListener pageIndicatorListener : pageIndicatorListeners) {
                    pageIndicatorListener.updatePageIndicator(currentPage, totalPageCount);
                }
            }
        } catch (NullPointerException e) {
            Crashlytics.log("refreshPageIndicatorView catch NullPointerException !");
        }

    }

    /**
     * Debounces refreshes: each call cancels the pending refresh and reposts it 10 ms later, so a
     * burst of scroll events yields one refresh after the last event. With no listeners nothing is
     * queued.
     */
    public void scheduleRefreshPageIndicator() {
        if (pageIndicatorListeners != null && pageIndicatorListeners.size() > 0) {
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 10);
        }
    }

    /**
     * A single field instance is needed so that removeCallbacks can match the runnable already
     * posted.
     */
    private Runnable refreshRunnable = this::refreshPageIndicatorView;

    /**
     * Subscribes this view for page shown and hidden callbacks; it does nothing if the render view
     * is null.
     */
    private void registerReadMgrListener() {
        PDFRenderView_Logic pdfRenderView_logic = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if (pdfRenderView_logic == null) {
            return;
        }
        pdfRenderView_logic.getReadMgr().addListener(this);
    }

    private void unregisterReadMgrListener() {
        PDFRenderView_Logic pdfRenderView_logic = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if (pdfRenderView_logic == null) {
            return;
        }
        pdfRenderView_logic.getReadMgr().removeListener(this);
    }

    private void showPageChooserDialog() {
        // Eight digits (at most 99,999,999) stay inside int range, and the digits-only key
        // listener blocks a minus sign.
        final int PAGE_INPUT_MAX_LEN = 8;
        final int totalPageCount = DocumentManager.getInstance().getPageCount();
        PDFDialogBuilder builder = new PDFDialogBuilder(getContext());
        // The hint shows the valid range, such as "1-10". On dismiss, the soft keyboard is hidden
        // from the render view 50 ms later.
        builder.setTitle(R.string.pdf_choose_page_title)
                .setInput(null, "1" + '-' + totalPageCount, false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(PAGE_INPUT_MAX_LEN)})
                .setInputType(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_DONE, DigitsKeyListener.getInstance("0123456789"))
                .setBackgroundColor(ThemeManager.getCachedColor(R.styleable.reader_window_background_color))
                .setTextColor(ThemeManager.getCachedColor(R.styleable.reader_window_text_color))
                .setPositiveButton(getContext().getString(android.R.string.ok),
                        new InputClickListener() {
                            @Override
                            public void onInputConfirmed(DialogInterface dialog, int which,
                                                         TextInputLayout textInputLayout, CharSequence input) {
                                // Parses with 1 as the default, and the page must fall in
                                // 1..totalPageCount. For a 10-page file, 0 shows the minimum toast
                                // and 12 shows the maximum toast; in both cases the dialog stays
                                // open for another try.
                                int page = SafeParseUtil.parseIntOrDefault(input, 1);
                                if (page > 0 && page <= totalPageCount) {
                                    // Passing this view as the page listener lets onPageShown
                                    // refresh the indicator once the target page appears.
                                    goToPage(page, FillAttachedViewBase.this);
                                    dialog.dismiss();
                                } else {
                                    int resId = page <= 0 ?
                                            R.string.pdf_choose_page_min : R.string.pdf_choose_page_max;
                                    ToastUtils.showLong(getContext(), resId);
                                }
                            }
                        }, -1)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> postDelayed(() -> SoftKeyboardUtil.hideSoftInput(ReaderLayoutManager.getInstance().getLayout().getRenderView()), 50))
                .show();
    }

    /**
     * Visibility and listener membership change together: visible with a button adds this view,
     * and any other case removes it. Calling it with true twice adds this view twice.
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
     * Called once, on the deferred main-thread pass, after the button exists and the first refresh
     * is queued.
     */
    protected abstract void onReaderReady();

    /**
     * Always returns false.
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void onScrollChanged(float scrollX, float scrollY) {
        // Scroll, fling, scroll-end, position and page-shown callbacks all go through the same
        // debounced refresh.
        scheduleRefreshPageIndicator();
    }

    @Override
    public void handleFling(float zoom, float lastZoom) {
        scheduleRefreshPageIndicator();
    }

    @Override
    public void onScrollEnd(float scrollX, float scrollY) {
        scheduleRefreshPageIndicator();
    }

    @Override
    public void onPageTransform(float scale, float pivotX, float pivotY) {
    }

    /**
     * The page button follows the draw window, so a position update only refreshes the indicator.
     */
    @Override
    public void updatePosition() {
        scheduleRefreshPageIndicator();
    }

    @Override
    public void onPageShown(int pageIndex) {
        scheduleRefreshPageIndicator();
    }

    @Override
    public void onPageHidden(int pageIndex) {
    }

    @Override
    public void updatePageIndicator(int currentPageIndex, int pageCount) {
        // The guard covers listener calls that arrive before the button is created. Text is
        // formatted in the default locale, so arguments 3 and 10 give "3/10".
        if (pageChooseButton != null) {
            pageChooseButton.setText(String.format(Locale.getDefault(), "%d/%d", currentPageIndex, pageCount));
        }
    }

    /**
     * Builds a ReadState for the requested page with mode 2 and hands it to the read manager's
     * attachItem along with pageListener. Nothing happens if the render view is null.
     */
    public void goToPage(int pageNumber, PageContainer.PageListener pageListener) {
        ViewState.StateBuilder builder = ReadState.newBuilder();
        ((ReadState) builder.withPage(pageNumber)).setMode(2);
        ViewState viewState = builder.build();
        PDFRenderView_Logic pdfRenderView_logic = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        if (pdfRenderView_logic != null) {
            pdfRenderView_logic.getReadMgr().attachItem(viewState, pageListener);
        }
    }

    /**
     * Empty hook, run after pageRect takes a new draw window.
     */
    protected void onDrawWindowChanged() {
    }

    public void addPageIndicatorListener(PageIndicatorListener pageIndicatorListener) {
        if (pageIndicatorListeners == null) {
            pageIndicatorListeners = new ArrayList<>();
        }
        pageIndicatorListeners.add(pageIndicatorListener);
    }

    public void removePageIndicatorListener(PageIndicatorListener pageIndicatorListener) {
        if (pageIndicatorListeners != null) {
            pageIndicatorListeners.remove(pageIndicatorListener);
        }
    }

    /**
     * Does not detach this view from its parent.
     */
    @Override
    public void dispose() {
        DrawWindowManager.getInstance().removeListener(drawWindowListener);
        setPageIndicatorVisible(false);
        unregisterReadMgrListener();
    }

    public void setPageInitializeOffsetX(int pageInitializeOffsetX) {
        this.pageInitializeOffsetX = pageInitializeOffsetX;
    }

    public void setPageInitializeOffsetY(int pageInitializeOffsetY) {
        this.pageInitializeOffsetY = pageInitializeOffsetY;
    }

    /**
     * Acts only when the button exists and is visible. With translation true, the button slides by
     * the negated stored offsets; with false, it moves vertically to translationYDefault. In both
     * cases an unset X (-1) gives no horizontal shift, and the animation uses the platform medium
     * duration with a fast-out-slow-in curve.
     */
    public void animatePageChooseButton(boolean translation, int translationYDefault) {
        if (isPageChooseButtonVisible()) {
            if (translation) {
                ViewPropertyAnimator viewPropertyAnimator = pageChooseButton.animate().translationY(-pageInitializeOffsetY).translationX(pageInitializeOffsetX == -1 ? 0 : -pageInitializeOffsetX).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                viewPropertyAnimator.setInterpolator(new FastOutSlowInInterpolator()).start();
            } else {
                ViewPropertyAnimator viewPropertyAnimator = pageChooseButton.animate().translationY(translationYDefault).translationX(pageInitializeOffsetX == -1 ? 0 : -pageInitializeOffsetX).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                viewPropertyAnimator.setInterpolator(new FastOutSlowInInterpolator()).start();
            }
        }
    }
}
