/*
 * Data-binding class for the editor subscription screen's layout. The constructor's mapBindings
 * call walks the inflated tree into an eight-slot array, with slot 0 for the root and slots 1 to 7
 * from sViewsWithIds. Those views go to the EditorSubscriptionBinding constructor, and
 * invalidateAll then schedules the first pass. setViewModel and invalidateAll set bits in
 * mDirtyFlags under the instance lock, hasPendingBindings reads them, and executeBindings clears
 * them.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Binds activity_pdf_pay_editor_subscription_layout; the activity fills the plans.
 */
public class ActivityPdfPayEditorSubscriptionLayoutBinding extends EditorSubscriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array mapBindings fills; each slot must match the
        // cast applied to that index in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.closeButton, 2);
        sViewsWithIds.put(R.id.firstPlanItem, 3);
        sViewsWithIds.put(R.id.secondPlanItem, 4);
        sViewsWithIds.put(R.id.thirdPlanItem, 5);
        sViewsWithIds.put(R.id.payMethodList, 6);
        sViewsWithIds.put(R.id.payButton, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPdfPayEditorSubscriptionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 is the seven mapped ids plus the root in slot 0; a smaller count would leave
        // no slot for payButton at index 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityPdfPayEditorSubscriptionLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, so onFieldChange is never given a field to track; a slot
        // holding a view of another type fails its cast right here.
        super(bindingComponent, root, 0
                , (KSToolbar) bindings[1]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[5]
                , (RecyclerView) bindings[6]
                , (TextView) bindings[7]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag on the root, which mapBindings needed to find it;
        // setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs: an earlier viewModel bit is folded into the invalidate-all
            // pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, for example 0x3 after invalidateAll then setViewModel, means a pass is
            // still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PDFEditorSubscriptionViewModel viewModel) {
        // The field is written before the dirty bit is set, so a pass that sees the bit also sees
        // the new value.
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps a pending invalidate-all bit; after invalidateAll this gives 0x2 | 0x1 =
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property-change listeners about the change using the fixed property id
        // 37.
        notifyPropertyChanged(37);
        super.requestRebind();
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
     * Starts with every bit set so a fresh binding reports pending work; the constructor's
     * invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
