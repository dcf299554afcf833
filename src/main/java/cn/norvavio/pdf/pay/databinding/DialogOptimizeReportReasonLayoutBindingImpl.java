/*
 * Data-binding class for the cancel-reason dialog layout. mapBindings fills four slots, with the
 * root at 0 and reasonGroup, submitButton and cancelButton at 1 to 3, and the three views are
 * handed to the base class. invalidateAll then schedules a pass, which only clears the one dirty
 * bit kept under the instance lock.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.norvavio.pdf.pay.R;

/**
 * Binds dialog_optimize_report_reason_layout.
 */
public class DialogOptimizeReportReasonLayoutBindingImpl extends DialogOptimizeReportReasonLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each value is a slot index; reasonGroup at 1 must hold a RadioGroup to pass the cast
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reasonGroup, 1);
        sViewsWithIds.put(R.id.submitButton, 2);
        sViewsWithIds.put(R.id.cancelButton, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public DialogOptimizeReportReasonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the root plus three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogOptimizeReportReasonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot order 1, 2, 3, so the ids above and these casts must stay in
        // step.
        super(bindingComponent, root, 0
                , (RadioGroup) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tag mapBindings used; setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one flag exists, so it is set rather than ORed in.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that executeBindings uses to clear the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions; a pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits set until the constructor's invalidateAll leaves 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
