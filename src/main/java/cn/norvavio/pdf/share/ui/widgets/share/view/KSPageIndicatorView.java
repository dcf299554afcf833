/*
 * Each setter stores its value and calls invalidate, so onDraw redraws the dots. onDraw centres
 * the row both horizontally and vertically in the view.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, with the selected page's dot highlighted. Hidden for one page.
 */
public class KSPageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int selectedPage;
    private int selectedColor = 0xFF1E88E5;

    public KSPageIndicatorView(Context context) {
        this(context, null);
    }

    public KSPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = Math.max(0, pageCount);
        // INVISIBLE rather than GONE keeps the view's space in the layout when there is a single
        // page or none.
        setVisibility(this.pageCount > 1 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setSelectedPage(int page) {
        // The page is not checked against the count. Any value outside 0 to pageCount - 1
        // highlights no dot.
        this.selectedPage = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // At density 2, the radius is 6 and the gap is 16. Three pages then need 3 * 12 + 2 * 16 =
        // 68 px. In a view 200 px wide, the dot centres fall at 72, 100 and 128.
        float total = pageCount * radius * 2 + (pageCount - 1) * gap;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selectedPage ? selectedColor : Color.LTGRAY);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
