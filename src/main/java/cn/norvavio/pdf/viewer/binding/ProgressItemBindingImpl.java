/*
 * Holds the views of a progress row (title, progress text, progress bar and cancel button) and
 * binds no data to them. The views are found by id and handed to the superclass, so
 * executeBindings only has to clear the dirty flag.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.R;

public class ProgressItemBindingImpl extends ProgressItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so five slots
        // are needed in total.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.tv_progress, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }

    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ProgressItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The count 5 must cover the highest slot number, 4, in sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private ProgressItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[]bindings) {
        // Each cast picks a slot by the numbers in sViewsWithIds: 4 is cancel, 3 is progress, 1 is
        // title and 2 is tv_progress. These slots must stay in step with that table.
        super(bindingComponent, view, 0
                , (TextView) bindings[4]
                , (ProgressBar) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so each pass only clears the flags, and hasPendingBindings
            // returns false from then on.
            this.mDirtyFlags = 0;
        }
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

}
