package cn.norvavio.pdf.share.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow base for popups placed relative to an anchor view.
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    /**
     * Measure spec for a LayoutParams size: WRAP_CONTENT measures unbounded, MATCH_PARENT and
     * exact sizes measure exactly.
     */
    public static int makeMeasureSpec(int layoutSize) {
        if (layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.max(layoutSize, 0), View.MeasureSpec.EXACTLY);
    }
}
