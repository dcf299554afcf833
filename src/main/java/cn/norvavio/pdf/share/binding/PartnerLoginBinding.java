/*
 * Binds a partner login layout with a LinearLayout root and eight child views found by id.
 * mapBindings fills a nine-slot array from the ids in the static block. The private constructor
 * passes those slots to SwitchSettingBinding in the order that class declares, which differs from
 * the slot order. No variables are bound, so the dirty flag only records a pending rebind, and
 * executeBindings clears it.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.R;

public class PartnerLoginBinding extends SwitchSettingBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 1.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 8 are assigned here; the array size 9 passed to mapBindings covers slot 0 for
        // the root plus these eight.
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.btn_facebook, 2);
        sViewsWithIds.put(R.id.facebook_switch, 3);
        sViewsWithIds.put(R.id.btn_google, 4);
        sViewsWithIds.put(R.id.google_switch, 5);
        sViewsWithIds.put(R.id.other_partners_des, 6);
        sViewsWithIds.put(R.id.other_partners_btn, 7);
        sViewsWithIds.put(R.id.learn_more, 8);
    }

    public PartnerLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PartnerLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, close (slot
        // 1) is third, and other_partners_btn (slot 7) is cast to SwitchCompat, so that view must
        // be a SwitchCompat in the layout.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[4], (ImageView) bindings[1], (SwitchCompat) bindings[3], (SwitchCompat) bindings[5], (TextView) bindings[8], (SwitchCompat) bindings[7], (TextView) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and requests the first rebind once construction is done.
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
