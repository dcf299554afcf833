/*
 * Binds a recycler item layout with a single ImageView and hands that view to the
 * ImageOnlyBindingBase constructor. There are no variables, so each pass only clears the dirty
 * flag and sets nothing on the image.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import cn.norvavio.pdf.reader.R;

/**
 * Binding of the pdf_convert_page_select_recycler_item layout; PageSelectRecyclerAdapter reads it
 * as an ImageOnlyBindingBase.
 */
public class PdfConvertPageSelectRecyclerItemBinding extends ImageOnlyBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image is slot 1 and the root is slot 0, hence the count of 2 passed to mapBindings.
        // The constructor casts slot 1 to ImageView, so this id must name an ImageView.
        sViewsWithIds.put(R.id.iv_image, 1);
    }


    private long mDirtyFlags = -1;

    public PdfConvertPageSelectRecyclerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PdfConvertPageSelectRecyclerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 means a full rebind; with no variables, no other bit exists.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
