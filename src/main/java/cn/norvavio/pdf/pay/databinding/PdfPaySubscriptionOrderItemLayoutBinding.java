/*
 * Binding for one order row that maps the root and six views (sku name, pay time, status icon and
 * the complete, failed and retry layouts) and holds an OrderInfo set through setOrder. Its flags
 * only track pending rebinds: setOrder marks flag 0 and schedules a pass, and executeBindings,
 * which reads no fields, resets the flags, so the views are not filled from the order by this
 * binding.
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
import android.widget.TextView;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.OrderInfo;

/**
 * Binds one order row; SubscriptionOrderAdapter fills it.
 */
public class PdfPaySubscriptionOrderItemLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers 1 to 6 must match the casts in the private constructor; with slot 0 for the
        // root, mapBindings is asked for 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.skuName, 1);
        sViewsWithIds.put(R.id.payTime, 2);
        sViewsWithIds.put(R.id.payStatusIcon, 3);
        sViewsWithIds.put(R.id.completeLayout, 4);
        sViewsWithIds.put(R.id.failedLayout, 5);
        sViewsWithIds.put(R.id.retryLayout, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView skuName;
    @NonNull
    public final TextView payTime;
    @NonNull
    public final ImageView payStatusIcon;
    @NonNull
    public final LinearLayout completeLayout;
    @NonNull
    public final LinearLayout failedLayout;
    @NonNull
    public final LinearLayout retryLayout;
    /**
     * Holds the last order passed to setOrder; null until then or after setOrder(null).
     */
    @Nullable
    private OrderInfo order;

    public PdfPaySubscriptionOrderItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PdfPaySubscriptionOrderItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.skuName = (TextView) bindings[1];
        this.payTime = (TextView) bindings[2];
        this.payStatusIcon = (ImageView) bindings[3];
        this.completeLayout = (LinearLayout) bindings[4];
        this.failedLayout = (LinearLayout) bindings[5];
        this.retryLayout = (LinearLayout) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every final view field is assigned; it sets flag 1 and asks for the first
        // binding pass, so hasPendingBindings is true from construction until that pass clears the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Stores the order, ORs 0x1 into the pending flags, announces property id 37 and requests a
     * rebind; two calls before a pass keep only the last order.
     */
    public void setOrder(@Nullable OrderInfo order) {
        this.order = order;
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
        flag 0 (0x1L): order
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
