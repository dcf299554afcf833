/*
 * Binds a pin-code layout to PinCodeBinding: mapBindings resolves the root plus three id-tagged
 * views into four slots, and the private constructor casts them to the two text views and the
 * PinCodeView before tagging the root and invalidating. No variables or observable fields exist,
 * so executeBindings only zeroes the dirty flag.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.PinCodeView;

public class PinCodeViewBindingImpl extends PinCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot indexes in the mapBindings array; slot 0 holds the LinearLayout root, so three ids
        // need four slots.
        sViewsWithIds.put(R.id.pinCode, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.confirm, 3);
    }
    /**
     * Starting at -1 sets every bit, so the binding counts as dirty until executeBindings() resets it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mRoot;

    public PinCodeViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PinCodeViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the PinCodeBinding constructor: cancel from slot 2, confirm from slot 3,
        // then the pinCode view from slot 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (PinCodeView) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset dirty flags if any.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the initial -1 with 1; either value is non-zero, so hasPendingBindings
            // stays true until executeBindings runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
