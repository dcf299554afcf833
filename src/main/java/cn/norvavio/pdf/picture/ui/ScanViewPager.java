package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose drag state a subclass can set after moving the pages itself, so that the pager
 * settles on a page as it does when a drag of its own is released.
 */
public class ScanViewPager extends ViewPager {

    public ScanViewPager(Context context) {
        super(context);
    }

    public ScanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true hands the current scroll offset to the pager as a finished drag: it snaps to the page
     * nearest the offset. While a drag of the pager's own runs, it settles on release anyway.
     */
    public void setIsBeingDragged(boolean beingDragged) {
        if (beingDragged && beginFakeDrag()) {
            endFakeDrag();
        }
    }
}
