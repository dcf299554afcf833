/*
 * A FrameLayout that draws a supplied Path outline in a 3dp anti-aliased stroke over its own
 * content and forwards window focus changes to a listener. setWillNotDraw(false) is needed because
 * a ViewGroup otherwise skips onDraw.
 */
package cn.norvavio.pdf.reader.shell.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.share.util.DensityUtil;

public class DrawableLayout extends FrameLayout {

    private Paint strokePaint;

    private Paint fillPaint;

    private RectF bounds;

    private Path path;

    /**
     * Receives this layout and the new window focus state each time the window gains or loses
     * focus.
     */
    private View.OnFocusChangeListener focusListener;

    public DrawableLayout(@NonNull Context context) {
        this(context, null);
    }

    public DrawableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtil.dp2px(context, 3));
        strokePaint.setColor(ContextCompat.getColor(context, R.color.pdf_reader_setting_theme_stroke));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setDrawPath supplies a path; passing null clears it.
        if (path != null) {
            canvas.drawPath(path, strokePaint);
            if (fillPaint != null) {
                path.computeBounds(bounds, true);
                canvas.drawRect(bounds, fillPaint);
            }
        }
    }

    public void setOnWindowFocusChangedListener(View.OnFocusChangeListener focusChangeListener) {
        focusListener = focusChangeListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (focusListener != null) {
            focusListener.onFocusChange(this, hasWindowFocus);
        }
    }

    /**
     * Keeps the path by reference and redraws, so later edits to the same Path show on the next
     * invalidate.
     */
    public void setDrawPath(Path path) {
        this.path = path;
        invalidate();
    }
}
