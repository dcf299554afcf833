/*
 * Binds the crop layout. The public constructor resolves the root LinearLayout and five tagged
 * views through ViewDataBinding.mapBindings, hands them to CropBinding and then marks the binding
 * dirty. No variables are bound, so executeBindings only clears the flag that invalidateAll sets
 * and hasPendingBindings reads, all under the object's lock.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ImageCropView;

/**
 * Desc: 裁剪界面
 */
public class CropBindingImpl extends CropBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so the
     * ids take slots 1 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.crop_view, 1);
        sViewsWithIds.put(R.id.bottom_bar_container, 2);
        sViewsWithIds.put(R.id.bottom_bar_cancle, 3);
        sViewsWithIds.put(R.id.bottom_bar_rotate, 4);
        sViewsWithIds.put(R.id.bottom_bar_done, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 (all bits set), so the binding counts as pending before the constructor's
     * invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1;

    public CropBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Array size 6 covers the root plus the five ids registered above.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private CropBindingImpl(DataBindingComponent component, View view, Object[] views) {
        // Casts pick views by slot: views[3] is bottom_bar_cancle and becomes cancelButton, and
        // views[1] is crop_view and becomes cropView. The order must match the superclass
        // parameter list.
        super(component, view,
                0,
                (TextView) views[3],
                (FrameLayout) views[2],
                (TextView) views[5],
                (TextView) views[4],
                (ImageCropView) views[1]);
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root's tag, then setRootTag stores this binding on the view so it can be
        // found from the view later. invalidateAll runs last, so the rebind is requested only once
        // every field is set.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no bound expressions, a rebind only resets the flags to 0, which makes
        // hasPendingBindings report false.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the layout observes no fields, so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            // Sets one dirty bit and asks ViewDataBinding to schedule executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
