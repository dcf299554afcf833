package cn.pelveno.host.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: draws a page into the Android
 * Bitmap the Java side passes. PDFBox renders the page (annotations and form fields included) into
 * a BufferedImage, whose pixels are copied into the bitmap with setPixels.
 */
final class EngineRender {
    /** A renderer or raster job: which page, where, into which bitmap. */
    static final class Job {
        final EnginePage page;
        Bitmap bitmap;
        RectF pageRect;
        RectF clip;
        boolean night;

        Job(EnginePage page) {
            this.page = page;
        }
    }

    /** A pause object; the stand-in renders in one go, so it only records the request. */
    static final class Pause {
        volatile boolean paused;
    }

    private EngineRender() {
    }

    /**
     * Draws the page, fitted to pageRect (bitmap pixels), into the part of the bitmap inside both
     * pageRect and clip. Pixels outside are left as they are. Returns false when nothing could be
     * drawn.
     */
    static boolean render(EnginePage page, Bitmap bitmap, RectF pageRect, RectF clip, boolean night)
            throws IOException {
        if (page == null || !page.isValid() || bitmap == null || bitmap.isRecycled() || pageRect == null) {
            return false;
        }
        float l = pageRect.left;
        float t = pageRect.top;
        float r = pageRect.right;
        float b = pageRect.bottom;
        if (clip != null) {
            l = Math.max(l, clip.left);
            t = Math.max(t, clip.top);
            r = Math.min(r, clip.right);
            b = Math.min(b, clip.bottom);
        }
        int x0 = Math.max(0, (int) Math.floor(l));
        int y0 = Math.max(0, (int) Math.floor(t));
        int x1 = Math.min(bitmap.getWidth(), (int) Math.ceil(r));
        int y1 = Math.min(bitmap.getHeight(), (int) Math.ceil(b));
        if (x1 <= x0 || y1 <= y0 || pageRect.width() <= 0 || pageRect.height() <= 0) {
            return true;
        }
        int w = x1 - x0;
        int h = y1 - y0;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setBackground(Color.WHITE);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.translate(pageRect.left - x0, pageRect.top - y0);
            g.clipRect(0, 0, (int) Math.ceil(pageRect.width()), (int) Math.ceil(pageRect.height()));
            float sx = pageRect.width() / page.displayWidth();
            float sy = pageRect.height() / page.displayHeight();
            PDFRenderer renderer = new PDFRenderer(page.doc.pd);
            renderer.renderPageToGraphics(page.index(), g, sx, sy, RenderDestination.VIEW);
        } finally {
            g.dispose();
        }
        int[] px = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
        for (int i = 0; i < px.length; i++) {
            int p = px[i] | 0xFF000000;
            px[i] = night ? (p & 0xFF000000) | (~p & 0x00FFFFFF) : p;
        }
        bitmap.setPixels(px, 0, w, x0, y0, w, h);
        return true;
    }
}
