/*
 * Binds the member-subscription layout, which has ten identified views besides its LinearLayout
 * root. The public constructor lets mapBindings fill an eleven-entry array keyed by the slots set
 * in the static block. The private constructor casts each entry and passes it to
 * MemberSubscriptionBindingBase, then keeps the root and schedules a first pass. No values are
 * bound, so that pass only clears mDirtyFlags.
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

public class MemberSubscriptionBindingImpl extends MemberSubscriptionBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // A view's slot is its index in the mapped array, so changing a slot here also changes
        // which bindings entry the constructor must cast.
        sViewsWithIds.put(R.id.ll_user_member_subscription, 1);
        sViewsWithIds.put(R.id.user_header, 2);
        sViewsWithIds.put(R.id.user_nick_name, 3);
        sViewsWithIds.put(R.id.pdf_vip_member_time, 4);
        sViewsWithIds.put(R.id.tv_font_order, 5);
        sViewsWithIds.put(R.id.tv_font_divide, 6);
        sViewsWithIds.put(R.id.tv_order, 7);
        sViewsWithIds.put(R.id.tv_re_buy, 8);
        sViewsWithIds.put(R.id.privilege_layout, 9);
        sViewsWithIds.put(R.id.tv_subscription_privilege, 10);
    }

    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final LinearLayout mRoot;

    private MemberSubscriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in this fixed order rather than in slot order. For example, the second
        // argument reads slot 4 (pdf_vip_member_time) and the ninth reads slot 2 (user_header, the
        // only entry cast to ImageView), so each cast must match the view at that slot.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[9]
                , (View) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public MemberSubscriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 11 is one root slot plus slots 1 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
