/*
 * Concrete binding for a layout that binds no variables. The public constructor walks the inflated
 * root once through ViewDataBinding.mapBindings, which fills an array with the root and each view
 * whose ID is listed in sViewsWithIds. The private constructor then casts the array slots for the
 * base class. Since nothing is bound, mDirtyFlags only marks a pending pass, and executeBindings
 * clears it.
 */
package cn.norvavio.pdf.font.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.font.R;

public class FontCheckRetBindingImpl extends FontCheckRetBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Values are slots in the bindings array; slot 0 holds the root, so these run from 1 to 5.
        sViewsWithIds.put(R.id.tv_font_check_ret_title, 1);
        sViewsWithIds.put(R.id.tv_font_check_ret_fonts, 2);
        sViewsWithIds.put(R.id.cb_font_check_ret, 3);
        sViewsWithIds.put(R.id.tv_font_check_ret_cancel, 4);
        sViewsWithIds.put(R.id.tv_font_check_ret_ok, 5);
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    /**
     * Starts with all bits set; the constructor's invalidateAll reduces it to one bit, and zero
     * means no pass is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FontCheckRetBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 6 is the root plus the five mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FontCheckRetBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so the check
        // box from slot 3 comes first; 0 is the observable field count.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings clears during the rebind pass.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
