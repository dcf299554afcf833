/*
 * Binds the choose-picture layout: a FrameLayout root holding content, top and bottom containers,
 * which are found by id into slots 1–3 of a four-slot mapping. It has no observables or variables,
 * so the dirty flags only mark one initial pass, which executeBindings clears.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.picture.R;

public class ChoosePictureBinding extends ChoosePictureBindingBase{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdf_choose_picture_content, 1);
        sViewsWithIds.put(R.id.pdf_choose_picture_top_container, 2);
        sViewsWithIds.put(R.id.pdf_choose_picture_bottom_container, 3);
    }
    /**
     * Starts with all bits set until invalidateAll in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ChoosePictureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is the inherited static helper. The 4 covers slot 0 for the root plus the
        // three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChoosePictureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base expects bottom, content, top, so slots 3, 1 and 2 are passed in that sequence.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clearing the root tag and then calling setRootTag associates the root view with this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
