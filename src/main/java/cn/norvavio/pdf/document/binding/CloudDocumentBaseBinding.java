/*
 * Declares the views of a cloud drive list and a model slot for a generated subclass to fill. The
 * subclass finds the eight views in the inflated layout and passes them to the constructor, and it
 * also implements setModel. The constructor only stores the references, except for the included
 * sign-in binding, which it registers as contained so that it binds together with this one.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolCloudDocumentModel;

/**
 * Views of a cloud drive list of the tools: path bar, list, refresh layout and the sign-in prompt shown while signed out.
 */
public abstract class CloudDocumentBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView firstPathText;
    @NonNull
    public final LinearLayout folderPath;
    /**
     * This is the binding of the included sign-in layout, not a view, so its views are reached
     * through that binding and its root through getRoot().
     */
    @NonNull
    public final CloudDocumentBindingBase unsignLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final BouncyHorizontalScrollView pathScrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout scrollContainer;

    @Bindable
    protected ToolCloudDocumentModel model;

    /**
     * localFieldCount goes straight to ViewDataBinding and sets how many observables the subclass
     * may register with updateRegistration.
     */
    protected CloudDocumentBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView firstPathText
            , LinearLayout folderPath
            , CloudDocumentBindingBase unsignLayout
            , LinearLayout contentLayout
            , BouncyHorizontalScrollView pathScrollView
            , RecyclerView recyclerView
            , SwipeRefreshLayout refreshLayout
            , LinearLayout scrollContainer) {
        super(bindingComponent, root, localFieldCount);
        this.firstPathText = firstPathText;
        this.folderPath = folderPath;
        this.unsignLayout = unsignLayout;
        // setContainedBinding makes unsignLayout defer to this binding, so its pending bindings
        // run when this binding executes rather than on their own schedule. It must come after the
        // field is assigned.
        setContainedBinding(this.unsignLayout);
        this.contentLayout = contentLayout;
        this.pathScrollView = pathScrollView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollContainer = scrollContainer;
    }

    public abstract void setModel(@Nullable ToolCloudDocumentModel model);
}
