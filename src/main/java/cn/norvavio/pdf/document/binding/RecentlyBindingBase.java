/*
 * Exposes the toolbar and the included list binding as final fields, set once in the protected
 * constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Views of the file radar screen: the toolbar and the included document list.
 */
public abstract class RecentlyBindingBase extends ViewDataBinding {

    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final DocumentListBaseBinding documentList;

    protected RecentlyBindingBase(Object bindingComponent, View root, int localFieldCount
            , KSToolbar toolbar
            , DocumentListBaseBinding documentList) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.documentList = documentList;
        // Registers the included binding as a child, so the library can run its pending bindings
        // along with this one's.
        setContainedBinding(this.documentList);
    }
}
