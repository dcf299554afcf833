/*
 * Wraps TabLayout's OnTabSelectedListener so callers get only the selected tab's position;
 * unselect and reselect events are dropped.
 */
package cn.norvavio.pdf.share.ui.widgets;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * TabLayout of the app's tab screens; reports the selected tab position to an
 * OnPageSelectedListener.
 */
public class PDFTalLayout extends TabLayout {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public PDFTalLayout(Context context) {
        super(context);
    }

    public PDFTalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFTalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPageSelectedListener(final OnPageSelectedListener listener) {
        // Clearing first makes each call replace the previous listener instead of adding another,
        // but it also removes any other OnTabSelectedListener on this layout.
        clearOnTabSelectedListeners();
        // Null leaves the layout with no tab-selected listeners at all.
        if (listener == null) {
            return;
        }
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Positions are zero-based tab indices.
                listener.onPageSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }
}
