/*
 * Mirrors the document's scroll position in a ScrollView, so the platform scrollbars and an
 * optional fast-scroll thumb show where the reader is, without scrolling any child content. The
 * position is kept as unrounded docScrollY/docScrollX. Drag deltas (onDragScroll), page resyncs
 * (updateForPage) and layout moves (applyLayoutBounds) change it. updateScrollOffsets then clamps
 * and rounds it into verticalOffset/horizontalOffset, which the computeXxxScrollOffset overrides
 * report. The vertical range is PageSizeCache's total height times the zoom. A fast fling or drag
 * creates a FastScrollThumb. The thumb draws in onDraw, sees touches before the ScrollView and,
 * when it hides, runs hideThumbTask to bring the platform bar back.
 */
package cn.norvavio.pdf.reader.renderattached.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.readmode.RenderViewAdapter;
import cn.norvavio.pdf.viewer.reader.listener.page.PageLayout;

public class CusScrollBar extends ScrollView {
   /**
    * Fling speed in pixels per second: 2000 per density unit, so a density of 3 gives 6000.
    */
   protected static final float flingVelocityThreshold = 2000.0F * ScreenInfo.getDensity();
   public int verticalOffset = 0;
   public int horizontalOffset = 0;
   /**
    * Unrounded document scroll in pixels at the current zoom. It may go negative, while the int
    * offsets derived from it never do.
    */
   public float docScrollY = 0.0F;
   public float docScrollX = 0.0F;
   private boolean fastScrollEnabled;
   /**
    * Bounds from the previous applyLayoutBounds call. The constructor sets left to -1 to mean "no
    * bounds yet", so the first layout does not shift the scroll position.
    */
   private RectF lastBounds = new RectF();
   private long lastMoveTime = 0L;
   private boolean firstMove = true;
   /**
    * When true, the next drag first resyncs to the current page and then clears the flag.
    */
   private boolean needsInitialScroll;
   /**
    * Runs from FastScrollThumb.setState(0) when the thumb finishes hiding. It sets the field
    * directly instead of calling setFastScrollEnabled, so the thumb object is kept for reuse and
    * the platform vertical bar returns.
    */
   private Runnable hideThumbTask = new Runnable() {
      @Override
      public void run() {
         CusScrollBar.this.fastScrollEnabled = false;
         CusScrollBar.this.renderView.setFastScrollBarShowing(false);
         CusScrollBar.this.setVerticalScrollBarEnabled(true);
      }
   };
   private FastScrollThumb thumb;
   private PDFRenderView renderView;

   /**
    * Scroll Y is the page's cached top times the zoom, minus the page rect's current top, plus the
    * view's layout top. Example: top 1000 at zoom 2 gives 2000; a page rect top of -150 makes
    * 2150; a bounds top of 0 leaves 2150. Nothing happens outside the mode-one handler or for an
    * empty page rect.
    */
   private void updateForPage(int page) {
      if (this.getPageExpand() != null) {
         RectF page_bounds = this.getPageExpand().getPageRect(page);
         if (page_bounds != null && !page_bounds.isEmpty()) {
            this.docScrollY = (float)PageSizeCache.getInstance().getPageTop(page) * this.renderView.getScrollMgr().getZoom();
            this.docScrollY -= page_bounds.top;
            this.docScrollY += this.lastBounds.top;
            RectF local_bounds = this.getPageExpand().getPageBounds(false);
            // Positive when the page bounds start left of this view, meaning the content is panned
            // to the left.
            this.docScrollX = (float)this.getLeft() - local_bounds.left;
            this.updateScrollOffsets();
            this.updateThumbPosition();
            this.invalidate();
         }
      }
   }

   private boolean hasHandler() {
      return this.getHandler() != null;
   }

   public CusScrollBar(Context context, PDFRenderView renderView) {
      super(context);
      this.renderView = renderView;
      this.setOverScrollMode(OVER_SCROLL_NEVER);
      this.setScrollbarFadingEnabled(true);
      this.setHorizontalScrollBarEnabled(true);
      this.setFastScrollEnabled(false);
      this.setVerticalScrollBarEnabled(true);
      // Page heights set the scroll range, so the view redraws when they change. postInvalidate is
      // used because PageSizeCache may notify from its loading thread.
      PageSizeCache.getInstance().addListener(new Runnable() {
         @Override
         public void run() {
            CusScrollBar.this.postInvalidate();
         }
      });
      this.lastBounds.left = -1.0F;
      if (DisplayUtils.isRtlLayout()) {
         this.setLayoutDirection(LAYOUT_DIRECTION_RTL);
      }

   }

   /**
    * Total height times zoom, truncated. For example 5000 × 1.5 gives 7500. A zero or negative
    * result, as when no document is loaded, falls back to the view height, which leaves nothing to
    * scroll.
    */
   private int toScrollRange(float zoom) {
      int range = (int)((float)PageSizeCache.getInstance().getTotalHeight() * zoom);
      return range > 0 ? range : this.getHeight();
   }

   private void updateThumbPosition() {
      if (this.thumb != null) {
         int verticalScrollRange = this.computeVerticalScrollRange();
         int verticalScrollExtent = this.computeVerticalScrollExtent();
         float thumbY = this.thumb.thumbPositionFor((float)this.verticalOffset, verticalScrollExtent, verticalScrollRange);
         this.thumb.setThumbY(thumbY);
      }

   }

   /**
    * Negative positions clamp to 0 and others round to the nearest pixel. For example 12.6 becomes
    * 13 and -4.2 becomes 0.
    */
   private void updateScrollOffsets() {
      if (this.docScrollY < 0.0F) {
         this.verticalOffset = 0;
      } else {
         this.verticalOffset = Math.round(this.docScrollY);
      }

      if (this.docScrollX < 0.0F) {
         this.horizontalOffset = 0;
      } else {
         this.horizontalOffset = Math.round(this.docScrollX);
      }

      this.requestLayout();
   }

   /**
    * Returns a handler only while the view is attached (it has a Handler) and the read mode is
    * mode one. Callers treat null as "use the defaults".
    */
   private RenderViewAdapter getPageExpand() {
      if (this.hasHandler()) {
         if (ReadModeStateMgr.getInstance().isModeOne()) {
            return this.renderView.getReadMgrExpand().getScrollHandler();
         }
      }

      return null;
   }

   /**
    * The inverse of thumbPositionFor. It maps the thumb's travel (height - thumbHeight) onto the
    * scroll range (content - extent) and clamps to [0, range]. Example: content 10000, extent
    * 1000, height 1000, thumb 52, thumbY 474 gives 474 × 9000 / 948 = 4500. The thumb must exist.
    */
   public float scrollForThumb(float thumbY) {
      float contentHeight = (float)this.computeVerticalScrollRange();
      int verticalScrollExtent = this.computeVerticalScrollExtent();
      int viewHeight = this.getHeight();
      int thumbHeight = this.thumb.getThumbHeight();
      float scrollRange = contentHeight - (float)verticalScrollExtent;
      float selectedY = thumbY * scrollRange / (float)(viewHeight - thumbHeight);
      if (selectedY < 0.0F) {
         selectedY = 0.0F;
      } else if ((float)verticalScrollExtent + selectedY > contentHeight) {
         selectedY = scrollRange;
      }

      return selectedY;
   }

   /**
    * Only vertical speed counts. setFastScrollEnabled may still refuse, for instance for a
    * one-page document.
    */
   public void onFling(float vx, float vy) {
      if (Math.abs(vy) >= flingVelocityThreshold) {
         this.setVerticalScrollBarEnabled(false);
         this.renderView.setFastScrollBarShowing(true);
         this.setFastScrollEnabled(true);
         this.updateThumbPosition();
         this.invalidate();
      }

   }

   /**
    * The arguments are ignored; the position is simply resynced to the current page.
    */
   public void onPageChanged(float relativeOffset, float flingHeight, float progress) {
      int selectedIndex = this.renderView.getReadMgr().getCurrentPage();
      this.updateForPage(selectedIndex);
   }

   public void scrollToPage(int pageIndex) {
      this.updateForPage(pageIndex);
   }

   /**
    * The parent must use FrameLayout params. In full screen the height stretches down to the
    * bottom of the draw rect.
    */
   public void applyLayoutBounds(RectF bounds) {
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.getLayoutParams();
      lp.topMargin = (int)bounds.top;
      lp.leftMargin = (int)bounds.left;
      lp.width = (int)bounds.width();
      lp.height = (int)(PageLayout.isFullScreen() ? DrawWindowManager.getInstance().getDrawRect().bottom - bounds.top : bounds.height());
      this.setLayoutParams(lp);
      // updateForPage adds lastBounds.top, so a later move of the view must shift the scroll
      // position by the same amount. For example, a top that moves from 0 to 60 adds 60 to
      // docScrollY.
      if (this.lastBounds.left != -1.0F) {
         float yDiff = bounds.top - this.lastBounds.top;
         this.docScrollY += yDiff;
         float xDiff = bounds.left - this.lastBounds.left;
         this.docScrollX += xDiff;
         this.updateScrollOffsets();
      }

      this.lastBounds.set(bounds);
   }

   public boolean isFastScrolling() {
      return this.fastScrollEnabled && this.thumb.isAlwaysVisible();
   }

   /**
    * Used by the thumb's page jump so the offsets match the spot the thumb points at.
    */
   public void setDocScrollY(float scrollY) {
      this.docScrollY = scrollY;
      this.verticalOffset = Math.round(this.docScrollY);
      this.invalidate();
   }

   /**
    * The document position moves opposite to the finger delta.
    */
   public void onDragScroll(float dx, float dy) {
      if (this.needsInitialScroll) {
         int selectedIndex = this.renderView.getReadMgr().getCurrentPage();
         this.updateForPage(selectedIndex);
         this.needsInitialScroll = false;
      }

      this.docScrollY -= dy;
      this.docScrollX -= dx;
      this.updateScrollOffsets();
      this.awakenScrollBars();
      this.firstMove = false;
      long currentTime = System.currentTimeMillis();
      // Speed is only measured from the second move onward, and only when time has passed, so the
      // divisor is never zero. Example at density 2: the limit is 4000 × 2.5 = 10000 px/s. A move
      // of 120 px in 10 ms gives 12000, which turns fast mode on.
      if (this.lastMoveTime > 0L && !this.fastScrollEnabled && currentTime > this.lastMoveTime) {
         float velocity = 1000.0F * Math.abs(dy) / (float)(currentTime - this.lastMoveTime);
         if ((double)velocity >= (double)flingVelocityThreshold * 2.5D) {
            this.setVerticalScrollBarEnabled(false);
            this.setFastScrollEnabled(true);
         }
      } else if (this.fastScrollEnabled) {
         this.setVerticalScrollBarEnabled(false);
      }

      this.lastMoveTime = currentTime;
      this.updateThumbPosition();
      this.invalidate();
   }

   @Override
   protected int computeHorizontalScrollOffset() {
      return this.horizontalOffset;
   }

   /**
    * Without a mode-one handler this uses ScrollView's own range; otherwise it uses the page
    * bounds width.
    */
   @Override
   protected int computeHorizontalScrollRange() {
      if (this.getPageExpand() == null) {
         return super.computeHorizontalScrollRange();
      } else {
         RectF bounds = this.getPageExpand().getPageBounds(false);
         return Math.round(bounds.width());
      }
   }

   @Override
   protected int computeVerticalScrollOffset() {
      return this.verticalOffset;
   }

   /**
    * Without a render view or scroll manager, the range equals the height, so nothing scrolls.
    */
   @Override
   protected int computeVerticalScrollRange() {
      if (this.renderView != null && this.renderView.getScrollMgr() != null) {
         float zoom = this.renderView.getScrollMgr().getZoom();
         return this.toScrollRange(zoom);
      } else {
         return this.getHeight();
      }
   }

   /**
    * Reports the thumb's width while fast scrolling with the thumb pinned visible.
    */
   @Override
   public int getVerticalScrollbarWidth() {
      if (this.isFastScrolling()) {
         return Math.max(super.getVerticalScrollbarWidth(), this.thumb.getThumbWidth());
      } else {
         return super.getVerticalScrollbarWidth();
      }
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // The thumb is drawn only while fast mode is on.
      if (this.thumb != null && this.fastScrollEnabled) {
         this.thumb.drawThumb(canvas);
      }

   }

   @Override
   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      if (this.thumb != null) {
         this.thumb.layoutThumb(width, height, oldWidth, oldHeight);
         this.updateThumbPosition();
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      // Events the thumb consumes never reach ScrollView's own scrolling.
      return this.thumb != null && this.thumb.onTouch(ev) ? true : super.onTouchEvent(ev);
   }

   public void setFastScrollAlwaysVisible(boolean alwaysShow) {
      if (alwaysShow && !this.fastScrollEnabled) {
         this.setFastScrollEnabled(true);
      }

      if (this.thumb != null) {
         this.thumb.setAlwaysVisible(alwaysShow);
      }

   }

   /**
    * Fast mode is forced off for documents of one page or fewer, or when the content fits the
    * view, and the platform bar is restored instead.
    */
   public void setFastScrollEnabled(boolean enabled) {
      if (DocumentManager.getInstance().getPageCount() <= 1 || this.computeVerticalScrollRange() <= this.getHeight()) {
         this.setVerticalScrollBarEnabled(true);
         enabled = false;
      }

      this.fastScrollEnabled = enabled;
      this.renderView.setFastScrollBarShowing(enabled);
      if (enabled) {
         if (this.thumb != null) {
            return;
         }

         // An existing thumb is reused, so pin and alignment settings carry over.
         this.thumb = new FastScrollThumb(this.getContext(), this, this.hideThumbTask);
      } else {
         if (this.thumb == null) {
            return;
         }

         // hide() reaches hideThumbTask through setState(0) before the thumb is dropped.
         this.thumb.hide();
         this.thumb = null;
      }

   }

   public void setThumbDrawable(@DrawableRes int resId) {
      if (this.thumb != null) {
         this.thumb.setThumbResource(resId);
      }

   }

   /**
    * Keeps the thumb on the same side as the platform bar.
    */
   @Override
   public void setVerticalScrollbarPosition(int position) {
      super.setVerticalScrollbarPosition(position);
      if (this.thumb != null) {
         this.thumb.setAlignment(position);
      }

   }
}
