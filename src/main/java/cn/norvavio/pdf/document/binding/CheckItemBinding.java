/*
 * Binds a checkable row whose root is a LinearLayout, with the check box and the label found by
 * view id. The layout observes nothing, so a bind pass only clears the dirty state, and the
 * binding's use lies in the typed view references it supplies.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;

public class CheckItemBinding extends CheckItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1 (all bits set) until the constructor's invalidateAll narrows it to 2.
     */
    private long dirtyFlags = -1L;

    public CheckItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array. Slot 0 is the root, and the static id table puts
        // the check box in slot 1 and the label in slot 2, the indices the private constructor
        // casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private CheckItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.checked, 1);
        VIEW_IDS.put(R.id.label_name, 2);
    }
}
