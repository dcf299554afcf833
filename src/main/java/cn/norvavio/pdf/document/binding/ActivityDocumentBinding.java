/*
 * Abstract holder for the save location list, filled by its generated subclass: the superclass
 * receives the binding component, root view and count of observed fields, and the toolbar and list
 * are kept as public final fields for the screen's code.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Views of the save location list: the toolbar and the list.
 */
public abstract class ActivityDocumentBinding extends ViewDataBinding {

    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final RecyclerView recyclerView;

    protected ActivityDocumentBinding(Object bindingComponent, View root, int localFieldCount
            , KSToolbar toolbar
            , RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }
}
