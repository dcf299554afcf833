/*
 * A layer that draws nothing and claims every touch, keeping a paint whose lighting filter follows
 * the layer colour. The multiply term is white, which leaves channels unchanged, and the add term
 * starts as opaque black, which adds zero, until updateStyle swaps in the current colour.
 */
package cn.norvavio.pdf.viewer.draw.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.draw.board.BaseLayer;

public class ColorFilterLayer extends BaseLayer {

    private Paint paint;

    public ColorFilterLayer(Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFF000000));
    }

    @Override
    public void onDraw(int width, int height, Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void updateStyle() {
        super.updateStyle();
        paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, color));
    }
}
