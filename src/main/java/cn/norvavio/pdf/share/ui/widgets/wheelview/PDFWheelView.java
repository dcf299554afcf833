/*
 * Shows text items in five visible rows. The middle row is the item lying totalScrollY /
 * itemHeight rows past initPosition. During a touch, finger movement is added straight to
 * totalScrollY, clamped to the item range unless the wheel loops. The gesture detector, using
 * WheelFlingListener, sees every event. When the detector has not handled the event, the end of a
 * touch calls smoothScroll, which schedules an ItemScrollTask to close the remaining offset.
 * Scroll tasks reach the wheel's state through the public getters and setTotalScrollY. Each new
 * task cancels the previous one through scrollFuture.
 */
package cn.norvavio.pdf.share.ui.widgets.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import cn.norvavio.pdf.share.ui.widgets.wheelview.listener.WheelFlingListener;
import cn.norvavio.pdf.share.ui.widgets.wheelview.scroll.ItemScrollTask;
import cn.norvavio.pdf.share.ui.widgets.wheelview.scroll.SmoothScrollTask;
import cn.norvavio.pdf.share.ui.widgets.wheelview.scroll.WheelMessageHandler;

/**
 * Vertical wheel of text items with the selected item in the middle row. It is dragged or flung;
 * when it comes to rest it snaps to the nearest item and reports it. totalScrollY is how far,
 * in pixels, the wheel has turned from initPosition.
 */
public class PDFWheelView extends View {

    public enum ScrollAction {
        CLICK, FLING, DAGGLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_COUNT = 5;
    /**
     * A single thread shared by every wheel runs all scroll tasks, so they run one at a time, even
     * across different wheels.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Handler handler;
    private final GestureDetector gestureDetector;
    private final List<String> items = new ArrayList<>();
    private ScheduledFuture<?> scrollFuture;
    private OnItemSelectedListener listener;
    private boolean loop;
    private boolean drawDividers = true;
    private boolean centerEmphasis = true;
    private int initPosition;
    private float totalScrollY;
    private float itemHeight;
    private float lastY;

    public PDFWheelView(Context context) {
        this(context, null);
    }

    public PDFWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(density);
        // Each row is 40 dp high, and onMeasure asks for five rows, so the wheel is 400 px tall at
        // density 2.
        itemHeight = 40 * density;
        handler = new WheelMessageHandler(this);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setItems(List<String> values, int selected) {
        items.clear();
        if (values != null) {
            items.addAll(values);
        }
        // selected is clamped into the list: with 10 items, -3 becomes 0 and 15 becomes 9, and an
        // empty list gives 0. The scroll is also reset, so the wheel opens on that item.
        initPosition = Math.max(0, Math.min(selected, Math.max(0, items.size() - 1)));
        totalScrollY = 0;
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setDrawDividers(boolean drawDividers) {
        this.drawDividers = drawDividers;
        invalidate();
    }

    /** Whether the middle row is drawn larger and darker than the others. */
    public void setCenterEmphasis(boolean centerEmphasis) {
        this.centerEmphasis = centerEmphasis;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** Index of the item in the middle row. */
    public int getCurrentItem() {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row: with itemHeight 80, initPosition 2 and totalScrollY 130, 130
        // / 80 = 1.625 rounds to 2, which gives item 4.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (loop) {
            // The double modulo keeps negative indexes in range: -1 with 5 items becomes 4.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        return index;
    }

    /** Starts the fling animation at the given speed (pixels per second). */
    public void scrollBy(float velocityY) {
        cancelScroll();
        scrollFuture = EXECUTOR.scheduleWithFixedDelay(new SmoothScrollTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Snaps to the nearest item. */
    public void smoothScroll(ScrollAction action) {
        cancelScroll();
        // The offset is the scroll past the last whole row, kept non-negative: totalScrollY -30
        // with itemHeight 80 gives 50.
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        // Past half a row the wheel moves on to the next row, otherwise it moves back: an offset
        // of 50 gives +30 (landing on -30 + 30 = 0), and an offset of 20 gives -20. The cast drops
        // fractions.
        int distance = (int) (offset > itemHeight / 2f ? itemHeight - offset : -offset);
        scrollFuture = EXECUTOR.scheduleWithFixedDelay(new ItemScrollTask(this, distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    public void cancelScroll() {
        if (scrollFuture != null && !scrollFuture.isCancelled()) {
            scrollFuture.cancel(true);
            scrollFuture = null;
        }
    }

    /** Reports the item in the middle row to the listener. */
    public void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wheel asks for five rows of height, and resolveSize lets an exact or smaller limit
        // from the parent win.
        int height = (int) (itemHeight * VISIBLE_COUNT);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // floor is used instead of rounding so the offset stays within [0, itemHeight) even for a
        // negative scroll: -30 gives steps -1 and an offset of 50.
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - steps * itemHeight;
        int centerIndex = initPosition + steps;
        float x = getWidth() / 2f;
        // The loop draws one extra row above and one below the five visible rows (i from -3 to 3),
        // so rows sliding in at the edges are not blank.
        for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
            int index = centerIndex + i;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - offset;
            // Only the row whose centre lies within half a row of the middle gets the emphasized
            // paint.
            boolean center = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            Paint paint = center && centerEmphasis ? centerPaint : textPaint;
            // The baseline is shifted so the text's vertical middle, rather than its baseline,
            // sits on rowCenter; ascent is negative.
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(items.get(index), x, baseline, paint);
        }
        if (drawDividers) {
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap in progress, so the finger takes over from
                // the current position.
                cancelScroll();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so dy is the finger's own travel; moving the
                // finger up increases totalScrollY and turns the wheel to later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                if (!loop) {
                    // Without looping, the middle row is held between the first and the last item:
                    // with initPosition 2 and 6 items, the range is -160 to 240 px at itemHeight
                    // 80.
                    float top = -initPosition * itemHeight;
                    float bottom = (items.size() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Any other action, including up and cancel, snaps to the nearest row unless the
                // detector handled the event.
                if (!flung) {
                    smoothScroll(ScrollAction.DAGGLE);
                }
                break;
        }
        return true;
    }
}
