package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the handle table that the
 * engine's natives hand to the Java side as longs, the one lock every native call runs under
 * (PDFBox documents are not thread-safe, and pages render on worker threads), and small helpers.
 */
final class Engine {
    static final Object LOCK = new Object();

    private static final AtomicLong NEXT = new AtomicLong(0x10000);
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();
    // PDFBox reports each font it substitutes; held here so the level stays set.
    private static final Logger PDFBOX_LOG = Logger.getLogger("org.apache.pdfbox");

    static {
        PDFBOX_LOG.setLevel(Level.SEVERE);
    }

    private Engine() {
    }

    interface Work<T> {
        T run() throws Exception;
    }

    /**
     * Runs one native call under the engine lock. A failure is logged and answered with the
     * fallback, as a native call never throws into the Java side.
     */
    static <T> T call(T fallback, Work<T> work) {
        synchronized (LOCK) {
            try {
                T result = work.run();
                return result == null ? fallback : result;
            } catch (Throwable e) {
                System.err.println("[pdf engine] " + e);
                if (Boolean.getBoolean("pdfengine.trace")) {
                    e.printStackTrace();
                }
                return fallback;
            }
        }
    }

    static long register(Object o) {
        long id = NEXT.getAndIncrement();
        OBJECTS.put(id, o);
        return id;
    }

    static <T> T get(long id, Class<T> type) {
        Object o = OBJECTS.get(id);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    static void release(long id) {
        OBJECTS.remove(id);
    }

    static EngineDoc doc(long id) {
        EngineDoc doc = get(id, EngineDoc.class);
        return doc != null && doc.isOpen() ? doc : null;
    }

    static EnginePage page(long id) {
        EnginePage page = get(id, EnginePage.class);
        return page != null && page.isValid() ? page : null;
    }

    static EngineAnnot annot(long id) {
        EngineAnnot annot = get(id, EngineAnnot.class);
        return annot != null && annot.isValid() ? annot : null;
    }

    /** A RectF in page space (top holds the smaller y) from a PDF rectangle. */
    static RectF toRectF(PDRectangle r) {
        return new RectF(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY());
    }

    static void set(RectF out, PDRectangle r) {
        out.set(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY());
    }

    /** A PDF rectangle from page-space edges, in whichever order they come. */
    static PDRectangle toPdf(float l, float t, float r, float b) {
        float x0 = Math.min(l, r);
        float x1 = Math.max(l, r);
        float y0 = Math.min(t, b);
        float y1 = Math.max(t, b);
        return new PDRectangle(x0, y0, x1 - x0, y1 - y0);
    }

    static PDRectangle toPdf(RectF r) {
        return toPdf(r.left, r.top, r.right, r.bottom);
    }

    static PDColor rgb(int argb) {
        return new PDColor(new float[]{((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f}, PDDeviceRGB.INSTANCE);
    }

    /** ARGB from a PDF colour (gray, RGB or CMYK components) and an opacity. */
    static int argb(float[] c, float opacity) {
        int a = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
        float r;
        float g;
        float b;
        if (c == null || c.length == 0) {
            return 0;
        } else if (c.length == 1) {
            r = g = b = c[0];
        } else if (c.length == 3) {
            r = c[0];
            g = c[1];
            b = c[2];
        } else {
            float k = c[3];
            r = (1 - c[0]) * (1 - k);
            g = (1 - c[1]) * (1 - k);
            b = (1 - c[2]) * (1 - k);
        }
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255);
    }

    /** PDF operands for a colour: "r g b". */
    static String rgbOperands(int argb) {
        return fmt(((argb >> 16) & 0xFF) / 255f) + " " + fmt(((argb >> 8) & 0xFF) / 255f) + " "
                + fmt((argb & 0xFF) / 255f);
    }

    static String fmt(double v) {
        if (Math.abs(v) < 1e-6) {
            return "0";
        }
        String s = String.format(java.util.Locale.ROOT, "%.4f", v);
        while (s.endsWith("0")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}
