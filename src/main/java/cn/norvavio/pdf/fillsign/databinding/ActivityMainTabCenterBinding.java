/*
 * Data-binding class for a root layout with four clickable blocks. setVm marks a dirty bit and
 * requests a rebind. executeBindings then wraps the model in four reusable listener objects, one
 * per block, and attaches each through ViewBindingAdapters.bindOnClick. Each listener forwards its
 * click to one method of the model. No observable fields are tracked, so only setVm and
 * invalidateAll lead to new bindings.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.fillsign.main.sheet.BottomSheetSelectVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * Binds activity_main_tab_center, the sheet behind the + tab: the four blocks open the camera, the
 * documents, the gallery and the templates through BottomSheetSelectVM.
 */
public class ActivityMainTabCenterBinding extends BottomSheetSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    private PickPhotoListener mVmOnPickPhoto;
    private OpenDocumentsListener mVmOnOpenDocuments;
    private PickImageListener mVmOnPickImage;
    private OpenTemplatesListener mVmOnOpenTemplates;

    public ActivityMainTabCenterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's five views into an array: index 0 is the root, and
        // indices 1 to 4 are the blocks handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityMainTabCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstBlock.setTag(null);
        this.secondBlock.setTag(null);
        this.thirdBlock.setTag(null);
        this.fourthBlock.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate-all bit 0x2. executeBindings tests the mask 0x3, so either
            // this bit or the model bit makes it rebind the blocks.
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
    public void setVm(@Nullable BottomSheetSelectVM vm) {
        this.vm = vm;
        synchronized (this) {
            // Bit 0x1 records the model change, so the next executeBindings rebinds all four
            // blocks.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock. A setVm that arrives during binding
        // therefore sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BottomSheetSelectVM vm = this.vm;
        PickPhotoListener vmOnPickPhoto = null;
        OpenDocumentsListener vmOnOpenDocuments = null;
        PickImageListener vmOnPickImage = null;
        OpenTemplatesListener vmOnOpenTemplates = null;
        // With a null model all four listeners stay null, and each block is bound with a null
        // listener, for example after setVm(null).
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                // Each listener object is created on first use and kept. setValue stores the
                // current model and returns the listener itself, or null when the model is null.
                vmOnPickPhoto = ((mVmOnPickPhoto == null) ? (mVmOnPickPhoto = new PickPhotoListener()) : mVmOnPickPhoto).setValue(vm);
                vmOnOpenDocuments = ((mVmOnOpenDocuments == null) ? (mVmOnOpenDocuments = new OpenDocumentsListener()) : mVmOnOpenDocuments).setValue(vm);
                vmOnPickImage = ((mVmOnPickImage == null) ? (mVmOnPickImage = new PickImageListener()) : mVmOnPickImage).setValue(vm);
                vmOnOpenTemplates = ((mVmOnOpenTemplates == null) ? (mVmOnOpenTemplates = new OpenTemplatesListener()) : mVmOnOpenTemplates).setValue(vm);
            }
            ViewBindingAdapters.bindOnClick(this.firstBlock, vmOnPickPhoto);
            ViewBindingAdapters.bindOnClick(this.secondBlock, vmOnOpenDocuments);
            ViewBindingAdapters.bindOnClick(this.thirdBlock, vmOnPickImage);
            ViewBindingAdapters.bindOnClick(this.fourthBlock, vmOnOpenTemplates);
        }
    }

    public static class PickPhotoListener implements View.OnClickListener {
        private BottomSheetSelectVM value;

        public PickPhotoListener setValue(BottomSheetSelectVM value) {
            this.value = value;
            // Returns null for a null model, so the caller has no listener to attach.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPickPhoto(arg0);
        }
    }

    public static class OpenDocumentsListener implements View.OnClickListener {
        private BottomSheetSelectVM value;

        public OpenDocumentsListener setValue(BottomSheetSelectVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onOpenDocuments(arg0);
        }
    }

    public static class PickImageListener implements View.OnClickListener {
        private BottomSheetSelectVM value;

        public PickImageListener setValue(BottomSheetSelectVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPickImage(arg0);
        }
    }

    public static class OpenTemplatesListener implements View.OnClickListener {
        private BottomSheetSelectVM value;

        public OpenTemplatesListener setValue(BottomSheetSelectVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onOpenTemplates(arg0);
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
