/*
 * Binds a dialog layout whose LinearLayout root holds three text views reached by id. The views
 * are gathered into a four-slot array and passed to the base class. Nothing is bound, so binding
 * only clears the dirty flag.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.login.R;

public class DialogLoginThirdBinding extends ThirdLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 3 in the same order as the base constructor's parameters; slot 0
        // is the root.
        viewsWithIds.put(R.id.third_dropbox, 1);
        viewsWithIds.put(R.id.third_facebook, 2);
        viewsWithIds.put(R.id.third_twitter, 3);
    }

    @NonNull
    private final LinearLayout rootView;
    /**
     * -1 marks bindings as pending until the first executeBindings sets the flag to 0.
     */
    private long dirtyFlags = -1;

    public DialogLoginThirdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private DialogLoginThirdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.rootView = (LinearLayout) bindings[0];
        // Removing the root tag and then calling setRootTag swaps the root's tag from the layout
        // name to this binding.
        this.rootView.setTag(null);
        setRootTag(root);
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
            // One bit is enough because no field is observed; requestRebind schedules
            // executeBindings, which resets the flag.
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
