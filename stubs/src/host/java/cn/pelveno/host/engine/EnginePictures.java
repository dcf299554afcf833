package cn.pelveno.host.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: pictures placed on a page (a
 * signature image, a photo, a JPEG page). Each is drawn by a content stream of its own appended
 * to the page, so moving, turning, fading, flipping or removing it rewrites just that stream.
 */
final class EnginePictures {
    private EnginePictures() {
    }

    static final class Picture {
        long id;
        EnginePage page;
        PDImageXObject image;
        COSStream stream;
        // page-space bounds before rotation
        float left;
        float bottom;
        float right;
        float top;
        int rotate;
        float alpha = 1f;
        boolean flipH;
        boolean flipV;
        boolean removed;

        Picture copy() {
            Picture p = new Picture();
            p.page = page;
            p.image = image;
            p.left = left;
            p.bottom = bottom;
            p.right = right;
            p.top = top;
            p.rotate = rotate;
            p.alpha = alpha;
            p.flipH = flipH;
            p.flipV = flipV;
            p.removed = removed;
            return p;
        }

        void setBounds(float l, float t, float r, float b) {
            left = Math.min(l, r);
            right = Math.max(l, r);
            bottom = Math.min(t, b);
            top = Math.max(t, b);
        }

        /** Unit square to page space: scaled to the bounds, flipped and turned about the centre. */
        AffineTransform transform() {
            float w = right - left;
            float h = top - bottom;
            AffineTransform t = new AffineTransform();
            t.translate((left + right) / 2, (bottom + top) / 2);
            t.rotate(Math.toRadians(rotate));
            t.scale(flipH ? -1 : 1, flipV ? -1 : 1);
            t.translate(-w / 2, -h / 2);
            t.scale(w, h);
            return t;
        }

        boolean contains(float x, float y) {
            try {
                Point2D p = transform().inverseTransform(new Point2D.Float(x, y), null);
                return p.getX() >= 0 && p.getX() <= 1 && p.getY() >= 0 && p.getY() <= 1;
            } catch (NoninvertibleTransformException e) {
                return false;
            }
        }

        /** Page-space bounds of the drawn (turned) picture. */
        RectF drawnBounds() {
            AffineTransform t = transform();
            float[] xs = new float[4];
            float[] ys = new float[4];
            double[][] c = {{0, 0}, {1, 0}, {0, 1}, {1, 1}};
            for (int i = 0; i < 4; i++) {
                Point2D p = t.transform(new Point2D.Double(c[i][0], c[i][1]), null);
                xs[i] = (float) p.getX();
                ys[i] = (float) p.getY();
            }
            return new RectF(EnginePage.min(xs), EnginePage.min(ys), EnginePage.max(xs), EnginePage.max(ys));
        }

        /** Rewrites this picture's content stream from its current state. */
        void draw() throws IOException {
            String content = "";
            if (!removed && image != null) {
                COSName img = page.resources().add(image);
                StringBuilder b = new StringBuilder("q\n");
                if (alpha < 1f) {
                    PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
                    gs.setNonStrokingAlphaConstant(Math.max(0f, alpha));
                    gs.setStrokingAlphaConstant(Math.max(0f, alpha));
                    b.append('/').append(page.resources().add(gs).getName()).append(" gs\n");
                }
                double[] m = new double[6];
                transform().getMatrix(m);
                for (double v : m) {
                    b.append(Engine.fmt(v)).append(' ');
                }
                b.append("cm\n/").append(img.getName()).append(" Do\nQ\n");
                content = b.toString();
            }
            if (stream == null) {
                stream = page.appendContent(content);
            } else {
                EnginePage.write(stream, content);
            }
        }
    }

    static Picture add(EnginePage page, PDImageXObject image, float l, float t, float r, float b)
            throws IOException {
        Picture p = new Picture();
        p.page = page;
        p.image = image;
        p.setBounds(l, t, r, b);
        p.draw();
        p.id = Engine.register(p);
        page.pictures.add(p);
        return p;
    }

    static Picture picture(EnginePage page, long id) {
        Picture p = Engine.get(id, Picture.class);
        return p != null && p.page == page && page.pictures.contains(p) ? p : null;
    }

    /** The top-most picture placed here that covers the point, or null. */
    static Picture at(EnginePage page, float x, float y) {
        for (int i = page.pictures.size() - 1; i >= 0; i--) {
            Picture p = page.pictures.get(i);
            if (!p.removed && p.contains(x, y)) {
                return p;
            }
        }
        return null;
    }

    static PDImageXObject fromBitmap(EngineDoc doc, Bitmap bitmap) throws IOException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        return LosslessFactory.createFromImage(doc.pd, img);
    }
}
