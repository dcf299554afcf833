/*
 * Wraps an inflated layout whose only id-mapped child is a ViewPager, published as floatBarPager
 * after the constructor pulls it from the array that mapBindings fills. The binding has no
 * variables, so its dirty flags only record that a rebind is pending: the constructor's
 * invalidateAll sets them, hasPendingBindings reports them, and executeBindings clears them
 * without touching any view.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import cn.norvavio.pdf.reader.R;

/**
 * Binding of the pdf_fill_float_bar_layout layout.
 */
public class PdfFillFloatBarLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The value is the view's slot in the bindings array; slot 0 is the root, so one id-mapped
        // view makes the array length 2 passed to mapBindings.
        sViewsWithIds.put(R.id.float_bar_pager, 1);
    }


    @NonNull
    public final ViewPager floatBarPager;

    /**
     * Every bit is set from construction until the constructor's invalidateAll narrows the value
     * to 0x1.
     */
    private long mDirtyFlags = -1;

    public PdfFillFloatBarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PdfFillFloatBarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.floatBarPager = (ViewPager) bindings[1];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing under the lock is the whole pass; after it hasPendingBindings returns false
            // until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
