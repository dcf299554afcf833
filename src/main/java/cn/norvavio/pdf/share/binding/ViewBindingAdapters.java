/*
 * Static binding adapters that layout expressions call to set a ViewPager page, wrap click
 * listeners, dim disabled views, tint selected views and check a CheckMarkView by colour. The
 * unannotated set* methods forward to these adapters unchanged.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.BindingAdapter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

/**
 * Bind methods for view
 */

public class ViewBindingAdapters {

    @BindingAdapter({"select_item"})
    public static void bindSelectItem(final ViewPager view, final int item) {
        view.setCurrentItem(item);
    }

    @BindingAdapter({"android:onClick"})
    public static void bindOnClick(final View view, final View.OnClickListener onClickListener) {
        // A wrapper is installed even for a null listener, so the view becomes clickable and
        // onSafeClick just returns.
        view.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (onClickListener == null) {
                    // onClick is disabled
                    return;
                }
                onClickListener.onClick(v);
            }
        });
    }

    @BindingAdapter({"android:enable"})
    public static void bindEnable(final View view, final boolean enable) {
        // Example: enable false gives alpha 0.5 and a disabled view; true restores full opacity.
        view.setAlpha(enable ? 1.0f : 0.5f);
        view.setEnabled(enable);
    }

    @BindingAdapter({"selected", "selected_color", "unselected_color"})
    public static void bindSelectedColor(View view, boolean selected, int selectedColor, int
            unselectedColor) {
        view.setSelected(selected);
        // Example: selected false picks unselectedColor for both the text and every tinted
        // drawable.
        int textColor = selected ? selectedColor : unselectedColor;
        // Views that are neither TextView nor ImageView only receive the selected state set above.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(textColor);
            Drawable[] drawables = textView.getCompoundDrawables();
            // Covers the left, top, right and bottom drawables; empty slots are null and skipped.
            // SRC_ATOP keeps each drawable's shape and fills it with the colour.
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @BindingAdapter({"is_select"})
    public static void bindIsSelect(CheckMarkView view, int mainColor) {
        // Exact int match: the view is checked only when its main colour equals the bound colour,
        // otherwise unchecked.
        if (view.getMainColor() == mainColor) {
            view.check();
        } else {
            view.uncheck();
        }
    }

    // The same adapters under the names other modules' generated bindings call.

    public static void setOnClick(View view, View.OnClickListener onClickListener) {
        bindOnClick(view, onClickListener);
    }

    public static void setOnClickListener(View view, View.OnClickListener onClickListener) {
        bindOnClick(view, onClickListener);
    }

    public static void setEnabled(View view, boolean enable) {
        bindEnable(view, enable);
    }

    /**
     * Forwards to bindIsSelect, so it checks or unchecks by main colour and applies no tinting.
     */
    public static void setSelectedColor(CheckMarkView view, int mainColor) {
        bindIsSelect(view, mainColor);
    }

    /** Marks the view selected while the flag is set. */
    @BindingAdapter({"flag"})
    public static void bindFlag(View view, boolean flag) {
        view.setSelected(flag);
    }
}
