package cn.norvavio.pdf.reader.annot.highlight.anim;

import android.graphics.Paint;
import android.view.View;

/**
 * Fills a rect with a translucent colour over the render view and fades it out.
 */
public class RectHighlight extends FrameHighlight {

    public RectHighlight(View view) {
        super(view);
    }

    @Override
    void stylePaint(Paint paint, float density) {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    int maxAlpha() {
        return 0x40;
    }
}
