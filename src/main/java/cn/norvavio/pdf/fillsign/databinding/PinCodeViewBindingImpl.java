/*
 * Generated binding that only locates views for its layout: it casts the mapped views into the
 * base class fields and tracks a single pending flag. No observable fields or variables exist, so
 * executeBindings writes nothing to any view.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.ui.widgets.PinCodeView;

public class PinCodeViewBindingImpl extends PinCodeViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index mapping: 1 and 2 are the pin code views, while the cancel and confirm views at 3
        // and 4 become titleView and messageView.
        sViewsWithIds.put(R.id.pinCodeFirst, 1);
        sViewsWithIds.put(R.id.pinCodeSecond, 2);
        sViewsWithIds.put(R.id.cancel, 3);
        sViewsWithIds.put(R.id.confirm, 4);
    }
    @NonNull
    private final LinearLayout root;
    /**
     * Starts at -1 so the binding reads as pending until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    public PinCodeViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        5,  // numBindings
                        sIncludes,
                        sViewsWithIds));
    }

    private PinCodeViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // localFieldCount 0: no observables, so onFieldChange is never given a slot to handle.
        super(bindingComponent, root,
                0,  // localFieldCount
                (TextView) bindings[3],
                (TextView) bindings[4],
                (PinCodeView) bindings[1],
                (PinCodeView) bindings[2]);

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices because the only pending work is the initial pass.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, after which hasPendingBindings returns false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
