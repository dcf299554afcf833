/*
 * Maps data-binding attributes onto KSToolbar setters. Several names are aliases that write the
 * same field: onToolbarClick and toolbarClick, onLeftClick and onBackClick, onToolbarMenuClick and
 * onMenuClick, onActionClick and onAction. A layout that sets both names of a pair keeps only one
 * of the two listeners.
 */
package cn.norvavio.pdf.share.ui.widgets.toolbar;

import android.databinding.BindingAdapter;
import android.view.View;

/**
 * Binding adapters for KSToolbar attributes used by the layouts.
 */
public class ToolbarBindingAdapter {

    /** Toolbar-wide click: every button without its own listener reports here. */
    @BindingAdapter("onToolbarClick")
    public static void bindOnToolbarClick(KSToolbar toolbar, KSToolbar.OnToolbarClickListener listener) {
        toolbar.setOnToolbarClickListener(listener);
    }

    @BindingAdapter("onToolbarMenuClick")
    public static void bindOnToolbarClick(KSToolbar toolbar, KSToolbar.OnToolbarMenuClickListener listener) {
        // The attribute selects this overload; it sets the text button's listener, not the
        // toolbar-wide one.
        toolbar.setOnRightButtonTextClickListener(listener);
    }

    @BindingAdapter("onLeftClick")
    public static void setOnToolbarClick(KSToolbar toolbar, KSToolbar.OnToolbarClickListener listener) {
        toolbar.setOnLeftButtonClickListener(listener);
    }

    @BindingAdapter("toolbarClick")
    public static void setToolbarClickListener(KSToolbar toolbar, KSToolbar.OnToolbarClickListener listener) {
        toolbar.setOnToolbarClickListener(listener);
    }

    @BindingAdapter("onBackClick")
    public static void setOnToolbarClickListener(KSToolbar toolbar, KSToolbar.OnToolbarClickListener listener) {
        // Same effect as onLeftClick.
        toolbar.setOnLeftButtonClickListener(listener);
    }

    @BindingAdapter("onMenuClick")
    public static void setOnMenuClickListener(KSToolbar toolbar, KSToolbar.OnMenuClickListener listener) {
        toolbar.setOnRightButtonTextClickListener(listener);
    }

    @BindingAdapter("onActionClick")
    public static void setOnActionClick(KSToolbar toolbar, KSToolbar.OnActionClickListener listener) {
        toolbar.setOnActionClickListener(listener);
    }

    @BindingAdapter("onAction")
    public static void setOnActionClickListener(KSToolbar toolbar, KSToolbar.OnActionClickListener listener) {
        // Same effect as onActionClick.
        toolbar.setOnActionClickListener(listener);
    }

    @BindingAdapter("actionEnabled")
    public static void setActionEnabled(KSToolbar toolbar, boolean enabled) {
        // Also dims the action button while it is disabled.
        toolbar.setActionEnabled(enabled);
    }

    @BindingAdapter("toolbarTitle")
    public static void setTitle(KSToolbar toolbar, String title) {
        // A null title clears the text.
        toolbar.setTitle(title);
    }

    @BindingAdapter("menuText")
    public static void setMenuText(KSToolbar toolbar, String text) {
        // Null or empty text also hides the button.
        toolbar.setRightButtonText(text);
    }

    /** Takes View.VISIBLE, INVISIBLE or GONE for the text button. */
    @BindingAdapter("menuVisibility")
    public static void setMenuVisibility(KSToolbar toolbar, int visibility) {
        View menu = toolbar.getRightTextView();
        // Sets visibility directly without looking at the text; a later menuText call sets it
        // again from the text.
        menu.setVisibility(visibility);
    }
}
