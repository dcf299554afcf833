/*
 * Holds references to the container, action label and close icon of the floating bar layout,
 * looked up once when the binding is built. Nothing is bound from data: the dirty flags only tell
 * whether a rebind was requested, and executeBindings clears them without touching the views, so
 * this binding sets no text or click handler on them.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;

/**
 * Binding of the pdf_toolbar_decrypt_layout layout.
 */
public class FloatingBarBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 3 after the root at slot 0; the count 4 given to mapBindings has to
        // grow with this table.
        sViewsWithIds.put(R.id.floating_bar_container, 1);
        sViewsWithIds.put(R.id.floating_bar_action, 2);
        sViewsWithIds.put(R.id.floating_bar_close, 3);
    }


    @NonNull
    public final LinearLayout floatingBarContainer;
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final ImageView closeButton;

    /**
     * -1 until the constructor's invalidateAll sets it to 0x1; only executeBindings returns it to
     * 0.
     */
    private long mDirtyFlags = -1;

    public FloatingBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FloatingBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.floatingBarContainer = (LinearLayout) bindings[1];
        this.actionButton = (TextView) bindings[2];
        this.closeButton = (ImageView) bindings[3];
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
            // Any set bit, including the start value, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so changes never mark the binding dirty.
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
