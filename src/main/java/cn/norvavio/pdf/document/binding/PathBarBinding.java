/*
 * Binds the path bar layout: a PathGallery root holding a BouncyHorizontalScrollView with a
 * container row, plus a first path entry made of a layout, a text and an image. The private
 * constructor passes the mapped views to the base class. With no bound variables, the binding
 * keeps only a one-bit dirty flag that invalidateAll sets and executeBindings clears.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.common.view.PathGallery;

public class PathBarBinding extends PathBarBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 1 to 5; the root PathGallery takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.path_scroll_view, 1);
        sViewsWithIds.put(R.id.scroll_container, 2);
        sViewsWithIds.put(R.id.first_path, 3);
        sViewsWithIds.put(R.id.first_path_text, 4);
        sViewsWithIds.put(R.id.path_image, 5);
    }

    // Dirty flag tracking
	private long dirtyFlags = -1L;

    public PathBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root plus the five id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
}
    private PathBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot number here must agree with sViewsWithIds; a mismatch between two views of
        // different types fails with a ClassCastException at construction.
        super(bindingComponent, root, 0, (LinearLayout) bindings[3]
                , (TextView) bindings[4]
                , (PathGallery) bindings[0]
                , (ImageView) bindings[5]
                , (BouncyHorizontalScrollView) bindings[1]
                , (LinearLayout) bindings[2]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, as the mapping at the end of the class shows.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        // Clearing the only flag ends the pending state; no views depend on data.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
