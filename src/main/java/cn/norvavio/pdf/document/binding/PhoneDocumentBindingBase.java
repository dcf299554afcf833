/*
 * Declares the views of the phone file browser: toolbar, first path text, directory scroller and
 * container, and confirm button. It also holds the nested DocumentListBaseBinding for the included
 * list. The constructor stores them and registers the child through setContainedBinding, making
 * this binding its container.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class PhoneDocumentBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final LinearLayout directoryContainer;
    @NonNull
    public final BouncyHorizontalScrollView directoryScroll;
    @NonNull
    public final TextView firstPathText;
    @NonNull
    public final DocumentListBaseBinding fragmentHome;
    @NonNull
    public final KSToolbar toolbar;

    protected PhoneDocumentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout directoryContainer
        , BouncyHorizontalScrollView directoryScroll
        , TextView firstPathText
        , TextView addFolder
        , DocumentListBaseBinding fragmentHome
        , TextView confirmButton
        , KSToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    this.directoryContainer = directoryContainer;
    this.directoryScroll = directoryScroll;
    this.firstPathText = firstPathText;
    this.fragmentHome = fragmentHome;
    // Must follow the assignment of fragmentHome, since it registers that field's value as a
    // contained binding of this one.
    setContainedBinding(this.fragmentHome);
    this.confirmButton = confirmButton;
    this.toolbar = toolbar;
    }

    /**
     * Implementations receive the view model; whether it is kept is up to them.
     */
    public abstract void setModel(@Nullable PhoneViewModel model);

}
