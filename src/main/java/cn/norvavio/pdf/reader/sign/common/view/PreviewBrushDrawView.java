/*
 * Draws the painters pushed to it by the sign-brush registry proxy, which it subscribes to at
 * construction, together with a bordered preview box that the user drags horizontally. A drag that
 * starts inside the box moves it by the finger's x delta. Each move reports the box's left edge to
 * an optional listener, and clamping snaps the box to the left or right half of the view when it
 * reaches either side. Measuring records the view size and nudges the box so it snaps into range.
 * Painters are drawn at zero offset, independent of the box.
 */
package cn.norvavio.pdf.reader.sign.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.sign.brush.model.Painter;
import cn.norvavio.pdf.reader.sign.registry.PainterSource;
import cn.norvavio.pdf.reader.sign.registry.SignBrushRegistry;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewBrushDrawView extends View implements PainterSource.PainterListObserver {
    private RectF previewRect;
    /**
     * setPainters keeps the caller's list itself, not a copy, so later changes to that list show
     * on the next draw.
     */
    private List<Painter> painters = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;
    private Paint borderPaint;
    /**
     * X of the previous touch sample inside the box, used as the base for each drag delta.
     */
    private float lastX;
    private OnPreviewScrollListener scrollListener = null;


    public PreviewBrushDrawView(Context context) {
        this(context, null);
    }

    public PreviewBrushDrawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBrushDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.preview_box));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DisplayUtils.dpToPxInt(getContext(), 1));
        SignBrushRegistry.getInstance().getProxy().registerObserver(this);
        previewRect = new RectF();
    }

    /**
     * The listener receives the left edge as it was before this move is applied.
     */
    private void updateScroll(float nowX) {
        if (scrollListener != null) {
            scrollListener.onPositionChanged(previewRect.left);
        }
        float offset = nowX - lastX;
        moveRect(offset);
        lastX = nowX;
    }

    /**
     * Shifts the box, pins it to the full height, then clamps it. Example with width 1000: a box
     * at 0..500 moved by -1 has left -1, so it snaps to 0..500. A box at 400..900 moved by 200 has
     * right 1100, so it snaps to 500..1000.
     */
    public void moveRect(float offset) {
        previewRect.left += offset;
        previewRect.right += offset;

        previewRect.top = 0;
        previewRect.bottom = viewHeight;

        if (previewRect.left <= 0) {
            previewRect.left = 0;
            previewRect.right = viewWidth >> 1;
        }
        if (previewRect.right >= viewWidth) {
            previewRect.left = viewWidth >> 1;
            previewRect.right = viewWidth;
        }

        invalidate();
    }

    public interface OnPreviewScrollListener {
        void onPositionChanged(float position);
    }

    @Override
    public void setPainters(List<Painter> painters) {
        // Null empties the held list rather than storing null, so onDraw can always call isEmpty.
        if (painters == null) {
            this.painters.clear();
        } else {
            this.painters = painters;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(previewRect, borderPaint);
        if (painters.isEmpty()) {
            return;
        }
        for (int i = 0; i < painters.size(); i++) {
            painters.get(i).draw(canvas, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // The box starts as an empty rect at 0, so moving it by -1 sends left below zero and the
        // clamp places it over the left half at the new size.
        moveRect(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Touches outside the box are consumed but do nothing, so dragging stops as soon as the
        // finger leaves the box.
        boolean handle = previewRect.contains(x, y);
        if (!handle) {
            return true;
        }
        switch (event.getAction()) {
            // Falls through to the move case. The delta is zero on down, but the listener is still
            // told the current position.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
            case MotionEvent.ACTION_MOVE:
                updateScroll(x);
                break;
            case MotionEvent.ACTION_UP:
                // Reports a signature analytics event when a touch inside the box is released.
                StatEventReporter.getInstance().reportSignatureEvent(133, null);
                break;
        }

        return true;
    }

    public void setOnPreviewScollChangedListener(OnPreviewScrollListener listener) {
        scrollListener = listener;
    }


}
