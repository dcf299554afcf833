/*
 * Binds a loading layout whose FrameLayout root holds a single progress view. The public
 * constructor has mapBindings fill a two-slot array from the inflated tree: slot 0 is the root and
 * slot 1 is the progress id. It passes slot 1 on to ProgressBinding. No variables are bound, so
 * the dirty flag only tracks a pending rebind.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.view.PDFLoadProgress;

public class LoadingBinding extends ProgressBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * -1 sets every bit until invalidateAll in the constructor replaces it with 1.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The progress view takes slot 1, so the array size passed below is 2.
        sViewsWithIds.put(R.id.progress, 1);
    }

    public LoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be a PDFLoadProgress, or this cast throws ClassCastException.
        super(bindingComponent, root, 0, (PDFLoadProgress) bindings[1]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        // Requests a rebind after the flag is set, so hasPendingBindings reports true until
        // executeBindings runs.
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
}
