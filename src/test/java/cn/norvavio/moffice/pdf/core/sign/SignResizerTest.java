/*
 * Tests SignResizer's bottom-right handle on a 100x50 sign at (100,100). begin receives the
 * handle, the press point (200,150) and the size limit 160x80. Each resize must keep the sign's
 * 2:1 shape and its top-left corner.
 */
package cn.norvavio.moffice.pdf.core.sign;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.norvavio.moffice.pdf.core.HitPosition;
import cn.pelveno.host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SignResizerTest {

    private static SignItem sign() {
        return new SignItem(new RectF(100, 100, 200, 150), 0, null) {
            @Override
            public String getLabel() {
                return "sign";
            }

            @Override
            public Bitmap getBitmap() {
                return null;
            }
        };
    }

    private static void assertSize(float width, float height, RectF bounds) {
        assertEquals(width, bounds.width(), 0.1);
        assertEquals(height, bounds.height(), 0.1);
        // The dragged handle is bottom-right, so the left and top edges must stay at 100.
        assertEquals(100, bounds.left, 0.01);
        assertEquals(100, bounds.top, 0.01);
    }

    @Test
    public void theCornerHandleKeepsTheShapeBetweenTheSmallestSizeAndTheLimit() {
        SignItem sign = sign();
        SignResizer resizer = new SignResizer();
        resizer.begin(sign, HitPosition.RightBottom, 200, 150, 160, 80);

        resizer.resize(250, 150);
        assertSize(150, 75, sign.getBounds());
        // A pull far past the limit stops at exactly 160x80.
        resizer.resize(500, 400);
        assertSize(160, 80, sign.getBounds());
        resizer.resize(20, 110);
        assertSize(29.765f, 14.88f, sign.getBounds());
    }

    @Test
    public void aDiagonalDragOfTheCornerHandleScalesByTheLongerPull() {
        SignItem sign = sign();
        SignResizer resizer = new SignResizer();
        resizer.begin(sign, HitPosition.RightBottom, 200, 150, 160, 80);

        // The height grows by 20, which is 40% of 50, so the sign becomes 140x70 even though x
        // moved back 50.
        resizer.resize(150, 170);
        assertSize(140, 70, sign.getBounds());
    }
}
