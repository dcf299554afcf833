/*
 * Drives a corner-drag resize of a SignItem. begin records the item, the grabbed corner, the start
 * bounds and pointer, and the size limits. Each resize call rebuilds the bounds from those start
 * values, not from the previous step. reset applies a final resize and then forgets the item. On a
 * rotated item, pointer positions are first rotated back about the start bounds' center. begin
 * must precede resize and reset, since both read sign.
 */
package cn.norvavio.moffice.pdf.core.sign;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.HitPosition;

public class SignResizer {

    private SignItem sign = null;
    private HitPosition hitPosition = HitPosition.None;
    private PointF startPoint = new PointF();
    private PointF lastPoint = new PointF();
    private RectF startBounds = new RectF();
    private float maxWidth;
    private float maxHeight;

    /**
     * Scales each axis from the start size to the requested size, then gives both axes the larger
     * factor's magnitude while keeping each axis's sign. For example, 100×50 asked to become
     * 150×55 gives 1.5 and 1.1, which ends as 1.5 and 1.5. A zero start dimension uses a factor of
     * 1 on that axis.
     */
    private PointF computeScale(float startWidth, float startHeight, float w, float h) {
        float scale_x = 0f, scale_y = 0f;
        if (startWidth == 0) {
            scale_x = 1f;
        } else {
            scale_x = w / startWidth;
        }
        if (startHeight == 0) {
            scale_y = 1f;
        } else {
            scale_y = h / startHeight;
        }
        if (Math.abs(scale_x / scale_y) > 1) {
            scale_y = (scale_x * scale_y) / Math.abs(scale_y);
        } else {
            scale_x = (scale_y * scale_x) / Math.abs(scale_x);
        }
        return new PointF(scale_x, scale_y);
    }

    protected PointF toRotatedOffset(PointF offset, HitPosition hp) {
        PointF rotated = new PointF(0f, 0f);
        double angle = 0;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);

        // With angle fixed at 0 the sine terms are 0, so each case reduces to sign flips: left
        // corners negate x and top corners negate y, turning an outward drag into positive growth.
        // Dragging LeftTop by (-10, -5) yields (10, 5); None leaves (0, 0).
        switch (hp) {
            case LeftTop:
                rotated.x = (float) (-offset.x * cos - offset.y * sin);
                rotated.y = (float) (offset.x * sin - offset.y * cos);
                break;
            case LeftBottom:
                rotated.x = (float) (-offset.x * cos - offset.y * sin);
                rotated.y = (float) (offset.y * cos - offset.x * sin);
                break;
            case RightTop:
                rotated.x = (float) (offset.x * cos + offset.y * sin);
                rotated.y = (float) (offset.x * sin - offset.y * cos);
                break;
            case RightBottom:
                rotated.x = (float) (offset.x * cos + offset.y * sin);
                rotated.y = (float) (offset.y * cos - offset.x * sin);
                break;
        }

        return rotated;
    }

    public void reset(float x, float y) {
        resize(x, y);
        sign = null;
        hitPosition = HitPosition.None;
    }

    protected void resizeRect(RectF rect, float x, float y, HitPosition hp) {
        // The corner opposite the grabbed one stays fixed: for left corners the right edge
        // anchors, and for top corners the bottom edge anchors.
        if (hp == HitPosition.LeftTop || hp == HitPosition.LeftBottom) {
            rect.left = rect.right - x;
        } else {
            rect.right = rect.left + x;
        }

        if (hp == HitPosition.RightTop || hp == HitPosition.LeftTop) {
            rect.top = rect.bottom - y;
        } else {
            rect.bottom = rect.top + y;
        }
    }


    public void begin(SignItem item, HitPosition hp, float x, float y, float maxWidth, float maxHeight) {
        if (item == null || hp == HitPosition.None) {
            return;
        }
        sign = item;
        hitPosition = hp;
        startBounds.set(sign.getBounds());
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        //计算旋转角之前的点
        if (item.getRotation() == 0) {
            startPoint.set(x, y);
            lastPoint.set(x, y);
        } else {
            float[] points = unrotatePoint(x, y);
            startPoint.set(points[0], points[1]);
            lastPoint.set(points[0], points[1]);
        }


    }

    public void resize(float x, float y) {
        if (sign.getRotation() != 0.0f) { //根据旋转角度计算出旋转之前的位置
            float[] rotatePoints = unrotatePoint(x, y);
            x = rotatePoints[0];
            y = rotatePoints[1];
        }
        // Moves of less than one unit on both axes since the last applied point are ignored.
        if (Math.abs(lastPoint.x - x) < 1 && Math.abs(lastPoint.y - y) < 1) {
            return;
        }
        RectF newBounds = new RectF(startBounds);
        PointF offset = new PointF(x - startPoint.x, y - startPoint.y);
        offset = toRotatedOffset(offset, hitPosition);

        float newWidth = newBounds.width() + offset.x;
        float newHeight = newBounds.height() + offset.y;
        // Clamping to the base size before scaling stops the factors from shrinking below the
        // minimum. The check repeats after scaling, because the shared factor changes one axis.
        if (newWidth < sign.getBaseWidth()) {
            newWidth = sign.getBaseWidth();
        }
        if (newHeight < sign.getBaseHeight()) {
            newHeight = sign.getBaseHeight();
        }

        PointF scale = computeScale(newBounds.width(), newBounds.height(), newWidth, newHeight);

        newWidth = newBounds.width() * scale.x;
        newHeight = newBounds.height() * scale.y;
        if (newWidth < sign.getBaseWidth()) {
            newWidth = sign.getBaseWidth();
            newHeight = sign.getBaseHeight();
        }

        if (newHeight < sign.getBaseHeight()) {

            newWidth = sign.getBaseWidth();
            newHeight = sign.getBaseHeight();
        }

        // Exceeding either limit snaps both dimensions to maxWidth and maxHeight together, so the
        // result takes the limits' aspect ratio.
        if (newWidth > maxWidth) {
            newWidth = maxWidth;
            newHeight = maxHeight;

        }
        if (newHeight > maxHeight) {
            newHeight = maxHeight;
            newWidth = maxWidth;
        }

        resizeRect(newBounds, newWidth, newHeight, hitPosition);
        sign.setBounds(newBounds);
        lastPoint.set(x, y);
    }

    public float[] unrotatePoint(float x, float y) {
        Matrix matrix = new Matrix();
        matrix.setRotate(-sign.getRotation(), startBounds.centerX(), startBounds.centerY());
        float points[] = new float[2];
        matrix.mapPoints(points, new float[]{x, y});
        return points;
    }

}
