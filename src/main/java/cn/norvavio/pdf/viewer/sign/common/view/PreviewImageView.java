/*
 * Image view that draws signature strokes, held as lists of points, as one filled path over its
 * image and colors it through a LightingColorFilter. onDraw joins each list's points with straight
 * lines and does nothing extra while the lists are null.
 */
package cn.norvavio.pdf.viewer.sign.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 预览签名的ImageView
 */

public class PreviewImageView extends AppCompatImageView {

    private Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path signPath;
    private ArrayList<ArrayList<PointF>> pointLists;

    public PreviewImageView(Context context) {
        this(context, null);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Multiplying by white leaves the source channels as they are; the second value is added
        // per channel and clamped to 255.
        signPaint.setColorFilter(new LightingColorFilter(Color.WHITE, 0xFF000000));
        signPaint.setStyle(Paint.Style.FILL);
        signPaint.setStrokeWidth(12);
        signPath = new Path();
    }

    /**
     * Mirrors every point vertically around the view's center line by scaling (1, -1) about
     * (width/2, height/2); for example, with height 400 a y of 50 maps to 350. The lists must be
     * non-null, and the old outer list is cleared before it is replaced.
     */
    private void getPoints() {
        ArrayList<ArrayList<PointF>> dstPointLists = new ArrayList<>();
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1, getWidth() >> 1, getHeight() >> 1);
        for (int i = 0; i < pointLists.size(); i++) {
            ArrayList<PointF> pointFs = pointLists.get(i);
            ArrayList<PointF> temp = new ArrayList<>();
            for (int m = 0; m < pointFs.size(); m++) {
                float[] points = {pointFs.get(m).x, pointFs.get(m).y};
                matrix.mapPoints(points);
                temp.add(new PointF(points[0], points[1]));
            }
            dstPointLists.add(temp);
        }
        pointLists.clear();
        pointLists = dstPointLists;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pointLists == null) {
            return;
        }
        for (int i = 0; i < pointLists.size(); i++) {
            // Each inner list needs at least one point, because its first point is read for
            // moveTo.
            signPath.moveTo(pointLists.get(i).get(0).x, pointLists.get(i).get(0).y);
            for (int m = 1; m < pointLists.get(i).size(); m++) {
                signPath.lineTo(pointLists.get(i).get(m).x, pointLists.get(i).get(m).y);
            }
        }
        canvas.drawPath(signPath, signPaint);
    }

    /**
     * 设置显示颜色
     * @param color 新颜色值
     */
    public void setSignBitmapColor(int color) {
        // Only the added color changes, so each channel becomes the paint's channel plus the given
        // one, clamped to 255.
        signPaint.setColorFilter(new LightingColorFilter(Color.WHITE, color));
        invalidate();
    }
}
