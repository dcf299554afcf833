/*
 * Declares the views of the edit-user-info layout (an info container, a scroll view, a toolbar and
 * a title text) and the bindable view model that a concrete subclass fills in. The constructor
 * hands the binding component, root view and observed-field count to ViewDataBinding, then stores
 * each view. Subclasses implement setViewModel to keep mViewModel and push its values into these
 * views.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import cn.norvavio.pdf.fillsign.main.myprofile.edit.EditUserInfoVM;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.CustomLinearLayout;
import cn.norvavio.pdf.share.ui.widgets.ControlScrollView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class AbstractEditUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final CustomLinearLayout infoLayout;
    @Bindable
    protected EditUserInfoVM mViewModel;
    @NonNull
    public final ControlScrollView scrollView;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final AppCompatTextView titleView;

    protected AbstractEditUserInfoBinding(Object bindingComponent, View root, int localFieldCount,
            CustomLinearLayout infoLayout, AppCompatTextView titleView, ControlScrollView scrollView,
            KSToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.infoLayout = infoLayout;
        this.titleView = titleView;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable EditUserInfoVM viewModel);
}
