/*
 * Finds and crops document pages with the scanner library. init configures and enables
 * Initializer. The classifier is loaded lazily on the first detectCorners and closed by release,
 * after which the next call loads it again. cropBitmap uses the Scanner singleton directly and
 * does not need the classifier.
 */
package cn.norvavio.pdf.picture.detector;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.Config;
import app.core.Initializer;
import app.classifier.ClassifierFactory;
import app.classifier.TextClassifier;
import cn.norvavio.scan.Scanner;

public class ScannerDetector extends EdgeDetector {

    /**
     * Null until loadDetector succeeds, and null again after release.
     */
    public TextClassifier<Bitmap, float[]> detector;

    public ScannerDetector() {
    }

    @Override
    public void init() {
        Initializer.setEnabled(true);
        Config config = new Config();
        config.setVersion(1);
        config.setModelName("userid");
        config.setApiKey("uuid");
        Initializer.create(context, config);
    }

    private TextClassifier<Bitmap, float[]> loadDetector() {
        if (this.detector != null) return detector;
        try {
            detector = Initializer.create(context, ClassifierFactory.ModelType.SCAN_DETECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detector;
    }

    @Override
    public Bitmap cropBitmap(Context context, Bitmap source, float[] corners) {
        // corners needs at least eight entries, in the order detectCorners produces.
        Bitmap bitmap = Scanner.getInstance().getTransformed(
                source,
                corners[0], corners[1],
                corners[2], corners[3],
                corners[4], corners[5],
                corners[6], corners[7]
        );
        return bitmap;
    }

    @Override
    public void release() {
        if (detector != null) {
            detector.close();
            detector = null;
        }
    }

    @Override
    public float[] detectCorners(Context context, Bitmap source) {

        TextClassifier<Bitmap, float[]> detector = loadDetector();
        if (detector == null) return null;

        float[] result = detector.process(source);
        // Fewer than eight values can't describe four corners, so they yield null.
        if (result == null || result.length < 8) return null;

        int imgWidth = source.getWidth();
        int imgHeight = source.getHeight();
        // scale normalized coordinates to pixels: even indices are x, odd are y
        for (int i = 0, len = result.length; i < len; i++) {
            // Scaling works in place on the classifier's array: with width 800 and height 1200,
            // the pair 0.25, 0.5 becomes 200, 600. Entries past the eighth are scaled too.
            if (i % 2 == 0) {
                result[i] = result[i] * imgWidth;
            } else {
                result[i] = result[i] * imgHeight;
            }
        }
        return result;
    }
}
