package cn.norvavio.moffice.pdf.core.reflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Canvas over a reflow page bitmap. It reports itself blocked once its bitmap has been recycled,
 * so a late render does not draw into a dead bitmap. The texture bitmap is the page background.
 */
public class BlockingCanvas extends Canvas {
    private final Bitmap target;
    private Bitmap textureBitmap;

    public BlockingCanvas(Bitmap bitmap) {
        super(bitmap);
        this.target = bitmap;
    }

    public void setTextureBitmap(Bitmap textureBitmap) {
        this.textureBitmap = textureBitmap;
    }

    public Bitmap getTextureBitmap() {
        return textureBitmap;
    }

    public boolean isBlocked() {
        return target == null || target.isRecycled();
    }
}
