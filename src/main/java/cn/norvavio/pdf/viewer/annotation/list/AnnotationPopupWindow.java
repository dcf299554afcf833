/*
 * Builds a dropdown popup that wraps any content view in a scrolling frame. The content gets a
 * rounded background in the reader's window colour, and every TextView inside it is recoloured.
 * The popup takes focus and is closed by touches outside it. Its size comes from measuring the
 * content once at construction, with the height capped to the screen height minus two status-bar
 * heights.
 */
package cn.norvavio.pdf.viewer.annotation.list;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.pdf.share.common.RelativePopupWindow;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.holder.ThemeManager;

public class AnnotationPopupWindow extends RelativePopupWindow {
    public AnnotationPopupWindow(Context context, View contentView) {
        super(context);
        // The ScrollView carries the popup frame background and lets content taller than the cap
        // scroll.
        ScrollView holderView = new ScrollView(context);
        holderView.setBackgroundResource(R.drawable.public_pop_window_bg);
        int radius = DisplayUtils.dpToPxInt(context, 4);
        // Radius 4 dp on each corner. The eight values are x and y radius pairs for the four
        // corners.
        DisplayUtils.setRoundRectBackground(contentView,
                ThemeManager.getCachedColor(R.styleable.reader_window_background_color),
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        setContentView(holderView);
        setFocusable(true);
        setOutsideTouchable(true);
        holderView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tintViews(contentView);

        // A non-null background drawable is set together with outside-touchable, so touches
        // outside the popup can close it.
        setBackgroundDrawable(new BitmapDrawable());
        // Measured once with wrap-content specs, so content changed after construction does not
        // resize the popup.
        holderView.measure(RelativePopupWindow.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT),
                RelativePopupWindow.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT));
        // limit the popup height to the screen minus twice the status bar
        int margin = context.getResources().getDisplayMetrics().heightPixels - DisplayUtils.getStatusBarHeightRes(context) * 2;
        if (holderView.getMeasuredHeight() > margin) {
            setHeight(margin);
        } else {
            setHeight(holderView.getMeasuredHeight());
        }
        setWidth(holderView.getMeasuredWidth());
    }

    /**
     * Walks the view tree depth-first. Each TextView, including subclasses such as buttons, gets
     * the themed text colour and touch background. Groups are searched through their children, and
     * other views are left as they are.
     */
    private void tintViews(View root) {
        if (root instanceof TextView) {
            ((TextView) root).setTextColor(ThemeManager.getCachedColor(R.styleable.reader_window_text_color));
            root.setBackground(ContextCompat.getDrawable(root.getContext(), ThemeManager.getTouchBackground()));
        } else if (root instanceof ViewGroup) {
            ViewGroup mChildGroup = (ViewGroup) root;
            for (int i = 0; i < mChildGroup.getChildCount(); i++) {
                tintViews(mChildGroup.getChildAt(i));
            }
        }
    }
}
