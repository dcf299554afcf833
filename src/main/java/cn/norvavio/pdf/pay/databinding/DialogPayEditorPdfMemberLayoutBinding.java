/*
 * Data-binding class for the editor PDF member dialog layout. mapBindings fills two slots, the
 * root and btnConfirm, and the TextView from slot 1 goes to the PdfMemberDialogBinding
 * constructor. The constructor then schedules a pass, and one dirty bit under the instance lock
 * tracks it.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.pay.R;

/**
 * Binds dialog_pay_editor_pdf_member_layout.
 */
public class DialogPayEditorPdfMemberLayoutBinding extends PdfMemberDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // btnConfirm is the only mapped id and takes slot 1.
        sViewsWithIds.put(R.id.btnConfirm, 1);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public DialogPayEditorPdfMemberLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 is the root plus btnConfirm.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DialogPayEditorPdfMemberLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view at slot 1 must be a TextView, or construction throws.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tag mapBindings used on the root; setRootTag then records this binding
        // there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One flag only, so it is set, not ORed.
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
        // No observable local fields exist, so nothing triggers a rebind here.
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
