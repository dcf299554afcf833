/*
 * Concrete binding for a RelativeLayout-rooted layout with no variables. mapBindings fills a
 * four-slot array with the root and the three views whose IDs are listed in sViewsWithIds. The
 * private constructor casts those slots for the base class. mDirtyFlags starts fully set, drops to
 * a single pending bit in invalidateAll, and returns to zero once executeBindings runs, which is
 * what hasPendingBindings reports.
 */
package cn.norvavio.pdf.font.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.font.R;

public class FontPackageItemBindingImpl extends FontPackageItemBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 3 in the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.tv_font_package_name, 1);
        sViewsWithIds.put(R.id.tv_font_package_desc, 2);
        sViewsWithIds.put(R.id.iv_font_package_sel, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mRootView;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FontPackageItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 4 is the root plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FontPackageItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image view from slot 3 comes first, matching the base parameter order; the name text
        // from slot 1 comes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a pending pass, and requestRebind then schedules executeBindings.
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
        // Nothing is bound, so the pass only resets the flag, which makes hasPendingBindings
        // return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
