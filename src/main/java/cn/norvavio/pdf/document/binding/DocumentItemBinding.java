/*
 * Binds the document list item layout to its views without any expressions. The constructor
 * locates ten views by id, hands them to BatchSelectBaseBinding and keeps the root layout itself.
 * No observable is watched, and executeBindings only clears the pending flag, so a rebind never
 * changes a view; the class works as a typed holder for the item's views.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;

public class DocumentItemBinding extends BatchSelectBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_item_icon, 1);
        sViewsWithIds.put(R.id.right, 2);
        sViewsWithIds.put(R.id.cb_favorite, 3);
        sViewsWithIds.put(R.id.checked, 4);
        sViewsWithIds.put(R.id.tv_item_tittle, 5);
        sViewsWithIds.put(R.id.tv_item_detail_date, 6);
        sViewsWithIds.put(R.id.labelLayout, 7);
        sViewsWithIds.put(R.id.label_first, 8);
        sViewsWithIds.put(R.id.label_second, 9);
        sViewsWithIds.put(R.id.label_third, 10);
    }
    @NonNull
    private final RelativeLayout root;

    public DocumentItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DocumentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding registers no observables. Each cast must
        // match the view's type in the layout or construction throws ClassCastException, and the
        // argument order follows the base constructor's parameters rather than the slot numbers.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[4]
            , (ImageView) bindings[1]
            , (CheckBox) bindings[8]
            , (LinearLayout) bindings[7]
            , (CheckBox) bindings[9]
            , (CheckBox) bindings[10]
            , (FrameLayout) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for a full invalidation, and hasPendingBindings treats any
                // nonzero value as pending.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
