/*
 * Declares the binding type for the main screen, bound to a MainVM that subclasses accept through
 * setVm. Its views are a toolbar, a menu button, two tab radio buttons and a page pager. The
 * constructor keeps five of these views as public final fields.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.fillsign.main.MainVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;

public abstract class MainBinding extends ViewDataBinding {

    // data binding
    @Bindable
    protected MainVM vm;

    @NonNull
    public final AppCompatImageView menuButton;
    @NonNull
    public final AppCompatRadioButton firstTab;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final AppCompatRadioButton secondTab;
    @NonNull
    public final PDFViewPager pager;

    /**
     * Each stored view is assigned once here, so the public fields are final and set before any
     * binding pass runs.
     */
    protected MainBinding(Object bindingComponent, View root, int localFieldCount,
        AppCompatImageView menuButton, AppCompatRadioButton firstTab,
        RelativeLayout relativeLayout, KSToolbar toolbar,
        AppCompatRadioButton secondTab, PDFViewPager pager) {
        super(bindingComponent, root, localFieldCount);
        this.menuButton = menuButton;
        this.firstTab = firstTab;
        this.toolbar = toolbar;
        this.secondTab = secondTab;
        this.pager = pager;
    }

    public abstract void setVm(@Nullable MainVM vm);
}
