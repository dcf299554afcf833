/*
 * Binds the privacy dialog layout: mapBindings resolves the root and five id-tagged views into a
 * six-slot array, and the private constructor casts each slot into the base class's parameters
 * before tagging the root and invalidating. Without variables or observable fields,
 * executeBindings only clears the dirty flag, and hasPendingBindings reports whether that flag is
 * set.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.R;

public class DialogPrivacyBindingImpl extends AbstractDialogPrivacyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Values are slots in the mapBindings array; slot 0 is the RelativeLayout root, hence a
        // count of six.
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.desc, 2);
        sViewsWithIds.put(R.id.privacy_policy, 3);
        sViewsWithIds.put(R.id.agree, 4);
        sViewsWithIds.put(R.id.ads_prompt_des, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mRoot;

    public DialogPrivacyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not the slots: ads_prompt_des comes from
        // slot 5, agree from 4, close from 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mRoot = (RelativeLayout) bindings[0];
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

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the single dirty bit before requestRebind() runs, so hasPendingBindings() reports true until executeBindings() clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields were registered (count zero), so no field
        // change ever triggers a rebind.
        return false;
    }

}
