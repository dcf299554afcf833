/*
 * Plain ViewPager subclass that only forwards its constructors to ViewPager and adds no behavior.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the app's tab screens.
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the pager is inflated from layout XML.
     */
    public PDFViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
