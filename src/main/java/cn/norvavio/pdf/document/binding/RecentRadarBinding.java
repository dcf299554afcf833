/*
 * Holds a relative layout with a recent-files label and a divider view, with nothing bound to
 * data. The root layout doubles as the base class's radarLayout field. invalidateAll raises one
 * bit and executeBindings only clears it.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;

public class RecentRadarBinding extends RecentRadarBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_recent, 1);
        sViewsWithIds.put(R.id.fileradar_layout_divide, 2);
    }

    /**
     * Starts at -1 so a binding that has not run reports pending work; afterwards only 0x1 is
     * used.
     */
    private long mDirtyFlags = -1L;

    public RecentRadarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, tv_recent at 1 and the divider at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecentRadarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange below always returns false.
        super(bindingComponent, root, 0
                , (View) bindings[2]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
        );
        this.radarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flags completes the pass.
            mDirtyFlags = 0;
        }
    }
}
