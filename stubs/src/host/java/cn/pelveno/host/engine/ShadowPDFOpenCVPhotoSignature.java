package cn.pelveno.host.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.pdf.core.sign.data.StrokePoint;
import cn.norvavio.moffice.pdf.core.tools.PDFOpenCVPhotoSignature;

/**
 * Stands in for the native PDF engine's signature tools (kwopdf with OpenCV) under Robolectric:
 * a hand-drawn or photographed signature is drawn as vector strokes into a page-space rectangle of
 * the page, and a photo's ink is taken out into a PNG and a points file (see EngineSignatures).
 * The last argument of the two drawing calls is what PDFPage.editImage passes there: the
 * signature's turn on screen in degrees.
 */
@Implements(value = PDFOpenCVPhotoSignature.class, isInAndroidSdk = false)
public class ShadowPDFOpenCVPhotoSignature {

    @Implementation
    protected void native_dicernAndSaveBitmap(final Bitmap bitmap, final String tmpFile, final String outPath) {
        Engine.call(null, () -> {
            if (bitmap != null && !bitmap.isRecycled()) {
                EngineSignatures.discern(bitmap, tmpFile, outPath);
            }
            return null;
        });
    }

    @Implementation
    protected void native_addScanPathToPdf(final String filePath, final long signLocation, final float left,
                                           final float top, final float right, final float bottom, final int color,
                                           final float strokeWidth, final int penAlpha) {
        Engine.call(null, () -> {
            EnginePage page = Engine.page(signLocation);
            if (page != null && filePath != null) {
                EngineSignatures.drawPointsFile(page, filePath, left, top, right, bottom, opaque(color),
                        strokeWidth, penAlpha);
            }
            return null;
        });
    }

    @Implementation
    protected void native_addBrushPathToPdf(final ArrayList<ArrayList<StrokePoint>> signPoints,
                                            final long signLocation, final float left, final float top,
                                            final float right, final float bottom, final int color,
                                            final float strokeWidth, final int penAlpha) {
        Engine.call(null, () -> {
            EnginePage page = Engine.page(signLocation);
            if (page == null || signPoints == null) {
                return null;
            }
            List<List<float[]>> strokes = new ArrayList<>();
            for (ArrayList<StrokePoint> stroke : signPoints) {
                List<float[]> s = new ArrayList<>();
                if (stroke != null) {
                    for (StrokePoint p : stroke) {
                        s.add(new float[]{p.x, p.y});
                    }
                }
                strokes.add(s);
            }
            EngineSignatures.drawStrokes(page, strokes, left, top, right, bottom, opaque(color), strokeWidth,
                    penAlpha);
            return null;
        });
    }

    @Implementation
    protected void native_readFilePoints(final String filePath, final ArrayList<ArrayList<PointF>> pointsList) {
        Engine.call(null, () -> {
            if (filePath != null && pointsList != null) {
                EngineSignatures.readInto(filePath, pointsList);
            }
            return null;
        });
    }

    /** A colour given without alpha (0xRRGGBB) is drawn opaque. */
    private static int opaque(int color) {
        return (color >>> 24) == 0 ? color | 0xFF000000 : color;
    }
}
