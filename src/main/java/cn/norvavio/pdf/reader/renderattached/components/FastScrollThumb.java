/*
 * Draws a draggable fast-scroll thumb for a CusScrollBar and drives it. state is an int: 0 hidden,
 * 2 shown, 3 dragging (pressed drawable state) and 4 fading; 1 has no action. Showing arms a 2000
 * ms timer on a Handler, which must be built on a thread with a Looper. The timer runs
 * ThumbAnimator, which starts a 200 ms fade that redraws until alpha reaches 0; state 0 then runs
 * the owner's hide callback. A drag turns thumbY into a scroll position through
 * CusScrollBar.scrollForThumb. Smaller documents scroll the navigator by each delta; documents
 * with pageCountThreshold pages or more jump to the target page.
 */
package cn.norvavio.pdf.reader.renderattached.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.state.ReadState;
import cn.norvavio.pdf.viewer.reader.listener.page.NavigatorBase;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

public class FastScrollThumb {
    // Documents with at least this many pages jump to the target page instead of scrolling while dragging
    public static int pageCountThreshold = 2000;
    /**
     * Set on a stateful drawable while dragging so it shows as pressed; the empty set applies
     * otherwise.
     */
    private static final int[] pressedStateSet = new int[]{android.R.attr.state_pressed};
    private static final int[] emptyStateSet = new int[0];
    private Handler handler = new Handler();
    private ScrollView scrollView;
    private float thumbY;
    /**
     * Placeholder sizes; loadThumbDrawable replaces them with the drawable's intrinsic size.
     */
    private int thumbWidth = 64;
    private int thumbHeight = 52;
    private int alignment;
    /**
     * Density units here; initThumb turns this into pixels.
     */
    private int thumbMargin = 4;
    @DrawableRes
    private int thumbResId;
    private Drawable thumbDrawable;
    private boolean keepVisible;
    /**
     * The scroll position that matched the thumb at the last move. Each move scrolls by the
     * difference from it.
     */
    private float dragStartScroll;
    private FastScrollThumb.ThumbAnimator thumbAnimator;
    private int state;
    private Runnable hideCallback;
    /**
     * Fixed at 0, so the slop check in onTouch never returns early.
     */
    private final float dragSlop;
    /**
     * Set on a hidden-to-shown transition and cleared on shown-to-dragging.
     */
    private boolean pendingPress;
    private int pageCount;

    /**
     * The page count is read once, so later count changes do not switch between scroll and jump
     * modes. scrollView must be set before initThumb, which reads its context.
     */
    public FastScrollThumb(Context context, ScrollView view, Runnable onHide) {
        this.thumbResId = R.drawable.pdf_fast_jump_tag;
        this.pendingPress = false;
        this.scrollView = view;
        this.hideCallback = onHide;
        this.pageCount = DocumentManager.getInstance().getPageCount();
        this.initThumb();
        this.dragSlop = 0.0F;
    }

    private void updatePendingPress(int newState, int oldState) {
        if (newState == 2 && oldState == 0) {
            this.pendingPress = true;
        } else if (newState == 3 && oldState == 2 && this.pendingPress) {
            this.pendingPress = false;
        }
    }

    /**
     * Scrolls the navigator vertically only.
     */
    private void dispatchScroll(float delta) {
        NavigatorBase logic = (PageNavigator)ReaderLayoutManager.getInstance().getLayout().getRenderView().getBaseLogic();
        if (logic != null) {
            logic.scrollBy(0.0F, delta);
        }
    }

    /**
     * Takes over the gesture: stops the ScrollView's own touch handling and any running document
     * fling, so only the thumb moves content. The drag state is set after the cancel, so the
     * thumb does not take that cancel as the end of its own drag.
     */
    private void startDrag() {
        this.cancelTouch();
        this.setState(3);
        this.scrollView.invalidate();
    }

    private void cancelTouch() {
        // A synthetic cancel with zero times ends any ScrollView drag in progress. It is recycled
        // because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
        this.scrollView.onTouchEvent(e);
        e.recycle();
        ReaderLayoutManager.getInstance().getLayout().getRenderView().getScrollMgr().abortScroll();
    }

    /**
     * Thumb → scroll pixel at the current zoom → 1-based page from PageSizeCache.
     */
    private int computeTargetPage() {
        float scrollY = ((CusScrollBar)this.scrollView).scrollForThumb(this.thumbY);
        float scale = ReaderLayoutManager.getInstance().getLayout().getRenderView().getScrollMgr().getZoom();
        return PageSizeCache.getInstance().getPageAt(scrollY, scale);
    }

    private void initThumb() {
        this.loadThumbDrawable();
        // For example, density 2 turns 4 into 8 px.
        this.thumbMargin = (int)((float)this.thumbMargin * ScreenInfo.getDensity());
    }

    private void loadThumbDrawable() {
        // Reloading also puts state back to 0 and the alignment back to the default side for the
        // layout direction, replacing any alignment set earlier.
        this.thumbDrawable = this.scrollView.getContext().getResources().getDrawable(this.thumbResId);
        this.thumbWidth = this.thumbDrawable.getIntrinsicWidth();
        this.thumbHeight = this.thumbDrawable.getIntrinsicHeight();
        this.thumbAnimator = new FastScrollThumb.ThumbAnimator();
        this.state = 0;
        this.updateDrawableState();
        this.setAlignment(!DisplayUtils.isRtlLayout() ? View.SCROLLBAR_POSITION_RIGHT : View.SCROLLBAR_POSITION_LEFT);
    }

    /**
     * Runs only when the target page differs from the current one. It moves the scrollbar offsets
     * first so they agree with the thumb, then opens the page; the listener does nothing.
     */
    private void jumpToDragPosition() {
        int page = this.computeTargetPage();
        int currentPage = ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().getCurrentPage();
        if (currentPage != page) {
            float scrollY = ((CusScrollBar)this.scrollView).scrollForThumb(this.thumbY);
            ((CusScrollBar)this.scrollView).setDocScrollY(scrollY);
            ReadState readState = ReadState.newBuilder().withPage(page);
            PageContainer.PageListener listener = new PageContainer.PageListener() {
                @Override
                public void onPageShown(int position) {
                }

                @Override
                public void onPageHidden(int position) {
                }
            };
            ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().attachItem(readState, listener);
        }
    }

    private void updateDrawableState() {
        int[] state = this.state == 3 ? pressedStateSet : emptyStateSet;
        if (this.thumbDrawable != null && this.thumbDrawable.isStateful()) {
            this.thumbDrawable.setState(state);
        }

    }

    /**
     * Called when entering the shown state. It puts full alpha back after the fade or drag dimmed
     * it. DEFAULT and RIGHT use the right edge; the bounds stay at y 0.
     */
    private void updateThumbBounds() {
        int widthMatchParent = this.scrollView.getWidth();
        switch(this.alignment) {
        case View.SCROLLBAR_POSITION_DEFAULT:
            this.thumbDrawable.setBounds(widthMatchParent - this.thumbWidth - this.thumbMargin, 0, widthMatchParent - this.thumbMargin, this.thumbHeight);
            this.thumbDrawable.setAlpha(255);
            break;
        case View.SCROLLBAR_POSITION_LEFT:
            this.thumbDrawable.setBounds(this.thumbMargin, 0, this.thumbWidth + this.thumbMargin, this.thumbHeight);
            this.thumbDrawable.setAlpha(255);
            break;
        case View.SCROLLBAR_POSITION_RIGHT:
            this.thumbDrawable.setBounds(widthMatchParent - this.thumbWidth - this.thumbMargin, 0, widthMatchParent - this.thumbMargin, this.thumbHeight);
            this.thumbDrawable.setAlpha(255);
            break;
        default:
            this.thumbDrawable.setAlpha(255);
        }

    }

    /**
     * Proportional mapping: y = offset × (track - thumb) / (range - extent), clamped inside the
     * track. Example: track 1000, thumb 52, range 10000, extent 1000, offset 4500 gives 474.
     */
    public float thumbPositionFor(float scrollOffset, int scrollExtent, int scrollRange) {
        int trackHeight = this.scrollView.getHeight();
        float y = scrollOffset * (float)(trackHeight - this.thumbHeight) / (float)(scrollRange - scrollExtent);
        if (y < 0.0F) {
            y = 0.0F;
        } else if (y + (float)this.thumbHeight > (float)trackHeight) {
            y = (float)(trackHeight - this.thumbHeight);
        }

        return y;
    }

    public int getState() {
        return this.state;
    }

    /**
     * While dragging, only the position is stored. Otherwise the thumb is shown; setState(2) first
     * cancels any pending fade, so each update restarts the 2 s timer unless the thumb is pinned.
     */
    public void setThumbY(float y) {
        this.thumbY = y;
        if (this.state != 3) {
            this.setState(2);
            if (!this.keepVisible) {
                this.handler.postDelayed(this.thumbAnimator, 2000L);
            }
        }

    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    void layoutThumb(int width, int height, int oldWidth, int oldHeight) {
        if (this.thumbDrawable != null) {
            // Only SCROLLBAR_POSITION_LEFT puts the thumb on the left; other values use the right
            // edge. Bounds stay at y 0 and drawing translates to thumbY.
            if (this.alignment == View.SCROLLBAR_POSITION_LEFT) {
                this.thumbDrawable.setBounds(this.thumbMargin, 0, this.thumbWidth + this.thumbMargin, this.thumbHeight);
            } else {
                this.thumbDrawable.setBounds(width - this.thumbWidth - this.thumbMargin, 0, width - this.thumbMargin, this.thumbHeight);
            }
        }

    }

    public void drawThumb(Canvas canvas) {
        // Nothing is drawn while hidden.
        if (this.state != 0) {
            int y = Math.round(this.thumbY);
            int viewWidth = this.scrollView.getWidth();
            FastScrollThumb.ThumbAnimator animator = this.thumbAnimator;
            int alpha = -1;
            int x;
            // The fade alpha runs from 208 down to 0. The drawable alpha becomes twice that once
            // it drops below 104, and the thumb slides toward its edge by the same ratio. Example:
            // width 64 on the right edge at alpha 104 leaves 32 px on screen.
            if (this.state == 4) {
                alpha = animator.getFadeAlpha();
                if (alpha < 104) {
                    this.thumbDrawable.setAlpha(alpha * 2);
                }

                // Slide the thumb out towards its edge while fading
                switch(this.alignment) {
                case View.SCROLLBAR_POSITION_DEFAULT:
                    x = viewWidth - this.thumbWidth * alpha / 208 - this.thumbMargin;
                    break;
                case View.SCROLLBAR_POSITION_LEFT:
                    x = this.thumbWidth;
                    x = -x + x * alpha / 208 + this.thumbMargin;
                    break;
                case View.SCROLLBAR_POSITION_RIGHT:
                    x = viewWidth - this.thumbWidth * alpha / 208 - this.thumbMargin;
                    break;
                default:
                    x = 0;
                }

                this.thumbDrawable.setBounds(x, 0, x + this.thumbWidth, this.thumbHeight);
            } else if (this.state == 3) {
                this.thumbDrawable.setAlpha(150);
            }

            // Bounds sit at y 0, so the canvas moves to thumbY for drawing and back afterwards.
            canvas.translate(0.0F, (float)y);
            this.thumbDrawable.draw(canvas);
            canvas.translate(0.0F, (float)(-y));
            // At alpha 0 the fade ends in the hidden state. Otherwise only the thumb's strip is
            // invalidated, which produces the next fade frame.
            if (this.state == 4) {
                if (alpha == 0) {
                    this.setState(0);
                } else {
                    this.scrollView.invalidate(0, y, viewWidth, y + this.thumbHeight);
                }
            }

        }
    }

    /**
     * Pinning cancels a pending fade and shows the thumb. Unpinning while shown restarts the 2 s
     * timer.
     */
    public void setAlwaysVisible(boolean alwaysVisible) {
        this.keepVisible = alwaysVisible;
        if (alwaysVisible) {
            this.handler.removeCallbacks(this.thumbAnimator);
            this.setState(2);
        } else if (this.state == 2) {
            this.handler.postDelayed(this.thumbAnimator, 2000L);
        }

    }

    boolean hitsThumb(float x, float y) {
        // Horizontally any x within thumb width plus margin of its edge counts. Vertically the
        // range runs from thumbY to thumbY + height, inclusive.
        boolean inThumbX = this.alignment == View.SCROLLBAR_POSITION_LEFT ? x < (float)(this.thumbWidth + this.thumbMargin) : x > (float)(this.scrollView.getWidth() - this.thumbWidth - this.thumbMargin);
        boolean inThumbY = y >= this.thumbY && y <= this.thumbY + (float)this.thumbHeight;
        return inThumbX && inThumbY;
    }

    /**
     * Returning true means CusScrollBar keeps the event from ScrollView. A hidden thumb takes
     * nothing.
     */
    boolean onTouch(MotionEvent ev) {
        if (this.state == 0) {
            return false;
        } else {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (this.hitsThumb(ev.getX(), ev.getY())) {
                    this.startDrag();
                    // The drag starts from the scroll position that matches the thumb's current
                    // spot.
                    this.dragStartScroll = ((CusScrollBar)this.scrollView).scrollForThumb(this.thumbY);
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Releasing (or a cancel) returns to shown, restarts the fade timer unless pinned,
                // and tells the navigator that fast scrolling ended.
                if (this.state == 3) {
                    this.setState(2);
                    this.handler.removeCallbacks(this.thumbAnimator);
                    if (!this.keepVisible) {
                        this.handler.postDelayed(this.thumbAnimator, 1950L);
                    }

                    ((PageNavigator)ReaderLayoutManager.getInstance().getLayout().getRenderView().getBaseLogic()).refresh();
                    return true;
                }
            } else if (action == MotionEvent.ACTION_MOVE && this.state == 3) {
                // Centres the thumb under the finger, clamped to the track. Example: height 1000,
                // thumb 52, finger at 20 gives -6, which clamps to 0.
                int height = this.scrollView.getHeight();
                int y = (int)ev.getY();
                int thumb = this.thumbHeight;
                y -= thumb / 2;
                if (y < 0) {
                    y = 0;
                } else if (y + thumb > height) {
                    y = height - thumb;
                }

                if (Math.abs(this.thumbY - (float)y) < this.dragSlop) {
                    return true;
                }

                this.thumbY = (float)y;
                // delta = old - new, so dragging the thumb down passes a negative dy to scrollBy.
                if (this.pageCount < pageCountThreshold) {
                    float scrollY = ((CusScrollBar)this.scrollView).scrollForThumb(this.thumbY);
                    float delta = this.dragStartScroll - scrollY;
                    PageSizeCache.getInstance().getAverageHeight();
                    this.dragStartScroll = scrollY;
                    this.dispatchScroll(delta);
                } else {
                    // Large documents jump to the page under the thumb instead of scrolling
                    // through everything between.
                    this.scrollView.invalidate();
                    this.jumpToDragPosition();
                }

                return true;
            }

            return false;
        }
    }

    public int getThumbHeight() {
        return this.thumbHeight;
    }

    /**
     * pendingPress is updated before the old state is overwritten. State 0 cancels the timer, runs
     * the owner's hide callback and redraws. State 2 resets bounds only when arriving from another
     * state. State 3 cancels the timer, and state 4 invalidates the thumb's strip.
     */
    public void setState(int state) {
        this.updatePendingPress(state, this.state);
        switch(state) {
        case 0:
            this.handler.removeCallbacks(this.thumbAnimator);
            if (this.hideCallback != null) {
                this.hideCallback.run();
            }

            this.scrollView.invalidate();
            break;
        case 1:
        default:
            break;
        case 2:
            if (this.state != 2) {
                this.updateThumbBounds();
            }

            this.handler.removeCallbacks(this.thumbAnimator);
            break;
        case 3:
            this.handler.removeCallbacks(this.thumbAnimator);
            break;
        case 4:
            this.scrollView.invalidate(0, Math.round(this.thumbY), this.scrollView.getWidth(), Math.round(this.thumbY) + this.thumbHeight);
        }

        // The drawable state is refreshed after the store, because it reads the new state.
        this.state = state;
        this.updateDrawableState();
    }

    public int getThumbWidth() {
        return this.thumbWidth;
    }

    public void setThumbResource(@DrawableRes int resId) {
        // The same id skips the reload, which would also reset state and alignment.
        if (this.thumbResId != resId) {
            this.thumbResId = resId;
            this.loadThumbDrawable();
        }
    }

    public boolean isAlwaysVisible() {
        return this.keepVisible;
    }

    void hide() {
        this.setState(0);
    }

    /**
     * One Runnable acts both as the delayed trigger that starts the fade and as each later fade
     * step.
     */
    public class ThumbAnimator implements Runnable {
        long startTime;
        long duration;

        int getFadeAlpha() {
            if (FastScrollThumb.this.getState() != 4) {
                return 208;
            } else {
                long time = SystemClock.uptimeMillis();
                // Linear from 208 down to 0. For example, 100 ms into a 200 ms fade gives 104.
                return time > this.startTime + this.duration ? 0 : (int)(208L - 208L * (time - this.startTime) / this.duration);
            }
        }

        void startFade() {
            this.duration = 200L;
            this.startTime = SystemClock.uptimeMillis();
            FastScrollThumb.this.setState(4);
        }

        @Override
        public void run() {
            // The first run starts the fade; later runs redraw while alpha is above 0 and hide
            // once it reaches 0.
            if (FastScrollThumb.this.getState() != 4) {
                this.startFade();
            } else if (this.getFadeAlpha() > 0) {
                FastScrollThumb.this.scrollView.invalidate();
            } else {
                FastScrollThumb.this.setState(0);
            }

        }
    }
}
