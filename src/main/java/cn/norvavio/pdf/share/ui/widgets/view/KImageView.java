package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView used for page thumbnails and previews; it can draw a border of a given color and
 * width (in pixels) around the image, e.g. to mark the selected page.
 */
public class KImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderSize;

    public KImageView(Context context) {
        this(context, null);
    }

    public KImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** Border width in pixels; 0 draws no border. */
    public void setBorderBoldSize(int size) {
        borderSize = Math.max(0, size);
        borderPaint.setStrokeWidth(borderSize);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderSize > 0) {
            float half = borderSize / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
