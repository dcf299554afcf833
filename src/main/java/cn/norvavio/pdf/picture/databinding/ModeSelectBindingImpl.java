/*
 * Binds the mode-selection layout. mapBindings resolves a LinearLayout root and seven tagged views
 * into an 8-slot array, the private constructor casts them into ModeSelectBinding's parameter
 * order, and invalidateAll requests the first pass. executeBindings, hasPendingBindings and
 * invalidateAll share dirtyFlags under this object's lock.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.picture.R;

public class ModeSelectBindingImpl extends ModeSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_parent, 1);
        sViewsWithIds.put(R.id.edit_origin_mode, 2);
        sViewsWithIds.put(R.id.iv_origin_mode, 3);
        sViewsWithIds.put(R.id.edit_BW_mode, 4);
        sViewsWithIds.put(R.id.iv_BW_mode, 5);
        sViewsWithIds.put(R.id.rl_enhance_mode, 6);
        sViewsWithIds.put(R.id.iv_enhance_mode, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ModeSelectBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // 8 is the root plus seven ids, so changing the id table means changing this count.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, sIncludes, sViewsWithIds));
    }

    private ModeSelectBindingImpl(DataBindingComponent component, View view, Object[] views) {
        // Slots are reordered to match the parameters: editBWMode is views[4], editOriginMode
        // views[2], ivBWMode views[5], ivEnhanceMode views[7], ivOriginMode views[3], llParent
        // views[1] and rlEnhanceMode views[6].
        super(component, view,
                0,
                (RelativeLayout) views[4],
                (RelativeLayout) views[2],
                (ImageView) views[5],
                (ImageView) views[7],
                (ImageView) views[3],
                (LinearLayout) views[1],
                (RelativeLayout) views[6]);
        this.rootLayout = (LinearLayout) views[0];
        // The root tag is cleared and this binding attached to the view before the rebind is
        // requested.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so resetting to 0 ends the pending state.
            dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the pending bit, then schedules executeBindings through the base class.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
