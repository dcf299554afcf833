/*
 * Holds the toolbar, tab strip and pager of a tabbed screen as final references that a generated
 * subclass fills once through the constructor. Nothing here binds data or registers observables.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import cn.norvavio.pdf.share.ui.widgets.PDFTalLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;

/**
 * Views of the favorites and labels screen: the toolbar, the tabs and the pager under them.
 */
public abstract class FavoriteTabsBindingBase extends ViewDataBinding {

    @NonNull
    public final PDFTalLayout tabLayout;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final PDFViewPager viewPager;

    /**
     * localFieldCount is passed through to ViewDataBinding and sets how many observables a
     * subclass may register.
     */
    protected FavoriteTabsBindingBase(Object bindingComponent, View root, int localFieldCount
            , PDFTalLayout tabLayout
            , KSToolbar toolbar
            , PDFViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
