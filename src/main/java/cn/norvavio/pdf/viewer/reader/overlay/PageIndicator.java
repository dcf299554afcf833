/*
 * Draws a small page-number label above and to the right of a given point on the reader canvas,
 * then fades it out. show() marks the label visible, records the time and posts hideTask on the
 * main looper. hideTask re-posts itself until 700 ms have passed since the latest show(), then
 * restarts the fade animator. drawPageNumber() sizes a box from a sizing label, and drawLabel()
 * paints it; while the animator is not started, drawLabel() takes its alpha from the animator and
 * asks the RefreshListener for another frame. When the animator flips to started, onStart() clears
 * the visible flag, so show() must set the flag after calling start().
 */
package cn.norvavio.pdf.viewer.reader.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.animation.AnimationUtils;

import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class PageIndicator implements TransformAnimator.StartListener {
    /**
     * show() starts this animator and hideTask restarts it; while it is not started, drawLabel()
     * reads its alpha from it.
     */
    private FadeAnimator fadeAnimator;
    /**
     * One Rect reused on every frame, first for the text measurement and then as the label box.
     */
    private Rect bounds;
    private RectF boundsF;
    private boolean enabled;
    /**
     * Keeps at most one hideTask pending on the handler.
     */
    private boolean hideScheduled;
    private Runnable hideTask;
    /**
     * Uptime of the latest show(), which hideTask compares against.
     */
    private long lastShowTime;
    private Handler handler;
    private RefreshListener callback;
    private float textSize;
    /**
     * Unscaled size from initDimensions(); drawPageNumber() derives textSize from it on every
     * frame, so the 0.8 factor does not compound.
     */
    private float baseTextSize;
    private int edgeMargin;
    private int verticalPadding;
    private int horizontalPadding;
    private int cornerRadius;
    private Path path;
    private TextPaint textPaint;
    private Paint.FontMetricsInt fontMetrics;
    private StringBuilder textBuilder;
    /**
     * Set by show() and cleared by onStart(); shouldShow() requires it.
     */
    private boolean visible;

    public interface RefreshListener {
        void onRefresh();
    }

    public PageIndicator(PDFRenderView renderView, RefreshListener refreshListener) {
        this.visible = false;
        this.enabled = true;
        this.bounds = new Rect();
        this.boundsF = new RectF();
        this.path = new Path();
        this.textPaint = new TextPaint();
        this.fontMetrics = new Paint.FontMetricsInt();
        this.textBuilder = new StringBuilder();
        this.fadeAnimator = null;
        // Example: show() at t=0 posts the task for t=700; a second show() at t=500 moves
        // lastShowTime, so the task finds 200 ms elapsed and re-posts itself for 500 ms, hiding at
        // t=1200.
        this.hideTask = new Runnable() {
            @Override
            public void run() {
                PageIndicator.this.hideScheduled = false;
                long elapsed = Math.abs(SystemClock.uptimeMillis() - PageIndicator.this.lastShowTime);
                if (elapsed < 700) {
                    PageIndicator.this.handler.postDelayed(this, 700 - elapsed);
                    PageIndicator.this.hideScheduled = true;
                    return;
                }
                // Restarting clears the animator's started flag, so the next drawLabel() begins
                // fading; the refresh requests that frame.
                PageIndicator.this.fadeAnimator.restart(AnimationUtils.currentAnimationTimeMillis());
                if (PageIndicator.this.callback != null) {
                    PageIndicator.this.callback.onRefresh();
                }
            }
        };
        initDimensions(renderView.getContext());
        this.callback = refreshListener;
        // The handler is bound to the main looper, so hideTask runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.fadeAnimator = new FadeAnimator(1.0f, 0.0f);
        this.fadeAnimator.setDuration(500);
        // With this listener set, the animator calls onStart() when it becomes started.
        this.fadeAnimator.setListener(this);
    }

    /**
     * Fills rect with the tight bounds of text at the current textSize and returns that same rect.
     */
    private Rect measureText(String text, Rect rect) {
        this.textPaint.setTextSize(this.textSize);
        // Measuring uses the same size as drawing.
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * Turns a zero-based index into a one-based string, reusing one builder; for example, 0 gives
     * "1".
     */
    private String formatPageNumber(int pageIndex) {
        this.textBuilder.setLength(0);
        this.textBuilder.append(pageIndex + 1);
        return this.textBuilder.toString();
    }

    private void initDimensions(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 this gives text size 28, margin 24, both paddings 20 and corner radius 4.
        this.textSize = (float) ((int) (14.0f * density));
        this.edgeMargin = (int) (12.0f * density);
        this.horizontalPadding = (int) (10.0f * density);
        this.verticalPadding = (int) (10.0f * density);
        this.cornerRadius = (int) (density * 2.0f);
        this.baseTextSize = this.textSize;
    }

    // Draws either a rounded box or a box with a right-pointing tip.
    private void drawBackground(Canvas canvas, Rect bounds, float alpha, boolean isBox) {
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(-1728053248);
        // The fade factor (0 to 1) scales the colour's own alpha channel to get the paint alpha;
        // at factor 0.5 the fill is half as opaque as the colour.
        alpha *= (float) Color.alpha(-1728053248);
        this.textPaint.setAlpha((int) alpha);
        if (isBox) {
            this.boundsF.set(bounds);
            canvas.drawRoundRect(this.boundsF, (float) this.cornerRadius, (float) this.cornerRadius, this.textPaint);
            return;
        }
        this.path.rewind();
        this.path.setFillType(Path.FillType.WINDING);
        this.path.moveTo((float) bounds.left, (float) bounds.top);
        this.path.lineTo((float) bounds.right, (float) bounds.top);
        // The tip sits half the box height to the right of the box at its vertical centre; a 40 px
        // tall box gets a 20 px tip.
        this.path.lineTo((float) (bounds.right + (bounds.height() >> 1)), ((float) bounds.centerY()) + 0.0f);
        this.path.lineTo((float) bounds.right, (float) bounds.bottom);
        this.path.lineTo((float) bounds.left, (float) bounds.bottom);
        this.path.lineTo((float) bounds.left, (float) bounds.top);
        this.path.close();
        canvas.drawPath(this.path, this.textPaint);
    }

    private void drawLabel(Canvas canvas, Rect bounds, String text, boolean isColorLight) {
        float alpha = 1.0f;
        // Not started means the label is fading; a started animator leaves alpha at 1.
        if (!this.fadeAnimator.isStarted()) {
            this.fadeAnimator.advance(AnimationUtils.currentAnimationTimeMillis());
            alpha = this.fadeAnimator.getTransformation().getAlpha();
            if (this.callback != null) {
                // Each faded frame requests another redraw so that the fade keeps advancing.
                this.callback.onRefresh();
            }
        }
        canvas.save();
        // drawPageNumber() passes true, so the background is the rounded box.
        drawBackground(canvas, bounds, alpha, isColorLight);
        this.boundsF.set(bounds);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(-1);
        // Anti-alias plus subpixel text; it resets flags left by measureText().
        this.textPaint.setFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setMaskFilter(null);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);
        // The text alpha is scaled the same way as the background alpha, using white's alpha
        // channel.
        alpha *= (float) Color.alpha(-1);
        this.textPaint.setAlpha((int) alpha);
        this.textPaint.getFontMetricsInt(this.fontMetrics);
        // From here, alpha holds the font's line height (bottom minus top) rather than an opacity.
        alpha = (float) (this.fontMetrics.bottom - this.fontMetrics.top);
        // Centres the line box vertically. Example: box height 60 and line height 40 give a 10 px
        // gap, so the baseline is bottom - 10 - fm.bottom.
        canvas.drawText(text, this.boundsF.left + (this.boundsF.width() / 2.0f), this.boundsF.bottom - ((this.boundsF.height() - alpha) / 2.0f) - this.fontMetrics.bottom, this.textPaint);
        canvas.restore();
    }

    // Showing the indicator is switched off.
    private boolean canShow() {
        return false;
    }

    private boolean shouldShow() {
        return this.enabled && this.visible;
    }

    /**
     * Called by the animator when show() starts it; show() sets visible back to true right after.
     */
    @Override
    public void onStart() {
        this.visible = false;
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }

    /**
     * Draws nothing unless the indicator is enabled and visible; page is a zero-based index.
     */
    public void drawPageNumber(Canvas canvas, int x, int y, int page) {
        if (shouldShow()) {
            this.textSize = this.baseTextSize * 0.8f;
            // The label is sized for at least two digits, or for the page count.
            int value = 88;
            int pageCount = DocumentManager.getInstance().getPageCount();
            // Documents of 99 pages or more size the box by the page count; for example, 250 pages
            // measure "251", and fewer pages measure "89".
            if (pageCount >= 99) {
                value = pageCount;
            }
            String sizingLabel = formatPageNumber(value);
            this.bounds.setEmpty();
            Rect box = measureText(sizingLabel, this.bounds);
            int width = box.width();
            int height = box.height();
            // Averages the two paddings (20 and 20 give 20) and adds the result once to the width
            // and height, not once per side.
            int padding = (this.horizontalPadding + this.verticalPadding) >> 1;
            value = this.edgeMargin >> 1;
            box.setEmpty();
            // Example with x=100, y=300, text height 28 and half-margin 12: top = 300-28-12-20 =
            // 240 and bottom = 240+28+20 = 288, so the box ends 12 px above y.
            box.left = x + value;
            box.top = (y - height) - value;
            box.top -= padding;
            box.right = box.left + width;
            box.right += padding;
            box.bottom = box.top + height;
            box.bottom += padding;
            drawLabel(canvas, box, formatPageNumber(page), true);
        }
    }

    public void show() {
        if (this.enabled && canShow()) {
            this.fadeAnimator.start();
            this.visible = true;
            this.lastShowTime = SystemClock.uptimeMillis();
            // A task already pending reads the new lastShowTime and delays itself, so there is no
            // need to post a second one.
            if (!this.hideScheduled) {
                this.handler.postDelayed(this.hideTask, 700);
                this.hideScheduled = true;
            }
        }
    }
}
