/*
 * Binds the member-privilege layout. mapBindings walks the root view and fills a three-entry
 * array, and the private constructor casts slot 1 to the RecyclerView and slot 2 to the TextView
 * for the base class, then keeps slot 0 as the LinearLayout root. With no observed fields,
 * onFieldChange always returns false and rebinding only resets mDirtyFlags.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.pay.R;

public class MemberPrivilegeBindingImpl extends MemberPrivilegeBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_member_privilege, 1);
        sViewsWithIds.put(R.id.tv_price_explanation, 2);
    }

    /**
     * Starts at -1L, with all bits set, so the binding counts as pending even before invalidateAll
     * runs. invalidateAll then sets it to 1 and executeBindings sets it to 0, after which
     * hasPendingBindings returns false.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final LinearLayout mRoot;

    private MemberPrivilegeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mRoot = (LinearLayout) bindings[0];
        // setRootTag stores this binding on the root view so it can be looked up from that view;
        // the root's plain tag is cleared first.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public MemberPrivilegeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
