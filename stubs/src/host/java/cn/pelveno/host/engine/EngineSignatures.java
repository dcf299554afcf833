package cn.pelveno.host.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stands in for the native PDF engine's signature tools (kwopdf with OpenCV) under Robolectric:
 * drawing a hand-written signature's strokes onto a page, and taking a signature from a photo.
 * A photo is reduced to its ink (the pixels darker than the paper, by Otsu's threshold): the ink
 * is saved as a PNG on a clear background, and as strokes (one per run of ink along a pixel row)
 * in a points file: a "width height rowHeight" line, then one stroke a line as "x,y x,y ..." in
 * pixels.
 */
public final class EngineSignatures {
    private static final String POINTS_FILE = "sign_points.txt";
    private static final int MAX_TRACE = 600;

    private EngineSignatures() {
    }

    /**
     * Draws strokes into the page-space rectangle (l, t, r, b): stroke points are relative to the
     * rectangle's top-left corner, y downwards. rotation is the signature's turn on screen in
     * degrees (clockwise), applied about the rectangle's centre.
     */
    static void drawStrokes(EnginePage page, List<List<float[]>> strokes, float l, float t, float r, float b,
                            int color, float width, float rotation) throws IOException {
        float left = Math.min(l, r);
        float right = Math.max(l, r);
        float bottom = Math.min(t, b);
        float top = Math.max(t, b);
        StringBuilder c = new StringBuilder("q\n");
        int alpha = (color >>> 24) & 0xFF;
        if (alpha != 0 && alpha != 0xFF) {
            PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
            gs.setStrokingAlphaConstant(alpha / 255f);
            gs.setNonStrokingAlphaConstant(alpha / 255f);
            c.append('/').append(page.resources().add(gs).getName()).append(" gs\n");
        }
        if (rotation % 360 != 0) {
            double rad = Math.toRadians(-rotation);
            float cx = (left + right) / 2;
            float cy = (bottom + top) / 2;
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            c.append("1 0 0 1 ").append(Engine.fmt(cx)).append(' ').append(Engine.fmt(cy)).append(" cm\n");
            c.append(Engine.fmt(cos)).append(' ').append(Engine.fmt(sin)).append(' ').append(Engine.fmt(-sin))
                    .append(' ').append(Engine.fmt(cos)).append(" 0 0 cm\n");
            c.append("1 0 0 1 ").append(Engine.fmt(-cx)).append(' ').append(Engine.fmt(-cy)).append(" cm\n");
        }
        c.append(Engine.rgbOperands(color)).append(" RG\n");
        c.append(Engine.fmt(width > 0 ? width : 1f)).append(" w 1 J 1 j\n");
        for (List<float[]> stroke : strokes) {
            if (stroke == null || stroke.isEmpty()) {
                continue;
            }
            for (int i = 0; i < stroke.size(); i++) {
                float[] p = stroke.get(i);
                c.append(Engine.fmt(left + p[0])).append(' ').append(Engine.fmt(top - p[1]))
                        .append(i == 0 ? " m\n" : " l\n");
            }
            if (stroke.size() == 1) {
                float[] p = stroke.get(0);
                c.append(Engine.fmt(left + p[0])).append(' ').append(Engine.fmt(top - p[1])).append(" l\n");
            }
            c.append("S\n");
        }
        c.append("Q\n");
        page.appendContent(c.toString());
    }

    /** A points file as written by discern: the picture size, then the strokes. */
    static final class Points {
        int width;
        int height;
        float row = 1f;
        final List<List<float[]>> strokes = new ArrayList<>();
    }

    static File pointsFile(String path) {
        File f = new File(path);
        return f.isDirectory() ? new File(f, POINTS_FILE) : f;
    }

    static Points read(String path) throws IOException {
        Points pts = new Points();
        File f = pointsFile(path);
        if (!f.isFile()) {
            return pts;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
            String head = in.readLine();
            if (head == null) {
                return pts;
            }
            String[] wh = head.trim().split("\\s+");
            if (wh.length >= 2) {
                pts.width = Integer.parseInt(wh[0]);
                pts.height = Integer.parseInt(wh[1]);
            }
            if (wh.length >= 3) {
                pts.row = Float.parseFloat(wh[2]);
            }
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                List<float[]> stroke = new ArrayList<>();
                for (String xy : line.split("\\s+")) {
                    String[] v = xy.split(",");
                    if (v.length == 2) {
                        stroke.add(new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1])});
                    }
                }
                if (!stroke.isEmpty()) {
                    pts.strokes.add(stroke);
                }
            }
        }
        return pts;
    }

    static void readInto(String path, ArrayList<ArrayList<PointF>> out) throws IOException {
        for (List<float[]> stroke : read(path).strokes) {
            ArrayList<PointF> list = new ArrayList<>();
            for (float[] p : stroke) {
                list.add(new PointF(p[0], p[1]));
            }
            out.add(list);
        }
    }

    /** Draws a points file's strokes scaled into the page-space rectangle. */
    static void drawPointsFile(EnginePage page, String path, float l, float t, float r, float b, int color,
                               float width, float rotation) throws IOException {
        Points pts = read(path);
        if (pts.strokes.isEmpty() || pts.width <= 0 || pts.height <= 0) {
            return;
        }
        float sx = Math.abs(r - l) / pts.width;
        float sy = Math.abs(b - t) / pts.height;
        List<List<float[]>> scaled = new ArrayList<>();
        for (List<float[]> stroke : pts.strokes) {
            List<float[]> s = new ArrayList<>();
            for (float[] p : stroke) {
                s.add(new float[]{p[0] * sx, p[1] * sy});
            }
            scaled.add(s);
        }
        // rows of ink: each run is one pixel row high
        float lineWidth = Math.max(pts.row * sy * 1.2f, 0.3f);
        drawStrokes(page, scaled, l, t, r, b, color, lineWidth, rotation);
    }

    /** Takes the ink out of a photo: a PNG of it to imageOut, its strokes to pointsOut. */
    static void discern(Bitmap bitmap, String imageOut, String pointsOut) throws IOException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] lum = new int[px.length];
        int[] hist = new int[256];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int a = (p >>> 24) & 0xFF;
            int y = a == 0 ? 255 : (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
            lum[i] = y;
            hist[y]++;
        }
        int threshold = Math.min(otsu(hist, px.length), 200);
        BufferedImage ink = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < px.length; i++) {
            if (lum[i] < threshold) {
                int strength = Math.max(80, 255 - lum[i] * 255 / Math.max(1, threshold));
                ink.setRGB(i % w, i / w, (Math.min(255, strength) << 24) | (px[i] & 0x00FFFFFF));
            }
        }
        if (imageOut != null) {
            File f = new File(imageOut);
            if (f.getAbsoluteFile().getParentFile() != null) {
                f.getAbsoluteFile().getParentFile().mkdirs();
            }
            ImageIO.write(ink, "png", f);
        }
        if (pointsOut != null) {
            writePoints(lum, w, h, threshold, pointsFile(pointsOut));
        }
    }

    private static void writePoints(int[] lum, int w, int h, int threshold, File out) throws IOException {
        int step = Math.max(1, (Math.max(w, h) + MAX_TRACE - 1) / MAX_TRACE);
        if (out.getAbsoluteFile().getParentFile() != null) {
            out.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (PrintWriter pw = new PrintWriter(new FileWriter(out))) {
            pw.println(w + " " + h + " " + step);
            for (int y = 0; y < h; y += step) {
                int x = 0;
                while (x < w) {
                    while (x < w && lum[y * w + x] >= threshold) {
                        x += step;
                    }
                    if (x >= w) {
                        break;
                    }
                    int start = x;
                    while (x < w && lum[y * w + x] < threshold) {
                        x += step;
                    }
                    float cy = y + step / 2f;
                    pw.println(start + "," + cy + " " + Math.min(w, x) + "," + cy);
                }
            }
        }
    }

    /**
     * Otsu's threshold of a 256-level histogram: levels below it are dark, the rest light; 128 where
     * the histogram has a single level. The page detection kernel (host.tflite) splits by it too.
     */
    public static int otsu(int[] hist, int total) {
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * hist[i];
        }
        long sumB = 0;
        int wB = 0;
        double best = -1;
        int threshold = 128;
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            if (wB == 0) {
                continue;
            }
            int wF = total - wB;
            if (wF == 0) {
                break;
            }
            sumB += (long) t * hist[t];
            double mB = (double) sumB / wB;
            double mF = (double) (sum - sumB) / wF;
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > best) {
                best = between;
                threshold = t + 1;
            }
        }
        return threshold;
    }
}
