/*
 * Swipe-to-refresh layout whose progress spinner is tinted from a color resource, with a default
 * applied at construction.
 */
package cn.norvavio.pdf.fillsign.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import cn.norvavio.pdf.fillsign.R;

public class PdfSwipeRefreshLayout extends SwipeRefreshLayout {
    private int colorBg = R.color.color_ffe6e6;

    public PdfSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public PdfSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColorBg(colorBg);
    }

    /**
     * Takes a color resource id, not a color value; the id is resolved through the context's
     * resources before it is applied.
     */
    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
        setColorSchemeColors(getContext().getResources().getColor(colorBg));
    }

}
