/*
 * Binds one row of a recent-forms list to a RecentFormItem and a RecentFormsVM. Each setter stores
 * its value, sets its own dirty bit under the lock and requests a rebind. executeBindings uses bit
 * masks to limit the work. A change to the item refreshes only the title text and the visibility
 * of the title and divider. A change to the model refreshes only the row click handler, a reusable
 * listener that forwards to the model.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v7.widget.AppCompatImageView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM;
import cn.norvavio.pdf.fillsign.main.recentforms.mode.item.RecentFormItem;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class ItemRecentFormsListBindingImpl extends RecentFormsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray SPARSE_INCLUDES;
    static {
        SPARSE_INCLUDES = new SparseIntArray();
        // Views without a binding tag are placed by id into slots 3, 4 and 5. Slots 0 to 2 come
        // from tags.
        SPARSE_INCLUDES.put(R.id.titleText, 3);
        SPARSE_INCLUDES.put(R.id.typeImage, 4);
        SPARSE_INCLUDES.put(R.id.bottomLayout, 5);
    }
    // listeners
    private ItemRecentFormsListBindingImpl.RecentFormsClickListener itemClickListener;

    public ItemRecentFormsListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots, indices 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, SPARSE_INCLUDES));
    }
    private ItemRecentFormsListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order: 5, 4, 3, 2, 1 and finally 0. Slot 0
        // becomes contentLayout, the view that receives the row click handler.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (AppCompatImageView) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[2]
            , (android.view.View) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        // Only the three views set in executeBindings have their tags cleared.
        this.titleText.setTag(null);
        this.dividerView.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the invalidate-all bit and lies in both masks 0x6 and 0x5. The first pass
            // therefore sets the text, the visibility and the click handler.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // true while any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here reacts to changes.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. Bits set by a setter during the pass
        // are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, so the pass works on one snapshot of each.
        cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM vm = this.vm;
        ItemRecentFormsListBindingImpl.RecentFormsClickListener vmItemClick = null;
        boolean recentFormsItemSelectedBoolean1 = false;
        java.lang.String recentFormsItemPath = null;
        int pdfTextAndroidViewViewVISIBLEViewGONE = 0;
        cn.norvavio.pdf.fillsign.main.recentforms.mode.item.RecentFormItem recentFormsItem = this.recentFormsItem;

        // Mask 0x6 is the item bit 0x2 plus invalidate-all 0x4. A null item leaves selected false
        // and the path null.
        if ((dirtyFlags & 0x6L) != 0) {
                if (recentFormsItem != null) {
                    recentFormsItemSelectedBoolean1 = recentFormsItem.isSelected();
                    recentFormsItemPath = recentFormsItem.getPath();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(recentFormsItemSelectedBoolean1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Selected rows show the title and divider, and other rows hide them. isSelected true
            // gives VISIBLE; false, or a null item, gives GONE.
            pdfTextAndroidViewViewVISIBLEViewGONE = recentFormsItemSelectedBoolean1 ? android.view.View.VISIBLE : android.view.View.GONE;
        }


        // Mask 0x5 is the model bit 0x1 plus invalidate-all. After setVm alone the flags are 0x1,
        // so this block runs while the 0x6 blocks are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                if (vm != null) {
                    vmItemClick = (((itemClickListener == null) ? (itemClickListener = new ItemRecentFormsListBindingImpl.RecentFormsClickListener()) : itemClickListener).withVm(vm));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The item's path is what the row shows as its title.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, recentFormsItemPath);
            this.titleText.setVisibility(pdfTextAndroidViewViewVISIBLEViewGONE);
            this.dividerView.setVisibility(pdfTextAndroidViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model vmItemClick stays null, so the row gets a null handler.
            ViewBindingAdapters.bindOnClick(this.contentLayout, vmItemClick);
        }
    }
    // Listener Stub Implementations
    public static class RecentFormsClickListener implements android.view.View.OnClickListener{
        /**
         * Forwards row clicks to RecentFormsVM.onRadarClick. value must be non-null, which withVm
         * ensures by returning null for a null model.
         */
        private cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM value;
        public RecentFormsClickListener withVm(cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRadarClick(arg0); 
        }
    }
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): recentFormsItem
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): recentFormsItem not selected, views GONE
        flag 4 (0x10L): recentFormsItem selected, views VISIBLE
    flag mapping end*/
    @Override
    public void setVm(@Nullable RecentFormsVM vm) {
        // The model is written before its bit is set under the lock, so the pass started by the
        // bit sees the new model.
        this.vm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setRecentFormsItem(@Nullable RecentFormItem recentFormsItem) {
        this.recentFormsItem = recentFormsItem;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0x6, so the click handler is left as it was.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
}
