package cn.norvavio.pdf.share.ui.widgets.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import cn.norvavio.pdf.picture.widgets.TouchGestureHandler;
import cn.norvavio.pdf.share.ui.widgets.view.gesture.GestureListener;

/**
 * ImageView that shows its picture fitted and centred, and lets the user zoom it with two fingers
 * (from 1x to 3x) and move it while zoomed. While zoomed, the parent (a pager) does not take the
 * drag away, unless the picture already touches the side it is dragged towards. A tap on the
 * picture is a click; a tap beside it goes to the OnOutsidePhotoTapListener when one is set (else
 * it is a click too); a long press is a long click.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final TouchGestureHandler gestureHandler;
    private final GestureDetector tapDetector;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;

    private final GestureListener gestureListener = new GestureListener() {
        @Override
        public void onDrag(float dx, float dy) {
            if (gestureHandler.isScaleInProgress()) {
                return;
            }
            zoomMatrix.postTranslate(dx, dy);
            applyMatrix();
            ViewParent parent = getParent();
            if (parent == null) {
                return;
            }
            // At the edge being dragged towards, or not zoomed, the pager may take the gesture.
            boolean atEdge = getScale() <= MIN_SCALE
                    || (dx > 0 && displayRect.left >= 0)
                    || (dx < 0 && displayRect.right <= getWidth());
            parent.requestDisallowInterceptTouchEvent(!atEdge);
        }

        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
            // A fling ends the drag where the finger left the picture.
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            float scale = getScale();
            if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
                float factor = target / scale;
                zoomMatrix.postScale(factor, factor, focusX, focusY);
                applyMatrix();
            }
        }
    };

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        gestureHandler = new TouchGestureHandler(context, gestureListener);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (outsidePhotoTapListener != null && !displayRect.contains(e.getX(), e.getY())) {
                    outsidePhotoTapListener.onOutsidePhotoTap(PhotoView.this);
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Fits the drawable into the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        zoomMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture over the view: centred on an axis where it is smaller than the view, and
     * with no gap at the sides where it is larger.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            float dx = correction(displayRect.left, displayRect.right, getWidth());
            float dy = correction(displayRect.top, displayRect.bottom, getHeight());
            zoomMatrix.postTranslate(dx, dy);
            displayRect.offset(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        } else {
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Held until the first drag shows whether the pager may have the gesture.
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        tapDetector.onTouchEvent(event);
        return gestureHandler.onTouchEvent(event);
    }
}
