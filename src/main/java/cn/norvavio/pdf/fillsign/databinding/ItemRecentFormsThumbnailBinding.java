/*
 * Binds one click listener onto the root RelativeLayout of a recent-forms item, taken from a
 * RecentFormsVM. setVm stores the model, sets bit 0x1 and requests a rebind; invalidateAll, called
 * by the constructor, sets 0x2. executeBindings snapshots and clears the bits, then either bit
 * rebinds the click with a reused RadarClickListener pointed at the current model.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * Binds item_recnet_forms_thumbnail, the grid-mode form of the radar tip: a click on the row opens
 * the radar list through RecentFormsVM.onRadarClick.
 */
public class ItemRecentFormsThumbnailBinding extends RecentFormsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Made on the first pass with a non-null model and retargeted afterwards rather than
     * recreated.
     */
    private RadarClickListener mVmRadarClick;

    public ItemRecentFormsThumbnailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemRecentFormsThumbnailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, which is why onFieldChange returns false; slot 0 becomes
        // rootLayout.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVm(@Nullable RecentFormsVM vm) {
        this.vm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecentFormsVM vm = this.vm;
        RadarClickListener vmRadarClick = null;
        // Example: setVm(null) sets 0x1, the vm check fails, vmRadarClick stays null and
        // bindOnClick receives null for the root layout.
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                vmRadarClick = ((mVmRadarClick == null) ? (mVmRadarClick = new RadarClickListener()) : mVmRadarClick).setValue(vm);
            }
            ViewBindingAdapters.bindOnClick(this.rootLayout, vmRadarClick);
        }
    }

    public static class RadarClickListener implements View.OnClickListener {
        private RecentFormsVM value;

        public RadarClickListener setValue(RecentFormsVM value) {
            this.value = value;
            // onClick calls value without a null check, so a null model yields no listener at all.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onRadarClick(arg0);
        }
    }

    /**
     * Every bit set until invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
