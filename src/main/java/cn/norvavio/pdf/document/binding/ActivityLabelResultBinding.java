/*
 * Binds the screen that lists the files under one label. mapBindings fills five slots: the
 * toolbar, document list and empty-state stub go to the base class, and the root plus a frame at
 * slot 4 are kept here. No expression is bound, so the only state is the dirty flag that
 * invalidateAll sets and executeBindings clears.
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
import android.widget.LinearLayout;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Binding of activity_label_result.xml, the files of one label. It binds no expressions.
 */
public class ActivityLabelResultBinding extends LabelResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.document_list, 2);
        // Ids map to slots 1 to 3. Slot 4 has no id here, so that frame is found through its
        // binding tag, which is why five slots are requested.
        sViewsWithIds.put(R.id.empty_stub, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView4;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLabelResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityLabelResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (KSToolbar) bindings[1]
            , (EmptyRecyclerView) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[3]));
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (FrameLayout) bindings[4];
        // The tagged frame has its tag cleared once mapped, just like the root.
        this.mboundView4.setTag(null);
        // The proxy gets this binding before the stub is ever inflated.
        this.emptyStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A rebind has nothing to write, so it only clears the flag.
            mDirtyFlags = 0;
        }
    }
}
