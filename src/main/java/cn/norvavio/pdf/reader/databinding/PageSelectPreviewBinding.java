/*
 * Binds the page-select preview screen: a title bar, a recycler and a bottom bar whose texts,
 * image and icons send clicks to a PageSelectVM and a FillSelectPicBottomBarVM. Each clickable
 * view gets an IndexedClickListener carrying a fixed index, and onIndexedClick routes that index
 * to whichever view model is current at click time. mDirtyFlags uses 0x1 and 0x2 for the observed
 * selected and enabled flags, 0x4 and 0x8 for the two setters, and 0x10 for invalidateAll.
 * executeBindings combines these into masks so that each view is refreshed only when an input it
 * uses has changed.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.reader.BindingIds;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.listener.IndexedClickListener;
import cn.norvavio.pdf.reader.shell.convert2pic.pageselect.PageSelectVM;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillSelectPicBottomBarVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class PageSelectPreviewBinding extends PreviewPageBinding implements IndexedClickListener.IndexedClickAction {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no expressions, found by id, in slots 8 to 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Listeners 1 to 7 are created in the constructor and attached on the 0x10 pass. Each passes
     * its own number to onIndexedClick.
     */
    @Nullable
    private final View.OnClickListener clickCallback6;
    @Nullable
    private final View.OnClickListener clickCallback4;
    @Nullable
    private final View.OnClickListener clickCallback2;
    @Nullable
    private final View.OnClickListener clickCallback7;
    @Nullable
    private final View.OnClickListener clickCallback5;
    @Nullable
    private final View.OnClickListener clickCallback3;
    @Nullable
    private final View.OnClickListener clickCallback1;
    // views
    @NonNull
    private final FrameLayout frameContainer;
    /**
     * Every bit stays set until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.preview_title_bar, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.recycler_content, 10);
        sViewsWithIds.put(R.id.preview_bottom_bar, 11);
    }

    public PageSelectPreviewBinding(@android.support.annotation.Nullable DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Twelve slots: 0 to 7 are found by layout tag and 8 to 11 by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private PageSelectPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, for the selected and enabled observables that executeBindings
        // registers.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (cn.norvavio.pdf.share.ui.widgets.view.KImageView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.support.constraint.ConstraintLayout) bindings[8]
                , (cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView) bindings[10]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[9]
        );
        this.cancelText.setTag(null);
        this.confirmText.setTag(null);
        this.previewImage.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        // frameContainer is kept here rather than in the base class and, like the other tagged
        // views, has its tag cleared once captured.
        this.frameContainer = (android.widget.FrameLayout) bindings[3];
        this.frameContainer.setTag(null);
        this.bottomBarLayout.setTag(null);
        this.selectText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback6 = new IndexedClickListener(this, 6);
        this.clickCallback4 = new IndexedClickListener(this, 4);
        this.clickCallback2 = new IndexedClickListener(this, 2);
        this.clickCallback7 = new IndexedClickListener(this, 7);
        this.clickCallback5 = new IndexedClickListener(this, 5);
        this.clickCallback3 = new IndexedClickListener(this, 3);
        this.clickCallback1 = new IndexedClickListener(this, 1);
        // The listeners must exist before the first pass, which attaches them because bit 0x10 is
        // set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 marks a full pass. It replaces pending bits because every mask in
            // executeBindings includes it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the selected observable and 1 is the enabled one, matching the ids given
        // to updateRegistration.
        switch (localFieldId) {
            case 0:
                return onChangeVmSelected((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmEnabled((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmSelected(android.databinding.ObservableBoolean VmSelected, int fieldId) {
        // Only BindingIds.all counts as a change of the boolean. Bit 0x1 then makes the next pass
        // re-read only the selected-state views.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmEnabled(android.databinding.ObservableBoolean VmEnabled, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                // 0x2 refreshes only the enabled state of the cancel and confirm texts.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and zeroed in one locked step, so changes arriving mid-pass set new
            // bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable drawableVmSelectedPreviewImageAndroidDrawablePdf_convert2pic_selectPreviewImageAndroidDrawablePdf_convert2pic_unselect = null;
        boolean VmSelectedGet = false;
        // Read once so the whole pass works with one view model, even if the setter runs
        // concurrently.
        FillSelectPicBottomBarVM bottomBarVM = this.bottomBarVM;
        boolean VmEnabledGet = false;
        android.databinding.ObservableBoolean VmSelected = null;
        android.databinding.ObservableBoolean VmEnabled = null;

        // 0x1b is 0x1 | 0x2 | 0x8 | 0x10, every input that feeds the selected or enabled branches.
        // 0x4 is absent because pageSelectVM is read only when a click happens.
        if ((dirtyFlags & 0x1bL) != 0) {


                // 0x19 is 0x1 | 0x8 | 0x10. For example, a new bottom bar model sets 0x8; 0x8 &
                // 0x19 is 0x8, so its isSelected is read and registered again.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (bottomBarVM != null) {
                        // read vm.selected
                        VmSelected = bottomBarVM.isSelected;
                    }
                    // Registers the observable under local id 0 so its changes reach
                    // onChangeVmSelected, replacing any earlier registration under that id.
                    updateRegistration(0, VmSelected);


                    // With no model or observable, VmSelectedGet stays false and the unselect
                    // drawable is chosen below; true picks pdf_convert2pic_select instead.
                    if (VmSelected != null) {
                        // read vm.selected.get()
                        VmSelectedGet = VmSelected.get();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(VmSelectedGet) {
                            dirtyFlags |= 0x40L;
                        }
                        else {
                            dirtyFlags |= 0x20L;
                        }
                    }


                    // read vm.selected.get() ? @drawable/pdf_convert2pic_select : @drawable/pdf_convert2pic_unselect
                    drawableVmSelectedPreviewImageAndroidDrawablePdf_convert2pic_selectPreviewImageAndroidDrawablePdf_convert2pic_unselect = ViewDataBinding.getDrawableFromResource(previewImage, VmSelectedGet ? R.drawable.pdf_convert2pic_select : R.drawable.pdf_convert2pic_unselect);
            }

                // 0x1a is 0x2 | 0x8 | 0x10. A flip of the selected flag alone (0x1) therefore
                // leaves the enabled read and the two texts untouched.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (bottomBarVM != null) {
                        // read vm.enabled
                        VmEnabled = bottomBarVM.isEnabled;
                    }
                    updateRegistration(1, VmEnabled);


                    // VmEnabledGet defaults to false, so without a model the cancel and confirm
                    // texts receive false.
                    if (VmEnabled != null) {
                        // read vm.enabled.get()
                        VmEnabledGet = VmEnabled.get();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            ViewBindingAdapters.bindEnable(this.cancelText, VmEnabledGet);
            ViewBindingAdapters.bindEnable(this.confirmText, VmEnabledGet);
        }
        // The listeners look up the view models at click time, so they are attached only on a full
        // pass and not when a setter runs.
        if ((dirtyFlags & 0x10L) != 0) {

            ViewBindingAdapters.bindOnClick(this.cancelText, this.clickCallback6);
            ViewBindingAdapters.bindOnClick(this.confirmText, this.clickCallback7);
            ViewBindingAdapters.bindOnClick(this.previewImage, this.clickCallback4);
            ViewBindingAdapters.bindOnClick(this.leftIcon, this.clickCallback2);
            ViewBindingAdapters.bindOnClick(this.rightIcon, this.clickCallback3);
            ViewBindingAdapters.bindOnClick(this.bottomBarLayout, this.clickCallback1);
            ViewBindingAdapters.bindOnClick(this.selectText, this.clickCallback5);
        }
        // Uses the same 0x19 mask as the read above, so the drawable and text color are applied
        // exactly when they were recomputed.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.previewImage, drawableVmSelectedPreviewImageAndroidDrawablePdf_convert2pic_selectPreviewImageAndroidDrawablePdf_convert2pic_unselect);
            // bindSelectedColor receives the selected flag and two colors resolved from resources
            // on each such pass.
            ViewBindingAdapters.bindSelectedColor(this.selectText, VmSelectedGet, ViewDataBinding.getColorFromResource(selectText, R.color.public_theme_blue_select), ViewDataBinding.getColorFromResource(this.selectText, R.color.pdf_convert_pic_bottom_text_color));
        }
    }

    @Override
    public final void onIndexedClick(int sourceIndex, View callbackView) {
        // localize variables for thread safety
        // pageSelectVM
        PageSelectVM pageSelectVM = this.pageSelectVM;
        // vm
        FillSelectPicBottomBarVM vm = this.bottomBarVM;

        // Indexes 4 and 5 both call toggleSelected, so tapping the preview image or the select text
        // does the same thing. A null VM makes any click a no-op.
        switch (sourceIndex) {
            // Index 1 is the bottom bar layout, 2 the left icon, 3 the right icon, 6 the cancel
            // text and 7 the confirm text, as attached in executeBindings.
            case 1: {
                if (vm != null) {
                    vm.onStop();
                }

                break;
            }
            case 2: {
                // Cases 2 and 3 act on the page-level model; all the other cases act on the bottom
                // bar model.
                if (pageSelectVM != null) {
                    pageSelectVM.closeHost();
                }

                break;
            }
            case 3: {
                if (pageSelectVM != null) {
                    pageSelectVM.toggleAllSelected();
                }

                break;
            }
            case 4: {
                if (vm != null) {
                    vm.toggleSelected();
                }

                break;
            }
            case 5: {
                if (vm != null) {
                    vm.toggleSelected();
                }

                break;
            }
            case 6: {
                if (vm != null) {
                    vm.onPreviewClicked();
                }

                break;
            }
            case 7: {
                if (vm != null) {
                    vm.onShareClicked();
                }

                break;
            }
        }
    }

    @Override
    public void setPageSelectVM(@android.support.annotation.Nullable PageSelectVM PageSelectVM) {
        // Bit 0x4 is tested by no mask in executeBindings, so the pass binds nothing for this
        // change. The new model takes effect at the next click.
        this.pageSelectVM = PageSelectVM;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.PageSelectVM);
        super.requestRebind();
    }

    @Override
    public void setFillSelectPicBottomBarVM(@android.support.annotation.Nullable FillSelectPicBottomBarVM VM) {
        // Bit 0x8 is in both 0x19 and 0x1a, so the next pass re-reads and re-registers both
        // observables of the new model.
        this.bottomBarVM = VM;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.FillSelectPicBottomBarVM);
        super.requestRebind();
    }
}
