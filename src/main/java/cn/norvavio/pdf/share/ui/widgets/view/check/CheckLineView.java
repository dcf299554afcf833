/*
 * Draws a round-capped horizontal line across the middle of the view, with its width taken from
 * lineStroke in dp. check and uncheck flip a flag that onDraw reads to choose between a fixed
 * highlight color and dark gray. The setters only store state and invalidate, so each draw uses
 * the latest values.
 */
package cn.norvavio.pdf.share.ui.widgets.view.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal line of a given stroke width, drawn in the accent color while checked.
 */
public class CheckLineView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineStroke = 1f;
    private boolean checked;

    public CheckLineView(Context context) {
        this(context, null);
    }

    public CheckLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getLineStroke() {
        return lineStroke;
    }

    public void setLineStroke(float lineStroke) {
        this.lineStroke = lineStroke;
        invalidate();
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
        linePaint.setColor(checked ? 0xFF1E88E5 : Color.DKGRAY);
        // lineStroke is in dp and is converted here on each draw: a stroke of 3 at density 2 is 6
        // px wide.
        linePaint.setStrokeWidth(lineStroke * getResources().getDisplayMetrics().density);
        float y = getHeight() / 2f;
        // The line is inset by 15% of the width on each side, so a 100 px wide view draws it from
        // x=15 to x=85.
        float pad = getWidth() * 0.15f;
        canvas.drawLine(pad, y, getWidth() - pad, y, linePaint);
    }
}
