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

    /**
     * True only if the package is installed and either the app is on the China channel or its
     * versionCode is at least 900000000. A missing package is logged and gives false.
     */
    public static boolean isHiaiInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo("com.huawei.hiai", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppLog.error2(LOG_TAG, "packageInfo.versionCode : " + (packageInfo == null ? " null " : packageInfo.versionCode));
        return packageInfo != null && (ShareApplication.getInstance().isChinaChannel() || packageInfo.versionCode >= 90000_0000);
    }

    /**
     * Returns null for null or recycled input. Images with width*height of 1,300,000 or more (e.g.
     * 1300x1000) come back unchanged, and any exception or empty result also falls back to the
     * input.
     */
    private static Bitmap enhanceBitmap(Context context, Bitmap bitmap) {
        Bitmap enhance = null;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (bitmap.getWidth() * bitmap.getHeight() >= 1300000) {
            return bitmap;
        }
        try {
            c.f.a.b.d.c.e_2 visionRequest = new c.f.a.b.d.c.e_2();
            visionRequest.a(bitmap);
            c.f.a.b.d.d.a_2 visionResult = new c.f.a.b.b.b.b_2(context).a(visionRequest, null);
            if (visionResult != null) {
                enhance = visionResult.a();
                if (enhance != null)
                    return enhance;
            }
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    @Override
    public void init() {
        // Binding completes asynchronously. ready becomes true in a() and false again in b(), so
        // detectCorners and cropBitmap return null until a() has run.
        c.f.a.b.a.b_2.a(context, new c.f.a.b.a.a_2() {
            @Override
            public void a() {
                AppLog.error2(LOG_TAG, "onServiceConnect");
                HiaiDetector.this.ready = true;
            }

            @Override
            public void b() {
                AppLog.error2(LOG_TAG, "onServiceDisconnect");
                HiaiDetector.this.ready = false;
            }
        });
    }

    @Override
    public void release() {
        // f() is called only while the service is connected.
        if (ready) {
            c.f.a.b.a.b_2.f();
        }
    }

    /**
     * Returns null while not ready or when no coordinates come back. Uses the application context
     * field, not the context argument.
     */
    @Override
    public float[] detectCorners(Context context, Bitmap source) {
        if (!ready) {
            return null;
        }
        c.f.a.b.d.c.e_2 request = new c.f.a.b.d.c.e_2();
        request.a(source);
        c.f.a.b.b.a.a_2 refineEngine = new c.f.a.b.b.a.a_2(this.context);
        c.f.a.b.d.d.b.a_2 coordinates = refineEngine.b(refineEngine.a(request, (c.f.a.b.d.b_2) null));
        if (coordinates == null) {
            return null;
        }
        Point lu = coordinates.c();
        Point ru = coordinates.d();
        Point ld = coordinates.a();
        Point rd = coordinates.b();
        // Packed as left-up, right-up, left-down, right-down, with x before y.
        return new float[]{lu.x, lu.y, ru.x, ru.y, ld.x, ld.y, rd.x, rd.y};
    }

    @Override
    public Bitmap cropBitmap(Context context, Bitmap source, float[] corners) {
        if (!ready) {
            return null;
        }
        c.f.a.b.d.c.e_2 request = new c.f.a.b.d.c.e_2();
        request.a(source);
        c.f.a.b.b.a.a_2 te = new c.f.a.b.b.a.a_2(this.context);
        c.f.a.b.d.d.a_2 visionResult = te.a(request,
                new c.f.a.b.d.d.b.a_2(new Point((int) corners[0], (int) corners[1]), new Point((int) corners[2], (int) corners[3]), new Point((int) corners[4], (int) corners[5]), new Point((int) corners[6], (int) corners[7])),
                null);
        Bitmap intical = null;
        if (visionResult != null) {
            intical = visionResult.a();
            // The crop goes through enhanceBitmap, which may return it unchanged.
            intical = enhanceBitmap(context, intical);
        }
        return intical;
    }
}
