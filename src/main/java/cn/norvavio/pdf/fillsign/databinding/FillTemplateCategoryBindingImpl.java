/*
 * Binds a template category layout made of a refresh container, a list and a view stub, none of
 * which take values from the model. The constructor maps four slots, links the stub proxy to this
 * binding and queues a first pass. executeBindings only clears the dirty bits. Once the stub has
 * been inflated, it also runs the stub's own binding.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.vm.FillTemplateCategoryVM;

public class FillTemplateCategoryBindingImpl extends AbstractFillTemplateCategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray SPARSE_INCLUDES;
    static {
        SPARSE_INCLUDES = new SparseIntArray();
        // Slot 1 is the refresh container, slot 2 the list and slot 3 the stub. Slot 0, the root,
        // comes from its binding tag.
        SPARSE_INCLUDES.put(R.id.categoryLayout, 1);
        SPARSE_INCLUDES.put(R.id.recyclerView, 2);
        SPARSE_INCLUDES.put(R.id.loadFailView, 3);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public FillTemplateCategoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, SPARSE_INCLUDES));
    }
    private FillTemplateCategoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , new android.databinding.ViewStubProxy((ViewStub) bindings[3])
            , (SwipeRefreshLayout) bindings[1]
            );
        // Linking the proxy to this binding lets the layout it inflates be bound along with this
        // one.
        this.placeholder.setContainingBinding(this);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the all-ones start value with the single 0x2 bit, so hasPendingBindings() reports dirty
            // until executeBindings() clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // true while any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 local fields are observed, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read because no view in this layout depends on them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // the inflated stub layout is bound as well
        if (this.placeholder.getBinding() != null) {
            // Until the stub inflates, getBinding returns null and this step is skipped.
            ViewDataBinding.executeBindingsOn(placeholder.getBinding());
        }
    }
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void setViewModel(@Nullable FillTemplateCategoryVM viewModel) {
        // the layout binds nothing from the view model
    }
}
