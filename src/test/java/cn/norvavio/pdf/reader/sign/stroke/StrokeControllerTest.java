/*
 * Checks StrokeController's smoothing by feeding it point sequences and recording what it passes
 * to a stub StrokeRenderer. A zigzag must come out flatter but stay inside the input's bounds, and
 * points crowded within a few units must mostly be dropped.
 */
package cn.norvavio.pdf.reader.sign.stroke;

import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class StrokeControllerTest {

    /**
     * The points a stroke brush is given, up to the tail that ends the stroke (the tail starts on
     * the stroke's last point again).
     */
    private static List<PointF> drawn(float[][] input) {
        List<PointF> points = new ArrayList<>();
        StrokeRenderer brush = new StrokeRenderer() {
            boolean tail;

            @Override
            public void addPoint(float x, float y, float width) {
                // A point equal to the last recorded one marks the start of the closing tail. The
                // flag is sticky, so every later point is ignored and only the stroke body is
                // returned.
                PointF last = points.isEmpty() ? null : points.get(points.size() - 1);
                tail |= last != null && last.x == x && last.y == y;
                if (!tail) {
                    points.add(new PointF(x, y));
                }
            }

            @Override
            public void finish() {
            }

            @Override
            public void addPreviewPoint(float x, float y, float width) {
            }

            @Override
            public float getSpacing() {
                return 2;
            }
        };
        StrokeController controller = new StrokeController(brush, 1);
        for (int i = 0; i < input.length; i++) {
            // Action codes: 0 for the first point, 2 for the last and 1 for every point between;
            // three points give 0, 1, 2.
            int action = i == 0 ? 0 : i == input.length - 1 ? 2 : 1;
            controller.addPoint(input[i][0], input[i][1], 1, 1, 500, action);
        }
        return points;
    }

    @Test
    public void aShakyStrokeIsSmoothedInsideItsOwnBoundsAndCrowdedPointsAreDropped() {
        float[][] shaky = new float[21][];
        for (int i = 0; i <= 20; i++) {
            shaky[i] = new float[] {i * 10, i % 2 == 0 ? 100 : 110};
        }
        List<PointF> points = drawn(shaky);
        float top = Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (PointF p : points) {
            assertTrue(p.x >= 0 && p.x <= 200 && p.y >= 100 && p.y <= 110);
            if (p.x > 50 && p.x < 150) {
                top = Math.min(top, p.y);
                bottom = Math.max(bottom, p.y);
            }
        }
        // The input swings 10 in y, so a spread under 5 within the middle span shows the zigzag
        // was flattened.
        assertTrue(bottom - top < 5);

        float[][] crowded = new float[40][];
        for (int i = 0; i < 40; i++) {
            crowded[i] = new float[] {100 + i * 0.1f, 100};
        }
        // Forty points covering 100 to 103.9, less than two of the brush's spacing of 2, must give
        // fewer than five drawn points.
        assertTrue(drawn(crowded).size() < 5);
    }
}
