package cn.norvavio.pdf.document.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar that shows the current folder path as a row of breadcrumbs.
 */
public class PathGallery extends LinearLayout {

    public PathGallery(Context context) {
        super(context);
    }

    public PathGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PathGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
