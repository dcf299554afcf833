/*
 * Binds a thumbnail item whose root is a FrameLayout. mapBindings finds the image and delete
 * views, the private constructor passes them to ItemImageBinding, and invalidateAll requests the
 * first rebind. dirtyFlags, shared under the object's lock, is set to 1 by invalidateAll, cleared
 * by executeBindings and checked by hasPendingBindings.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.pdf.picture.R;

public class ItemImageBindingImpl extends ItemImageBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.delete, 2);
    }

    @NonNull
    private final FrameLayout rootLayout;

    private long dirtyFlags = -1;

    public ItemImageBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private ItemImageBindingImpl(DataBindingComponent component, View view, Object[] views) {
        // The slots are swapped relative to the id table: views[2] (delete) fills deleteButton,
        // the first view parameter, and views[1] (image) fills pictureImage.
        super(component, view,
                0,
                (ImageView) views[2],
                (AppCompatImageView) views[1]);
        this.rootLayout = (FrameLayout) views[0];
        // Clearing the root tag and then calling setRootTag ties this binding to the view;
        // invalidateAll comes last.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so changes are never reported.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags.
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
