/*
 * Finds and crops document pages with the HiAI vision service. isHiaiInstalled decides whether
 * this detector can be used. init binds the service asynchronously, and the ready flag gates
 * detectCorners and cropBitmap. detectCorners turns the service's four corner points into an
 * eight-float array. cropBitmap sends those points back to refine the page, then passes the result
 * through enhanceBitmap, which applies super-resolution to smaller images.
 */
package cn.norvavio.pdf.picture.detector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;

import app.io.AppLog;
import cn.norvavio.pdf.share.ShareApplication;

public class HiaiDetector extends EdgeDetector {

    public static final String LOG_TAG = "d";

    public HiaiDetector() {
        super();
    }

    public static boolean isHiaiInstalled(Context context) {
        // getPackageInfo throws when the package is absent, leaving packageInfo null and the
        // result false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo("com.huawei.hiai", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppLog.error(LOG_TAG, "packageInfo.versionCode : " + (packageInfo == null ? " null " : packageInfo.versionCode));
        // An installed package qualifies at any version on the China channel, and elsewhere only
        // at or above the version-code threshold.
        return packageInfo != null && (ShareApplication.getInstance().isChinaChannel() || packageInfo.versionCode >= 90000_0000);
    }

    /**
     * Returns null for a null or recycled bitmap, the input unchanged when it is large or
     * enhancement fails, and the super-resolved bitmap otherwise.
     */
    private static Bitmap enhanceBitmap(Context context, Bitmap bitmap) {
        Bitmap enhance = null;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Example: 1000x1000 = 1,000,000 pixels is enhanced, while 1300x1000 = 1,300,000 is
        // returned as is.
        if (bitmap.getWidth() * bitmap.getHeight() >= 1300000) {
            return bitmap;
        }
        try {
            com.huawei.hiai.vision.visionkit.common.Frame visionRequest = new com.huawei.hiai.vision.visionkit.common.Frame();
            visionRequest.setBitmap(bitmap);
            com.huawei.hiai.vision.visionkit.image.ImageResult visionResult = new com.huawei.hiai.vision.image.sr.ImageSuperResolution(context).doSuperResolution(visionRequest, null);
            if (visionResult != null) {
                enhance = visionResult.getBitmap();
                if (enhance != null)
                    return enhance;
            }
        } catch (Exception ignored) {
        }
        // Any exception, or a missing result or bitmap, falls back to the original bitmap.
        return bitmap;
    }

    @Override
    public void init() {
        // Binding completes asynchronously. ready becomes true in onServiceConnect() and false again in
        // onServiceDisconnect(), so detectCorners and cropBitmap return null until onServiceConnect() has run.
        com.huawei.hiai.vision.common.VisionBase.init(context, new com.huawei.hiai.vision.common.ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                AppLog.error(LOG_TAG, "onServiceConnect");
                HiaiDetector.this.ready = true;
            }

            @Override
            public void onServiceDisconnect() {
                AppLog.error(LOG_TAG, "onServiceDisconnect");
                HiaiDetector.this.ready = false;
            }
        });
    }

    @Override
    public void release() {
        // destroy() is called whether or not the service connection callback has arrived yet.
        com.huawei.hiai.vision.common.VisionBase.destroy();
        ready = false;
    }

    @Override
    public float[] detectCorners(Context context, Bitmap source) {
        if (!ready) {
            return null;
        }
        com.huawei.hiai.vision.visionkit.common.Frame request = new com.huawei.hiai.vision.visionkit.common.Frame();
        request.setBitmap(source);
        // Uses the application context captured at construction, not the context argument.
        com.huawei.hiai.vision.image.docrefine.DocRefine refineEngine = new com.huawei.hiai.vision.image.docrefine.DocRefine(this.context);
        com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates coordinates = refineEngine.convertResult(refineEngine.docDetect(request, (com.huawei.hiai.vision.visionkit.IVisionCallback) null));
        // Missing coordinates yield null, the same result as when the service is not ready.
        if (coordinates == null) {
            return null;
        }
        Point lu = coordinates.getTopLeftCoordinate();
        Point ru = coordinates.getTopRightCoordinate();
        Point ld = coordinates.getBottomLeftCoordinate();
        Point rd = coordinates.getBottomRightCoordinate();
        // Order is top-left, top-right, bottom-left, bottom-right, each as x then y.
        return new float[]{lu.x, lu.y, ru.x, ru.y, ld.x, ld.y, rd.x, rd.y};
    }

    @Override
    public Bitmap cropBitmap(Context context, Bitmap source, float[] corners) {
        if (!ready) {
            return null;
        }
        com.huawei.hiai.vision.visionkit.common.Frame request = new com.huawei.hiai.vision.visionkit.common.Frame();
        request.setBitmap(source);
        com.huawei.hiai.vision.image.docrefine.DocRefine te = new com.huawei.hiai.vision.image.docrefine.DocRefine(this.context);
        // corners must have at least eight entries; each is truncated to int, so 12.9 becomes 12.
        com.huawei.hiai.vision.visionkit.image.ImageResult visionResult = te.docRefine(request,
                new com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates(new Point((int) corners[0], (int) corners[1]), new Point((int) corners[2], (int) corners[3]), new Point((int) corners[4], (int) corners[5]), new Point((int) corners[6], (int) corners[7])),
                null);
        Bitmap intical = null;
        // A null refine result returns null; otherwise the page goes through enhanceBitmap, which
        // may return it unchanged.
        if (visionResult != null) {
            intical = visionResult.getBitmap();
            intical = enhanceBitmap(context, intical);
        }
        return intical;
    }
}
