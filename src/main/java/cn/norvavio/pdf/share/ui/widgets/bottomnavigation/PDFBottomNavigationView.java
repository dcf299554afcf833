/*
 * Keeps the checked item of this bottom navigation bar in step with a ViewPager's current page.
 * setViewPager runs BottomNavigationHelper.setup on the bar, then registers this view as the
 * pager's page-change listener. onPageSelected then moves the check mark to the menu item whose
 * index equals the page position. selectedItem is the state the two share: it remembers which item
 * to uncheck next, and setMenuItem lets callers overwrite it.
 */
package cn.norvavio.pdf.share.ui.widgets.bottomnavigation;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MenuItem;

import cn.norvavio.pdf.share.ui.widgets.bottomnavigation.helper.BottomNavigationHelper;

public class PDFBottomNavigationView extends BottomNavigationView implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;
    private MenuItem selectedItem;

    public PDFBottomNavigationView(Context context) {
        super(context);
    }

    public PDFBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With no item recorded yet, item 0 is assumed to be the checked one. Page positions must
        // map one-to-one onto menu indexes, or getItem(position) fails.
        if (selectedItem != null) {
            selectedItem.setChecked(false);
        } else {
            selectedItem = getMenu().getItem(0);
            selectedItem.setChecked(false);
        }
        selectedItem = getMenu().getItem(position);
        selectedItem.setChecked(true);
    }

    public void setMenuItem(MenuItem item) {
        selectedItem = item;
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        BottomNavigationHelper.setup(this);
        // Setup still runs for the same pager, but the listener is not added again.
        if (viewPager.equals(this.viewPager)) {
            return;
        }

        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
            this.viewPager.removeOnPageChangeListener(this);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not provide adapter instance.");
        }
        this.viewPager = viewPager;
        // Removing first keeps the listener registered once even if it was already present.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
    }
}
