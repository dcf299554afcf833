/*
 * Wraps an inflated page-number item whose root is a RelativeLayout, and hands its image view and
 * text view to the base binding class. No variables or observables are bound, so a binding pass
 * only clears the dirty flags.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.reader.R;

public class PageNumItemBinding extends ShareImageTextBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The number is the slot that mapBindings fills for this view id. The constructor reads
        // slot 1 as the image and slot 2 as the text, so these two places must stay in step.
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.tv_pagenum, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;

    public PageNumItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are asked for: slot 0 is the root layout, and slots 1 and 2 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PageNumItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.norvavio.pdf.share.ui.widgets.view.KImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The zero passed to super means no local field ids are registered, so no change notice
        // can ask for a rebind.
        return false;
    }

}
