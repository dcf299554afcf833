package cn.norvavio.moffice.pdf.core.util;

import android.graphics.RectF;

public final class RectFArrays {
    private RectFArrays() {
    }

    /**
     * An array of the given size whose slots all hold an empty RectF, ready to be filled.
     */
    public static RectF[] create(int size) {
        RectF[] rects = new RectF[size];
        for (int i = 0; i < size; i++) {
            rects[i] = new RectF();
        }
        return rects;
    }
}
