/*
 * Concrete binding for a member option row: it maps the root and the two views declared in
 * MemberItemBinding, keeps the PayOptionItem set through setItem, and tracks two dirty flags.
 * Setting an item marks flag 0 and asks for a rebind; the later executeBindings pass reads no
 * fields and clears all flags.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.PayOptionItem;

/**
 * Binds pdf_pay_member_subscription_item; MemberAdapter styles the row.
 */
public class PdfPayMemberSubscriptionItemBinding extends MemberItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 feed the base constructor below as itemLayout and vipIcon; slot 0 is the
        // root, so mapBindings reserves 3.
        sViewsWithIds.put(R.id.itemLayout, 1);
        sViewsWithIds.put(R.id.vipIcon, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public PdfPayMemberSubscriptionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PdfPayMemberSubscriptionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 means everything; after construction the value is 0x2, and a setItem before
            // the next pass ORs in 0x1 to make 0x3.
            mDirtyFlags = 0x2L;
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
    public void setItem(@Nullable PayOptionItem item) {
        // The field is written before the flag and the change notice, so a listener woken by
        // notifyPropertyChanged(37) already sees the new item; setting null follows the same path.
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
