/*
 * Binds the all-pictures layout. mapBindings walks the inflated root into nine slots: slot 0 is
 * the root LinearLayout and slots 1–8 are the views whose ids are listed in sViewsWithIds. The
 * private constructor hands those views to AllPictureBindingBase. No observables or variables are
 * bound, so the dirty flags only record that one pass is pending, and executeBindings just clears
 * them.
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
import android.widget.TextView;

import cn.norvavio.pdf.picture.R;

public class AllPictureBinding extends AllPictureBindingBase{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the array mapBindings returns. The casts in the private
        // constructor rely on these numbers; for example, slot 5 is cast to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.all_picure_top_bar_container, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_all_picture, 3);
        sViewsWithIds.put(R.id.top_bar_confirm, 4);
        sViewsWithIds.put(R.id.all_picure_recycler, 5);
        sViewsWithIds.put(R.id.all_picure_bottom_bar_container, 6);
        sViewsWithIds.put(R.id.bottom_bar_preview, 7);
        sViewsWithIds.put(R.id.bottom_bar_confim, 8);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x1, which
     * stays pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public AllPictureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AllPictureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Slot 6 goes
        // first as the bottom container and slot 1 third as the top container. The 0 declares that
        // no observable fields are registered.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[6]
            , (RecyclerView) bindings[5]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag removes the marker mapBindings used to find it. setRootTag then
        // associates this binding with the root view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
