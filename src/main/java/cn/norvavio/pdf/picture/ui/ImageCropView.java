package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.picture.crop.CropTouchController;
import cn.norvavio.pdf.picture.data.DirectedPoint;
import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.widgets.ImageFitMatrix;

/**
 * Shows a picture (the fill bitmap of a quadrangle, turned by its rotation) fitted into the view,
 * with the crop quadrangle and its handles on top. While cropping is enabled, touches drag the
 * handles through a CropTouchController. Points stay in bitmap coordinates.
 */
public class ImageCropView extends View {

    /**
     * Told when a touch on the view starts and ends.
     */
    public interface CropStateListener {
        void onTouchStart(boolean onHandle);

        void onTouchEnd();
    }

    /**
     * Told of every touch event, with the handle under the finger (null for none).
     */
    public interface CropPointListener {
        void onPointTouch(DirectedPoint point, MotionEvent event);
    }

    private final ImageFitMatrix fitMatrix = new ImageFitMatrix();
    private final CropTouchController touchController;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bitmapRect = new RectF();
    private final Path shapePath = new Path();
    private final float handleRadius;
    private PictureQuadrangle shape;
    private boolean cropEnabled = false;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 8 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        handlePaint.setStyle(Paint.Style.FILL);
        // Handles are hit within 24dp of the finger.
        touchController = new CropTouchController(this, 24 * density);
    }

    public ImageFitMatrix getFitMatrix() {
        return fitMatrix;
    }

    public PictureQuadrangle getShape() {
        return shape;
    }

    /**
     * Shows the quadrangle and its fill bitmap; the view edits this same object.
     */
    public void setData(PictureQuadrangle quadrangle) {
        this.shape = quadrangle;
        fitImage();
        invalidate();
    }

    public void setCropEnabled(boolean enabled) {
        this.cropEnabled = enabled;
        invalidate();
    }

    private void fitImage() {
        if (shape != null && getWidth() > 0 && getHeight() > 0) {
            fitMatrix.fitImage(0, 0, getWidth(), getHeight(), shape);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shape == null) {
            return;
        }
        Bitmap bitmap = shape.getFill();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF bounds = fitMatrix.getImageBounds();
        float scale = fitMatrix.getScale();
        bitmapRect.set(bounds.left, bounds.top,
                bounds.left + bitmap.getWidth() * scale, bounds.top + bitmap.getHeight() * scale);

        int saveCount = canvas.save();
        // The picture and the shape turn together about the view centre.
        canvas.concat(fitMatrix.getMatrix());
        canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
        if (cropEnabled) {
            drawShape(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    private void drawShape(Canvas canvas) {
        // A crossed quadrangle, which cannot be cropped, is drawn red.
        int color = shape.isQuadrangle() ? 0xff1f69eb : 0xffe53935;
        linePaint.setColor(color);
        shapePath.reset();
        moveTo(shape.getpLT(), true);
        moveTo(shape.getpRT(), false);
        moveTo(shape.getpRB(), false);
        moveTo(shape.getpLB(), false);
        shapePath.close();
        canvas.drawPath(shapePath, linePaint);

        handlePaint.setColor(color);
        DirectedPoint[] handles = {shape.getpLT(), shape.getpRT(), shape.getpRB(), shape.getpLB(),
                shape.getpTC(), shape.getpBC(), shape.getpLC(), shape.getpRC()};
        for (int i = 0; i < handles.length; i++) {
            // Edge handles are drawn only where the controller lets edges move.
            if (i >= 4 && !touchController.allowsEdgeDrag()) {
                break;
            }
            canvas.drawCircle(fitMatrix.imageToViewX(handles[i].getX()),
                    fitMatrix.imageToViewY(handles[i].getY()), handleRadius, handlePaint);
        }
        touchController.drawHandle(canvas, handlePaint);
    }

    private void moveTo(DirectedPoint point, boolean first) {
        float x = fitMatrix.imageToViewX(point.getX());
        float y = fitMatrix.imageToViewY(point.getY());
        if (first) {
            shapePath.moveTo(x, y);
        } else {
            shapePath.lineTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled || shape == null || shape.getFill() == null) {
            return super.onTouchEvent(event);
        }
        return touchController.onTouchEvent(event);
    }
}
