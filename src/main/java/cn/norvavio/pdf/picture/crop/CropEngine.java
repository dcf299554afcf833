/*
 * Crops and straightens a bitmap along four corner points, and finds those corners, trying the
 * active detector first. Corners come as eight floats. When detection throws or yields nothing,
 * the full-image rectangle is used. When straightening yields nothing, the Scanner transform and
 * then a plain rectangular crop are tried in turn. Both methods reject a null or recycled bitmap
 * with an exception.
 */
package cn.norvavio.pdf.picture.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import app.io.AppLog;
import cn.norvavio.pdf.picture.detector.DetectorManager;
import cn.norvavio.scan.Scanner;

public class CropEngine {
    public static final String TAG = "k";

    /** 图片切图并旋正 */
    public static Bitmap transform(Context context, Bitmap originBitmap, float[] points) {
        checkBitmap(originBitmap);

        Bitmap bitmap = DetectorManager.getInstance().getDetector().cropBitmap(context, originBitmap, points);
        if (bitmap == null) { //如果矫正失败则切图
            bitmap = Scanner.getInstance().getTransformed(originBitmap, points[0], points[1],
                    points[2], points[3], points[4], points[5], points[6], (int) points[7]);
        }
        if (bitmap == null) {
            AppLog.error(TAG,"transform bitmap fail!!!!");
            // Last resort: an axis-aligned crop that takes indices 0 and 1 as left and top, and 6
            // and 7 as right and bottom.
            Rect cropRect = new Rect();
            cropRect.top = (int) points[1];
            cropRect.left = (int) points[0];
            cropRect.right = (int) points[6];
            cropRect.bottom = (int) points[7];

            bitmap = Bitmap.createBitmap(
                    originBitmap,
                    cropRect.left,
                    cropRect.top,
                    cropRect.width(),
                    cropRect.height()
            );
        }
        return bitmap;
    }


    public static void checkBitmap(Bitmap bitmap){
        if(bitmap == null || bitmap.isRecycled()){
            throw new UnsupportedOperationException("bitmap is invalid!!!");
        }
    }


    /** 检测四个角点 */
    public static float[] detectCorners(Context context, Bitmap originBitmap) {
        checkBitmap(originBitmap);
        float[] points = null;
        try {
            points = DetectorManager.getInstance().getDetector().detectCorners(context, originBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error(TAG,"detect faild");
        }
        if (points == null) {  // 使用默认值
            points = RectangleCornerFactory.rectangleCorners(originBitmap.getWidth(), originBitmap.getHeight());
        }
        return points;

    }


}
