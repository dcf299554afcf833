/*
 * Shows the current painters at full size under a frame half as wide as the view, which the user
 * drags sideways to choose a preview area. While attached, it is registered with the
 * PainterManager observable, and setPainters swaps in a new list and redraws. Touches inside the
 * frame move it by the horizontal change between events, snap it to the left or right half at the
 * edges, and pass its left edge to an optional listener; a finger lifted inside the frame reports
 * a statistics event.
 */
package cn.norvavio.pdf.viewer.sign.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.draw.manager.PainterManager;
import cn.norvavio.pdf.viewer.draw.layer.manager.PainterObservable;
import cn.norvavio.pdf.viewer.sign.brush.model.Painter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：预览画笔显示界面
 */

public class PreviewBrushDrawView extends View implements PainterObservable.PainterObserver {
    private ScrollChangedListener scrollListener = null;
    private Paint borderPaint;
    private int viewWidth;
    private int viewHeight;
    private List<Painter> brushPainters = new ArrayList<>();
    /**
     * Frame in view coordinates; after the first measure it is viewWidth/2 wide and as tall as the
     * view.
     */
    private RectF previewRect;
    /**
     * X of the previous touch event, so each move scrolls by the difference only.
     */
    private float lastX;

    public PreviewBrushDrawView(Context context) {
        this(context, null);
    }

    public PreviewBrushDrawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBrushDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.preview_box));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DisplayUtils.dpToPxInt(getContext(), 1));
        previewRect = new RectF();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PainterManager.getInstance().getObservable().registerObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        PainterManager.getInstance().getObservable().unregisterObserver(this);
        super.onDetachedFromWindow();
    }

    private void onScrollMoved(float nowX) {
        if (scrollListener != null) {
            // The listener gets the left edge from before this move is applied.
            scrollListener.onScrollMoved(previewRect.left);
        }
        scrollBy(nowX - lastX);
        lastX = nowX;
    }

    /**
     * Shifts the frame sideways, forces it to full height, and snaps it to one half when it passes
     * an edge. Example: viewWidth 800, frame 300..700, x = +150 gives 450..850; right reaches 800,
     * so the frame becomes 400..800.
     */
    public void scrollBy(float x) {
        previewRect.left += x;
        previewRect.right += x;
        previewRect.top = 0;
        previewRect.bottom = viewHeight;

        if (previewRect.left <= 0) {
            previewRect.left = 0;
            previewRect.right = (viewWidth >> 1);
        }

        if (previewRect.right >= viewWidth) {
            previewRect.left = (viewWidth >> 1);
            previewRect.right = viewWidth;
        }

        invalidate();
    }

    @Override
    public void setPainters(List<Painter> painters) {
        // A null list becomes an empty one so onDraw can call isEmpty; a given list is kept by
        // reference.
        if (painters == null) {
            brushPainters = new ArrayList<>();
        } else {
            brushPainters = painters;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is drawn first, so strokes appear over its border.
        canvas.drawRect(previewRect, borderPaint);
        if (brushPainters.isEmpty()) {
            return;
        }

        for (int i = 0; i < brushPainters.size(); i++) {
            // Painters draw at zero offset in view coordinates, not relative to the frame.
            brushPainters.get(i).draw(canvas, 0, 0);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Moving left by one pixel makes the clamp fit the frame to the measured size: from the
        // initial empty rect, left becomes -1 and snaps to 0..viewWidth/2; on later measures the
        // frame moves one pixel left unless it is already at the edge.
        scrollBy(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float screenX;
        float screenY;
        screenX = event.getX();
        screenY = event.getY();

        // 如果不包含，直接过滤
        if (!previewRect.contains(screenX, screenY)) {
            // Returning true still consumes the event, so touches outside the frame are swallowed
            // as well.
            return true;
        }


        switch (event.getAction()) {
            // DOWN falls through into MOVE; lastX was just set to this X, so a down scrolls by
            // zero but still notifies the listener.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
            case MotionEvent.ACTION_MOVE:
                onScrollMoved(screenX);
                break;
            case MotionEvent.ACTION_UP:
                // Sent only when the finger lifts inside the frame, since other touches return
                // early.
                StatEventReporter.getInstance().reportSignatureEvent(133, null);
                break;
        }

        return true;
    }

    public void setOnPreviewScollChangedListener(ScrollChangedListener listener) {
        scrollListener = listener;
    }


    /**
     * 预览框滑动监听
     */
    public interface ScrollChangedListener {
        /**
         * 滑动回调
         * @param x 预览框左边界x坐标
         */
        void onScrollMoved(float x);
    }
}
