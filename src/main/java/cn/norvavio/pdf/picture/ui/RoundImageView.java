/*
 * Image view that scales its drawable to fill the view and clips it to a rounded rectangle. onDraw
 * paints the rectangle into an offscreen layer and switches the paint to SRC_IN, so the picture
 * keeps pixels only inside that shape, then merges the layer back. updateMatrix supplies the
 * centre-crop transform, and toBitmap turns any drawable into a bitmap that can be drawn.
 */
package cn.norvavio.pdf.picture.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.norvavio.pdf.picture.R;

public class RoundImageView extends AppCompatImageView {

    private Paint paint;
    private Matrix matrix;
    private int radius;
    private Xfermode xfermode;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.round_image_view);
        // Without a round_image_radius attribute, the corner radius falls back to 9 pixels.
        radius = typedArray.getDimensionPixelOffset(R.styleable.round_image_view_round_image_radius, 9);
        typedArray.recycle();

        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap, sized by its intrinsic size, or by the view's size where the intrinsic size is not
     * positive.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void updateMatrix() {
        matrix.reset();
        if (getDrawable() == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        Drawable drawable = getDrawable();
        int drawableWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int drawableHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // The larger scale makes the picture cover the whole view, and the overflow is cropped.
        // Example: a 200x100 view and a 100x100 drawable give scale 2, so the image is 200x200 and
        // is shifted by (0, -50) to centre it.
        float scale = Math.max(width / (float) drawableWidth, height / (float) drawableHeight);
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - (scale * drawableWidth)) / 2, (height - (scale * drawableHeight)) / 2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Mask
        try {
            // The layer isolates the mask, so SRC_IN blends against the rounded rectangle alone
            // and not against what is already on screen.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(xfermode);
            updateMatrix();
            Bitmap bitmap = toBitmap(getDrawable());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, paint);
            }

            // The same paint draws the next frame's mask, so its transfer mode is cleared here.
            paint.setXfermode(null);
            canvas.restoreToCount(sc);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The new radius takes effect at the next draw.
     */
    public void setRadius(int r) {
        this.radius = r;
    }
}
