/*
 * Draws a signature, read from a point file as lists of points, as stroked polylines over the
 * image view. loadSignature queues its work with post, so the view size used for scaling is read
 * later on the UI thread instead of at call time. There it reads the strokes, scales them by the
 * factor that fits the bitmap into the view, flips them vertically, and invalidates. onDraw
 * rebuilds one path from the strokes on every pass. The stroke color comes from the paint's color
 * filter, which setSignBitmapColor replaces.
 */
package cn.norvavio.pdf.reader.sign.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.norvavio.moffice.pdf.core.tools.PDFOpenCVPhotoSignature;

import java.util.ArrayList;

public class PreviewImageView extends AppCompatImageView {


    private Paint paint;
    private Path path;
    private ArrayList<ArrayList<PointF>> strokes;


    public PreviewImageView(Context context) {
        this(context, null);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The filter multiplies by white and adds the second color. Applied to the paint's default
        // black, the drawn color equals that added color.
        paint.setColorFilter(new LightingColorFilter(Color.WHITE, Color.BLACK));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        path = new Path();
    }

    /**
     * Flips each point about the view's horizontal midline: x is kept and y becomes 2*(height>>1)
     * - y. For example, with height 400 a point at y 50 maps to 350. The mapped points go into new
     * lists that replace strokes.
     */
    private void mirrorPoints() {
        ArrayList<ArrayList<PointF>> strokeList = new ArrayList<>();
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1, this.getWidth() >> 1, this.getHeight() >> 1);
        for (int i = 0; i < strokes.size(); i++) {
            ArrayList<PointF> list = strokes.get(i);
            ArrayList<PointF> strok = new ArrayList<>();
            for (int ii = 0; ii < list.size(); ii++) {
                float[] f = new float[]{list.get(ii).x, list.get(ii).y};
                matrix.mapPoints(f);
                PointF pointF = new PointF(f[0], f[1]);
                strok.add(pointF);
            }
            strokeList.add(strok);
        }
        strokes.clear();
        strokes = strokeList;
    }

    public void clearSignature() {
        if (strokes != null) {
            strokes.clear();
        }
        path.reset();
        invalidate();
    }

    /**
     * The scale is the smaller of the view-to-bitmap width and height ratios, so the whole bitmap
     * fits inside the view. For example, a 600x300 view and a 1200x400 bitmap give min(0.5, 0.75)
     * = 0.5. Points are scaled in place, then mirrored, and the bitmap is used only for its size.
     */
    public void scaleToBitmap(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float scale = Math.min(this.getWidth() / bitmapWidth, this.getHeight() / bitmapHeight);
        if (strokes != null && strokes.size() > 0) {
            for (int i = 0; i < strokes.size(); i++) {
                for (PointF pointF : strokes.get(i)) {
                    pointF.x *= scale;
                    pointF.y *= scale;
                }
            }
            mirrorPoints();
        }
    }

    public void loadSignature(final String filePath, final String pointFile) {
        this.post(() -> {
            strokes = PDFOpenCVPhotoSignature.getInstance().readFilePoints(pointFile);
            scaleToBitmap(filePath);
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokes == null) {
            return;
        }
        // Each stroke starts a new subpath at its first point, so separate strokes are not joined
        // by a line.
        path.reset();
        for (int i = 0; i < strokes.size(); i++) {
            path.moveTo(strokes.get(i).get(0).x, strokes.get(i).get(0).y);
            for (int ii = 1; ii < strokes.get(i).size(); ii++) {
                path.lineTo(strokes.get(i).get(ii).x, strokes.get(i).get(ii).y);
            }

        }
        canvas.drawPath(path, paint);
    }

    public void setSignBitmapColor(int color) {
        paint.setColorFilter(new LightingColorFilter(Color.WHITE, color));
        invalidate();
    }
}
