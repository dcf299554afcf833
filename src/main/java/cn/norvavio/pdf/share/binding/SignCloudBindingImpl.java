/*
 * Binds the sign-cloud layout: mapBindings fills three slots with the LinearLayout root, the
 * cancel text and the sign-cloud image, and the private constructor passes the image and text to
 * the base class before tagging the root and invalidating. The layout has no variables or
 * observable fields, so executeBindings only resets the dirty flag.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.R;

public class SignCloudBindingImpl extends AbstractSignCloudBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots are assigned out of declaration order: sign_cloud is 2 and cancel is 1, and the
        // constructor casts must match, with slot 2 cast to ImageView.
        sViewsWithIds.put(R.id.sign_cloud, 2);
        sViewsWithIds.put(R.id.cancel, 1);
    }
    /**
     * Starting at -1 sets every bit, so the binding reads as dirty until executeBindings() resets it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mRoot;

    public SignCloudBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SignCloudBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then attaches this binding to the root view.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset dirty flags if any.
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Returns true while any dirty bit remains. Only invalidateAll() sets one, and executeBindings() clears them all.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets one bit; the earlier -1 and this 1 both make hasPendingBindings return true.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: zero observable fields were registered.
        return false;
    }

}
