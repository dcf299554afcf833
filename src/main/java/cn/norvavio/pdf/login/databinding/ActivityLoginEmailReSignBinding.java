/*
 * Binds a layout whose LinearLayout root holds a toolbar, a header image and three text views
 * reached by id. The views are collected once into a slot array, cast and handed to the base
 * class. The layout has no variables, so binding only clears the dirty flag.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class ActivityLoginEmailReSignBinding extends ActivityLoginEmailReSignBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is the root and the ids take slots 1 to 5, so the count of 6 passed to
        // mapBindings must be the highest slot plus one.
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.user_header, 2);
        viewsWithIds.put(R.id.user_account_logout, 3);
        viewsWithIds.put(R.id.user_account_mode, 4);
        viewsWithIds.put(R.id.user_account_other, 5);
    }

    @NonNull
    private final LinearLayout rootView;
    /**
     * Starts at -1 with all bits set, so hasPendingBindings reports true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    public ActivityLoginEmailReSignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private ActivityLoginEmailReSignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction fails with
        // ClassCastException. The 0 is the count of observed fields, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
                , (KSToolbar) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (AppCompatImageView) bindings[2]
        );
        this.rootView = (LinearLayout) bindings[0];
        // Clearing the root's layout tag and then calling setRootTag attaches this binding to the
        // root view.
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests a first rebind, which here only resets the flag.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
            this.dirtyFlags = 0;
        }
    }

}
