/*
 * Binds the label list layout by finding the root frame, the recycler view and the empty-state
 * stub once and handing the last two to the base class. No value flows into the views, so the only
 * state is a dirty flag: the constructor raises it and asks for a rebind, and executeBindings
 * clears it.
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

/**
 * Binding of activity_label_main.xml, the list of labels. It binds no expressions.
 */
public class ActivityLabelMainBinding extends LabelMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These are slots in the array that mapBindings fills. The constructor reads the recycler
        // from slot 1 and the stub from slot 2, and slot 0 is the root, so three slots are
        // requested.
        sViewsWithIds.put(R.id.recycler_content, 1);
        sViewsWithIds.put(R.id.empty_stub, 2);
    }

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Every bit starts set, but the constructor's invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLabelMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityLabelMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EmptyRecyclerView) bindings[1]
            , new ViewStubProxy((ViewStub) bindings[2]));
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Gives the stub proxy this binding, which it uses when the stub is later inflated.
        this.emptyLayout.setContainingBinding(this);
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
        // Returns false because zero local fields were declared, so nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views, so a rebind only marks the binding clean and
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
}
