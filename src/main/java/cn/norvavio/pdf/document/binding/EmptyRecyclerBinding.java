/*
 * Binds a FrameLayout that contains an EmptyRecyclerView and a ViewStub for an empty view, and
 * wraps the stub in a ViewStubProxy. There are no variables, so executeBindings only clears the
 * dirty flags. Then, if the stub has been inflated with its own binding, it runs that child
 * binding so it stays in step with this one.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public class EmptyRecyclerBinding extends EmptyRecyclerBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @NonNull
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    public EmptyRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private EmptyRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The raw ViewStub from slot 2 is wrapped here, so the stub can be inflated later while
        // this binding keeps a stable, final field.
        super(bindingComponent, root, 0, (EmptyRecyclerView) bindings[1], new ViewStubProxy((ViewStub) bindings[2]));
        // Links the proxy back to this binding, so the binding created when the stub inflates uses
        // the same binding component.
        this.emptyStub.setContainingBinding(this);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // getBinding is null until the stub is inflated, so before then there is no child binding
        // to run.
        if (this.emptyStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.emptyStub.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.empty_recycler_view, 1);
        VIEW_IDS.put(R.id.empty_stub, 2);
    }
}
