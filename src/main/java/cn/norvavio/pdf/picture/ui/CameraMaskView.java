package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: dims the preview outside a document guide frame and marks the
 * frame's corners. The frame keeps the aspect ratio given by setFrameSize, fitted to the width.
 */
public class CameraMaskView extends View {

    /**
     * Share of the preview width and height left outside the guide frame on each side.
     */
    private static final float FRAME_INSET = 0.08f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Path maskPath = new Path();
    private int frameWidth;
    private int frameHeight;

    public CameraMaskView(Context context) {
        this(context, null);
    }

    public CameraMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(0x66000000);
        maskPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Size of the preview area, in any unit: only its ratio is used.
     */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameWidth <= 0 || frameHeight <= 0 || getWidth() == 0) {
            return;
        }
        // The preview fills the width from the top, as CameraTextureView measures it.
        float previewWidth = getWidth();
        float previewHeight = Math.min(getHeight(), previewWidth * frameHeight / frameWidth);
        float insetX = previewWidth * FRAME_INSET;
        float insetY = previewHeight * FRAME_INSET;
        frame.set(insetX, insetY, previewWidth - insetX, previewHeight - insetY);

        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, previewWidth, previewHeight, Path.Direction.CW);
        maskPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);

        float corner = Math.min(frame.width(), frame.height()) / 8;
        drawCorner(canvas, frame.left, frame.top, corner, corner);
        drawCorner(canvas, frame.right, frame.top, -corner, corner);
        drawCorner(canvas, frame.left, frame.bottom, corner, -corner);
        drawCorner(canvas, frame.right, frame.bottom, -corner, -corner);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }
}
