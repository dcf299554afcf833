/*
 * Holds direct references to the three views of a list item layout, looked up once in the
 * constructor, with no variables to bind. The static table maps each view id to a slot in the
 * array that mapBindings fills, and the dirty flags only record whether a rebind is pending;
 * executeBindings clears them and sets nothing on the views.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;

/**
 * Binding of the pdf_convert_pic_model_recycler_item layout.
 */
public class Convert2PicItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so the ids take slots 1 to 3 and the array passed to mapBindings has
        // 4 entries; adding an id means raising that count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_model_image, 1);
        sViewsWithIds.put(R.id.rl_pdf_model_selected, 2);
        sViewsWithIds.put(R.id.tv_model_des, 3);
    }


    @NonNull
    public final ImageView modelImage;
    @NonNull
    public final ImageView selectedMark;
    @NonNull
    public final TextView longPicTag;

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x1, and
     * executeBindings brings it to 0.
     */
    private long mDirtyFlags = -1;

    public Convert2PicItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private Convert2PicItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type at that slot in the layout, or construction fails
        // with a ClassCastException.
        this.modelImage = (ImageView) bindings[1];
        this.selectedMark = (ImageView) bindings[2];
        this.longPicTag = (TextView) bindings[3];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // False because the item binds no observable fields, so no field change can schedule a
        // rebind.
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
