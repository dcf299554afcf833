/*
 * Binds the save-picture layout. mapBindings places the LinearLayout root and seven tagged views
 * into an 8-slot array, the private constructor routes them into SavePictureBinding, and
 * invalidateAll requests the first rebind. dirtyFlags, guarded by the object's lock, is the only
 * state: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.picture.R;

public class SavePictureBindingImpl extends SavePictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.save_picure_top_bar, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_save, 3);
        sViewsWithIds.put(R.id.recycler_view_container, 4);
        sViewsWithIds.put(R.id.save_picure_recycler, 5);
        sViewsWithIds.put(R.id.save_picture_empty_view, 6);
        sViewsWithIds.put(R.id.save_picture_add_picture, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public SavePictureBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // 8 is the root plus seven ids.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, sIncludes, sViewsWithIds));
    }

    private SavePictureBindingImpl(DataBindingComponent component, View view, Object[] views) {
        // For example, views[7] (save_picture_add_picture) becomes addPictureButton and views[5]
        // (save_picure_recycler) becomes recyclerView. These indices must track the table above.
        super(component, view,
                0,
                (LinearLayout) views[4],
                (TextView) views[7],
                (LinearLayout) views[6],
                (RecyclerView) views[5],
                (FrameLayout) views[1],
                (TextView) views[2],
                (TextView) views[3]);
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root tag, attaches this binding via setRootTag, then invalidates so the
        // pending state is 1.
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
