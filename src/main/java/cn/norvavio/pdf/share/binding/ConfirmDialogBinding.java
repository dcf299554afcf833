/*
 * Binds a dialog layout with a RelativeLayout root and three text views found by id. The public
 * constructor has mapBindings walk the inflated tree into a four-slot array: slot 0 is the root
 * and slots 1 to 3 are the ids listed in the static block. Those slots then go to
 * ThreeTextBinding. The layout binds no variables, so the dirty flag only records whether a rebind
 * is pending, and executeBindings just clears it.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.R;

public class ConfirmDialogBinding extends ThreeTextBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1 so every bit is set; the constructor's invalidateAll then narrows it to 1.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. The size of 4 passed to
        // mapBindings must stay one more than the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sub_title, 1);
        sViewsWithIds.put(R.id.ok, 2);
        sViewsWithIds.put(R.id.cancle, 3);
    }

    public ConfirmDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in reverse order: cancle (slot 3) becomes firstText, ok (slot 2) becomes
        // secondText and sub_title (slot 1) becomes thirdText.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and asks for the first rebind.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
}
