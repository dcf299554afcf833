/*
 * Binds a share grid layout of five views: a grid, a page indicator, a line, a cancel view and the
 * root. The id table, mapBindings and the constructor produce the base class's view fields, while
 * the dirty flags only record whether a rebind is pending.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.share.view.KSPageIndicatorView;

public class ShareGridBinding extends ShareGridBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids take slots 1 to 4 and the root takes slot 0, giving the 5 slots requested from
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gridView, 1);
        sViewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }

    /**
     * All bits set at start, so hasPendingBindings() is true until executeBindings() clears the flags.
     */
    private long mDirtyFlags = -1L;

    public ShareGridBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShareGridBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor expects the cancel view first, so slot 4 is passed before the root
        // in slot 0. Each cast must match the layout's view type.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[1]
            , (KSPageIndicatorView) bindings[2]
            , (View) bindings[3]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending right after construction, so a first pass of executeBindings is
        // scheduled.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0x0L) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with bit 1, then calls requestRebind().
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observable fields, so field changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After clearing, hasPendingBindings() stays false until invalidateAll() is called.
            this.mDirtyFlags = 0;
        }
    }
}
