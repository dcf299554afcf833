/*
 * Binds a model selection item whose root is a FrameLayout holding an image, a description and a
 * selection icon. No variables are bound, so each pass only clears the dirty flag. Views 1 to 3
 * are located by id and passed to ItemModelBindingBase, while the root is kept privately here.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.reader.R;

public class ModelSelectItemBinding extends ItemModelBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    @android.support.annotation.NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * Every bit stays set until the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_model_image, 1);
        sViewsWithIds.put(R.id.tv_model_des, 2);
        sViewsWithIds.put(R.id.rl_pdf_model_selected, 3);
    }

    public ModelSelectItemBinding(@android.support.annotation.Nullable DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ModelSelectItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to modelImage, slot 3 to the selection icon and slot 2 to the description.
        // This follows the base constructor's parameter order rather than slot order.
        super(bindingComponent, root, 0
                , (cn.norvavio.pdf.share.ui.widgets.view.KImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root is the one view found by layout tag, so its tag is cleared after mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
