/*
 * Abstract binding for the template screen layout: it exposes the view pager, a stub proxy for the
 * empty state, the tab layout and the toolbar. It also holds a bindable FillTemplateVM, which the
 * concrete subclass stores and observes when setViewModel is called.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;

import cn.norvavio.pdf.fillsign.main.sheet.template.FillTemplateVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;

public abstract class FillTemplateBinding extends ViewDataBinding {
    @NonNull
    public final PDFViewPager viewPager;
    /**
     * Wraps a ViewStub, so the empty-state view exists only after the stub is inflated; until then
     * the proxy's binding is null.
     */
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final KSToolbar toolbar;
    @Bindable
    protected FillTemplateVM viewModel;

    protected FillTemplateBinding(Object bindingComponent, View root, int localFieldCount,
                                  PDFViewPager viewPager, ViewStubProxy emptyStub, TabLayout tabLayout, KSToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.viewPager = viewPager;
        this.emptyStub = emptyStub;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable FillTemplateVM viewModel);
}
