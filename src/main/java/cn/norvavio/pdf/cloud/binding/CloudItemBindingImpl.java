/*
 * Fills one file row from a CloudAdapterViewModel using dirty bits. setViewModel, or a change to
 * the model's folder observable, sets a bit and requests a rebind; executeBindings then sets the
 * thumbnail, name, modified date and click handler when the model changes, and hides the time text
 * for folders. The folder observable is tracked in slot 0, so folder changes re-enter through
 * onFieldChange without a new model.
 */
package cn.norvavio.pdf.cloud.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.cloud.BR;
import cn.norvavio.pdf.cloud.R;

public class CloudItemBindingImpl extends CloudItemBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the divider is found by id, in slot 4; slots 0 to 3 hold the item layout,
        // thumbnail, name text and time text, as the private constructor reads them.
        sViewsWithIds.put(R.id.fileradar_layout_divide, 4);
    }

    public CloudItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CloudItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot, used for the folder field.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.thumbnail.setTag(null);
        this.itemLayout.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidate-all bit 0x4 and schedules the
        // first pass.
        invalidateAll();
    }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHidden((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts to the folder observable in slot 0; only a whole-object change (BR._all) sets bit 0x1
     * and asks for a rebind.
     */
    private boolean onChangeViewModelHidden(android.databinding.ObservableBoolean ViewModelHidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes made during the pass schedule another
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelName = null;
        int timeTextVisibility = 0;
        cn.norvavio.pdf.share.common.SafeClickListener viewModelItemClickHandler = null;
        java.lang.String viewModelModifiedDate = null;
        cn.norvavio.pdf.cloud.viewModel.CloudAdapterViewModel viewModel = this.viewModel;
        boolean viewModelHiddenGet = false;
        int viewModelIconRes = 0;
        android.databinding.ObservableBoolean viewModelHidden = null;

        // 0x7 covers any tracked bit, and 0x6 is the model bit plus invalidate-all. Example: a
        // folder change alone gives 0x1, which skips the 0x6 block but still re-reads folder and
        // updates the time text's visibility.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                        // A null model leaves name, date and handler null and the icon at 0, and
                        // the 0x6 block passes those to the views.
                        if (viewModel != null) {
                            // read viewModel.fileName
                            viewModelName = viewModel.getFileName();
                            // read viewModel.itemClickHandler
                            viewModelItemClickHandler = viewModel.itemClickHandler;
                            // read viewModel.modifiedDate
                            viewModelModifiedDate = viewModel.getModifiedDate();
                            // read viewModel.iconRes
                            viewModelIconRes = viewModel.getIconRes();
                        }
            }

                    // This block sits under the outer 0x7 test, so folder is re-read and slot 0
                    // re-registered on any dirty bit.
                    if (viewModel != null) {
                        // read viewModel.folder
                        viewModelHidden = viewModel.folder;
                    }
                    updateRegistration(0, viewModelHidden);


                    if (viewModelHidden != null) {
                        // read viewModel.folder.get()
                        viewModelHiddenGet = viewModelHidden.get();
                    }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelHiddenGet) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read viewModel.folder.get() ? View.GONE : View.VISIBLE
                    timeTextVisibility = ((viewModelHiddenGet) ? (View.GONE) : (View.VISIBLE));
        }
        // Icon, click handler, name and date depend only on the model, so they are set only on a
        // model change or full invalidation.
        if ((dirtyFlags & 0x6L) != 0) {

            cn.norvavio.pdf.share.ui.widgets.share.annotation.ThumbnailBindings.bindThumbnail(this.thumbnail, viewModelIconRes);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.itemLayout, viewModelItemClickHandler);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelModifiedDate);
        }
        // Folders hide the time text (GONE); files and a null model show it. Example: folder.get()
        // true gives GONE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.timeText.setVisibility(timeTextVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.folder
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): viewModel.folder.get() is false
        flag 4 (0x10L): viewModel.folder.get() is true
    flag mapping end*/

    @Override
    public void setViewModel(@Nullable cn.norvavio.pdf.cloud.viewModel.CloudAdapterViewModel ViewModel) {
        // Stores the model and marks bit 0x2, so the next pass refreshes every view in the row.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
