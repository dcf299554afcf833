package cn.pelveno.host.scan;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native side of cn.norvavio.scan.Scanner (the `scanner` library) under
 * Robolectric: no library is loaded, and nGetTransformed maps the quadrilateral given by its four
 * corners onto an upright rectangle (a perspective transform with bilinear sampling) into a new
 * Bitmap.
 */
@Implements(className = "cn.norvavio.scan.Scanner", isInAndroidSdk = false)
public class ShadowScanner {

    /** The library cannot be had here, so there is nothing to load. */
    @Implementation
    protected static void loadLibrary() {
    }

    @Implementation
    protected static void nInit() {
    }

    /**
     * The callers (CropEngine, ScannerDetector) pass the corners in the order that the detectors
     * return them: left-top, right-top, left-bottom, right-bottom, each as x then y, in pixels of
     * src. The result is as wide as the longer of the top and bottom edges and as high as the
     * longer of the left and right edges; null when src is unusable or the quad has no area.
     */
    @Implementation
    protected static Bitmap nGetTransformed(Bitmap src, float ltX, float ltY, float rtX, float rtY,
                                            float lbX, float lbY, float rbX, float rbY) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int width = Math.round(Math.max(dist(ltX, ltY, rtX, rtY), dist(lbX, lbY, rbX, rbY))) + 1;
        int height = Math.round(Math.max(dist(ltX, ltY, lbX, lbY), dist(rtX, rtY, rbX, rbY))) + 1;
        // Square to quad: (0,0) lt, (1,0) rt, (1,1) rb, (0,1) lb.
        float[] m = squareToQuad(ltX, ltY, rtX, rtY, rbX, rbY, lbX, lbY);
        if (m == null || width < 2 || height < 2) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int[] in = new int[srcWidth * srcHeight];
        src.getPixels(in, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] out = new int[width * height];
        for (int j = 0; j < height; j++) {
            float v = j / (float) (height - 1);
            for (int i = 0; i < width; i++) {
                float u = i / (float) (width - 1);
                float w = m[6] * u + m[7] * v + 1f;
                float x = (m[0] * u + m[1] * v + m[2]) / w;
                float y = (m[3] * u + m[4] * v + m[5]) / w;
                out[j * width + i] = sample(in, srcWidth, srcHeight, x, y);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    private static float dist(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * The projective map of the unit square onto the quad p0 p1 p2 p3 (Heckbert's closed form):
     * {a, b, c, d, e, f, g, h} with x = (a u + b v + c) / (g u + h v + 1) and y likewise with
     * d e f. Null when the quad is degenerate.
     */
    private static float[] squareToQuad(float x0, float y0, float x1, float y1,
                                        float x2, float y2, float x3, float y3) {
        float dx3 = x0 - x1 + x2 - x3;
        float dy3 = y0 - y1 + y2 - y3;
        float g = 0f;
        float h = 0f;
        if (Math.abs(dx3) > 1e-6f || Math.abs(dy3) > 1e-6f) {
            float dx1 = x1 - x2;
            float dx2 = x3 - x2;
            float dy1 = y1 - y2;
            float dy2 = y3 - y2;
            float det = dx1 * dy2 - dx2 * dy1;
            if (Math.abs(det) < 1e-6f) {
                return null;
            }
            g = (dx3 * dy2 - dx2 * dy3) / det;
            h = (dx1 * dy3 - dx3 * dy1) / det;
        }
        float[] m = {
                x1 - x0 + g * x1, x3 - x0 + h * x3, x0,
                y1 - y0 + g * y1, y3 - y0 + h * y3, y0,
                g, h
        };
        for (float f : m) {
            if (Float.isNaN(f) || Float.isInfinite(f)) {
                return null;
            }
        }
        return m;
    }

    /** Bilinear sample of packed ARGB pixels at (x, y); points outside take the nearest edge. */
    private static int sample(int[] pixels, int width, int height, float x, float y) {
        x = Math.max(0f, Math.min(width - 1, x));
        y = Math.max(0f, Math.min(height - 1, y));
        int x0 = (int) x;
        int y0 = (int) y;
        int x1 = Math.min(x0 + 1, width - 1);
        int y1 = Math.min(y0 + 1, height - 1);
        float fx = x - x0;
        float fy = y - y0;
        int p00 = pixels[y0 * width + x0];
        int p10 = pixels[y0 * width + x1];
        int p01 = pixels[y1 * width + x0];
        int p11 = pixels[y1 * width + x1];
        int argb = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((p00 >>> shift) & 0xFF) * (1 - fx) + ((p10 >>> shift) & 0xFF) * fx;
            float bottom = ((p01 >>> shift) & 0xFF) * (1 - fx) + ((p11 >>> shift) & 0xFF) * fx;
            int c = Math.round(top * (1 - fy) + bottom * fy);
            argb |= Math.min(255, c) << shift;
        }
        return argb;
    }
}
