/*
 * Horizontal scroll view that can scroll past its left and right ends by up to 100
 * density-independent pixels. Each constructor computes that limit in pixels, and overScrollBy
 * substitutes it for the horizontal limit the framework passes in.
 */
package cn.norvavio.pdf.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

public class BouncyHorizontalScrollView extends HorizontalScrollView {
    private int maxOverScrollDistance;
    private Context context;

    public BouncyHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
        initMaxOverScrollDistance();
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMaxOverScrollDistance();
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initMaxOverScrollDistance();
    }

    private void initMaxOverScrollDistance() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density converts dp to px: at density 2.0 the limit is 200 px. The cast drops fractions,
        // so density 1.33 gives 133.
        maxOverScrollDistance = (int) (metrics.density * 100);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the horizontal limit is replaced; the vertical limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollDistance, maxOverScrollY, isTouchEvent);
    }
}
