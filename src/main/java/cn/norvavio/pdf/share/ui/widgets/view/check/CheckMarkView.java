/*
 * Draws a filled circle of mainColor, which comes only from the mainColor attribute (black by
 * default), and overlays a white check stroke while checked. The checked flag starts from the
 * checked attribute and is then changed by check and uncheck. Both invalidate, so onDraw repaints
 * with the new state. getMainColor lets callers read which color this swatch stands for.
 */
package cn.norvavio.pdf.share.ui.widgets.view.check;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.pdf.share.R;

/**
 * Round swatch of its main color that draws a check mark while checked.
 */
public class CheckMarkView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markPath = new Path();
    private int mainColor = Color.BLACK;
    private boolean checked;

    public CheckMarkView(Context context) {
        this(context, null);
    }

    public CheckMarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markPaint.setStyle(Paint.Style.STROKE);
        // The check stroke is 2 dp wide, converted to pixels with the screen density.
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setColor(Color.WHITE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckMarkView);
            mainColor = a.getColor(R.styleable.CheckMarkView_mainColor, mainColor);
            checked = a.getBoolean(R.styleable.CheckMarkView_checked, false);
            // recycle hands the TypedArray back to the framework, so both values must be read
            // before this call.
            a.recycle();
        }
    }

    public int getMainColor() {
        return mainColor;
    }

    public void check() {
        checked = true;
        invalidate();
    }

    public void uncheck() {
        checked = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The circle fills the shorter side: a 60x40 view gets radius 20, centred at (30, 20).
        float radius = Math.min(w, h) / 2f;
        fillPaint.setColor(mainColor);
        canvas.drawCircle(w / 2f, h / 2f, radius, fillPaint);
        if (checked) {
            // The same Path object is reused on every draw, so it must be cleared first or the
            // segments would pile up.
            markPath.reset();
            // The mark's points are fractions of the width and the height, so a non-square view
            // stretches it: a 60x40 view gives (18, 20), (27, 26) and (43.2, 14.4).
            markPath.moveTo(w * 0.3f, h * 0.5f);
            markPath.lineTo(w * 0.45f, h * 0.65f);
            markPath.lineTo(w * 0.72f, h * 0.36f);
            canvas.drawPath(markPath, markPaint);
        }
    }
}
