/*
 * Concrete thumbnail-item binding with no expressions: mapBindings fills four slots, and the
 * constructor hands them to ThumbnailItemBinding and clears the item layout's binding tag. The
 * flag set by invalidateAll only keeps hasPendingBindings true until executeBindings runs and
 * resets it.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public class ThumbnailItemBindingImpl extends ThumbnailItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The image, page number and selector views are found by id into slots 1 to 3; slot 0 is
        // the tagged item layout.
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.tv_pagenum, 2);
        sViewsWithIds.put(R.id.iv_selector, 3);
    }

    private long mDirtyFlags = -1;

    public ThumbnailItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ThumbnailItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Slot order differs from parameter order: slot 1 is the image, 3 the selector, 0 the
        // layout and 2 the page number.
        super(bindingComponent, root, 0, (KImageView) bindings[1],
                (KImageView) bindings[3], (RelativeLayout) bindings[0], (TextView) bindings[2]
        );
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
}
