/*
 * Lays out children in left-to-right rows that wrap when the next child, with its left and right
 * margins, would pass the right padding. onMeasure measures every child and sums the row heights;
 * it reports the full width it was given and a height of at least the spec's size. onLayout walks
 * the children with the same kind of wrapping and places each one inside its margins. Every child
 * must carry MarginLayoutParams, which generateLayoutParams supplies for children declared in XML.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class LabelLayoutView extends ViewGroup {

    public LabelLayoutView(Context context) {
        this(context, null);
    }

    public LabelLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @SuppressWarnings("WeakerAccess")
    public LabelLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML attributes become MarginLayoutParams, so layout_margin values are honored and the
        // casts in onMeasure and onLayout hold.
        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // The view's own width from its bounds; the wrap test compares against it minus the right
        // padding.
        int width = r - l;

        int lineHeight = 0;
        int startX = getPaddingLeft();
        int startY = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);

            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();

            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            final int nextWidth = marginLayoutParams.leftMargin + measuredWidth + marginLayoutParams.rightMargin;

            // For example, with width 300, no padding, startX 250 and a child 60 wide, 250 + 60 >
            // 300, so the child moves to x 0 on the next row.
            if (startX + nextWidth > width - getPaddingRight()) {

                startX = getPaddingLeft();
                // The row advance comes from the previous row's tallest child and its margins.
                startY += lineHeight;
                // Reset so the new row's height is measured from this child alone by the max
                // below.
                lineHeight = 0;
                childAt.layout(startX + marginLayoutParams.leftMargin,
                        startY + marginLayoutParams.topMargin,
                        startX + marginLayoutParams.leftMargin + measuredWidth,
                        startY + marginLayoutParams.topMargin + measuredHeight
                );
                startX += nextWidth;

            } else {

                childAt.layout(startX + marginLayoutParams.leftMargin,
                        startY + marginLayoutParams.topMargin,
                        startX + marginLayoutParams.leftMargin + measuredWidth,
                        startY + marginLayoutParams.topMargin + measuredHeight);
                startX += nextWidth;
            }
            // A row's height is its tallest child plus that child's top and bottom margins; for
            // example, a 30 px chip with 8 px margins gives 46.
            lineHeight = Math.max(lineHeight,
                    marginLayoutParams.topMargin + measuredHeight + marginLayoutParams.bottomMargin);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The children are measured with this view's specs, so their margins are not subtracted
        // from the available size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // totalWidth tracks the current row's width including both paddings; totalHeight
        // accumulates the rows plus the top and bottom padding.
        int totalWidth = getPaddingLeft() + getPaddingRight();
        int totalHeight = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();


            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            // The first child's height opens the first row; each row adds its tallest child's
            // height.
            int childHeight = height + mlp.topMargin + mlp.bottomMargin;
            if (i == 0) {
                totalHeight += childHeight;
                rowHeight = childHeight;
            }

            int widthSum = width + mlp.leftMargin + mlp.rightMargin;
            totalWidth += widthSum;
            // wrap to a new row when the current one is full
            if (totalWidth > widthSize && i > 0) {
                totalWidth = getPaddingLeft() + widthSum + getPaddingRight();
                totalHeight += childHeight;
                rowHeight = childHeight;
            } else if (childHeight > rowHeight) {
                totalHeight += childHeight - rowHeight;
                rowHeight = childHeight;
            }

        }
        // The width is always the spec's size, and the height is the larger of the content height
        // and the spec's size; for example, content of 300 against a spec of 200 gives 300.
        setMeasuredDimension(widthSize, totalHeight >= heightSize ? totalHeight : heightSize);
    }
}
