/*
 * Draws a round swatch filled with a color taken from the circleColor attribute or from setColor,
 * black by default. Selection is View's own selected state. setColor and setSelected only store
 * their value and invalidate, and onDraw reads both on each pass, shrinking the fill and adding a
 * ring while selected.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.pdf.share.R;

/**
 * Round color swatch. A selected swatch gets a ring around it.
 */
public class CircleColorView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is 2 dp wide, converted to pixels with the screen density, so it is 4 px at
        // density 2.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xFF1E88E5);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleColorView);
            color = a.getColor(R.styleable.CircleColorView_circleColor, color);
            a.recycle();
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves room for the ring's stroke: a 48x40 px view at density 2 gives min(24,
        // 20) - 4 = 16.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // A view too small for the ring, or not yet laid out, draws nothing at all.
        if (radius <= 0) {
            return;
        }
        fillPaint.setColor(color);
        // While selected, the fill shrinks to 70% of the radius (11.2 px in the example above),
        // leaving a gap inside the ring.
        canvas.drawCircle(cx, cy, isSelected() ? radius * 0.7f : radius, fillPaint);
        if (isSelected()) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
    }
}
