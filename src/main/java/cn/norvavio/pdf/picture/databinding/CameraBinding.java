/*
 * Connects the camera layout to a CameraViewModel. mapBindings fills thirteen view slots, and the
 * constructor hands them to CameraBindingBase. setViewModel and six observable registrations feed
 * one dirty-flag word: 0x1 gallery icon, 0x2 title, 0x4 flash icon, 0x8 sheet mode, 0x10
 * write-bless mode, 0x20 preview alpha, 0x40 the view model itself and 0x80 a full invalidate.
 * executeBindings takes and clears that word under the lock and rereads only the observables whose
 * bit, or 0x40 or 0x80, is set. It then updates icons, text, visibility, alpha and click
 * listeners.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.picture.BR;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.camera.vm.CameraViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class CameraBinding extends CameraBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 8–12 are views found by id. Slot 0 is the root, and slots 1–7 are the views the
        // layout marks for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_top_bar_container, 8);
        sViewsWithIds.put(R.id.camera_top_cancle, 9);
        sViewsWithIds.put(R.id.camera_texture_view, 10);
        sViewsWithIds.put(R.id.camera_mask_view, 11);
        sViewsWithIds.put(R.id.camera_bottom_bar_container, 12);
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll then resets it to 0x80, so the
     * first pass reads everything.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.ImageView closeButton;
    // listeners
    private CaptureClickListener captureListener;
    private FlashClickListener flashListener;
    private CloseClickListener closeListener;
    private ToggleClickListener toggleListener;

    public CameraBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots (ids 0–5) used by updateRegistration and
        // onFieldChange. Casts follow the base constructor's parameter order; for example, slot 7
        // becomes captureButton and slot 1 becomes flashButton. These indexes must stay in step
        // with sViewsWithIds and the layout.
        super(bindingComponent, root, 6
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (cn.norvavio.pdf.picture.ui.RoundImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (cn.norvavio.pdf.picture.ui.CameraMaskView) bindings[11]
            , (cn.norvavio.pdf.picture.camera.CameraTextureView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            );
        // Clearing these tags removes the markers mapBindings used to locate the bound views.
        this.captureButton.setTag(null);
        this.galleryImage.setTag(null);
        this.toggleButton.setTag(null);
        this.captureContainer.setTag(null);
        this.titleText.setTag(null);
        this.flashButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 5 is kept privately as the close button. It receives the close listener and the
        // write-bless visibility.
        this.closeButton = (android.widget.ImageView) bindings[5];
        this.closeButton.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CameraViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings. For example, a
        // change reported for id 3 comes from the sheetMode observable.
        switch (localFieldId) {
            case 0 :
                return onGalleryIconChanged((ObservableField<Drawable>) object, fieldId);
            case 1 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onFlashIconChanged((ObservableField<Drawable>) object, fieldId);
            case 3 :
                return onSheetModeChanged((ObservableBoolean) object, fieldId);
            case 4 :
                return onWriteBlessModeChanged((ObservableBoolean) object, fieldId);
            case 5 :
                return onPreviewAlphaChanged((ObservableField<Float>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported with fieldId BR.MODE_NONE marks bit 0x8 and returns true, which asks
     * the library to rebind. Any other fieldId is ignored.
     */
    private boolean onSheetModeChanged(ObservableBoolean ViewModelSheetMode, int fieldId) {
        if (fieldId == BR.MODE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as onSheetModeChanged, marking bit 0x10 for the close button's visibility.
     */
    private boolean onWriteBlessModeChanged(ObservableBoolean ViewModelWriteBlessMode, int fieldId) {
        if (fieldId == BR.MODE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, marking bit 0x2 so the title text is reread.
     */
    private boolean onTitleChanged(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == BR.MODE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, marking bit 0x4 for the flash button image.
     */
    private boolean onFlashIconChanged(ObservableField<Drawable> ViewModelFlashIcon, int fieldId) {
        if (fieldId == BR.MODE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, marking bit 0x1 for the gallery image.
     */
    private boolean onGalleryIconChanged(ObservableField<Drawable> ViewModelGalleryIcon, int fieldId) {
        if (fieldId == BR.MODE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, marking bit 0x20 for the capture button's alpha.
     */
    private boolean onPreviewAlphaChanged(ObservableField<Float> ViewModelPreviewAlpha, int fieldId) {
        if (fieldId == BR.MODE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being updated therefore sets a fresh bit and triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start as null, false or 0. With a null view model, a pass sets null images
        // and text, hides the capture and close buttons, sets alpha 0 and passes null listeners.
        CameraViewModel viewModel = this.viewModel;
        ObservableField<Drawable> viewModelGalleryIcon = null;
        Drawable viewModelGalleryIconGet = null;
        ObservableField<String> viewModelTitle = null;
        String viewModelTitleGet = null;
        ObservableField<Drawable> viewModelFlashIcon = null;
        Drawable viewModelFlashIconGet = null;
        ObservableBoolean viewModelSheetMode = null;
        boolean viewModelSheetModeGet = false;
        int viewModelSheetModeVisibility = 0;
        ObservableBoolean viewModelWriteBlessMode = null;
        boolean viewModelWriteBlessModeGet = false;
        int viewModelWriteBlessModeVisibility = 0;
        ObservableField<Float> viewModelPreviewAlpha = null;
        Float viewModelPreviewAlphaGet = null;
        float viewModelPreviewAlphaUnboxed = 0f;
        CaptureClickListener viewModelCaptureListener = null;
        FlashClickListener viewModelSwitchFlashListener = null;
        CloseClickListener viewModelCloseListener = null;
        ToggleClickListener viewModelToggleListener = null;

        // 0xc1 is the gallery-icon bit 0x1 plus the view-model bit 0x40 and the invalidate bit
        // 0x80. Each block below follows the same pattern with its own bit.
        if ((dirtyFlags & 0xc1L) != 0) {


                if (viewModel != null) {
                    // read viewModel.galleryIcon
                    viewModelGalleryIcon = viewModel.galleryIcon;
                }
                // Registering as slot 0 routes later galleryIcon changes back through
                // onFieldChange. Passing null when there is no view model drops the earlier
                // registration.
                updateRegistration(0, viewModelGalleryIcon);


                if (viewModelGalleryIcon != null) {
                    // read viewModel.galleryIcon.get()
                    viewModelGalleryIconGet = viewModelGalleryIcon.get();
                }
        }
        if ((dirtyFlags & 0xc2L) != 0) {


                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                updateRegistration(1, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
        }
        // Listeners depend only on the view model reference, so they are rebound on 0x40 or 0x80
        // and not on property changes.
        if ((dirtyFlags & 0xc0L) != 0) {


                if(viewModel!= null) {
                    if (captureListener == null) {
                        captureListener = new CaptureClickListener();
                    }
                    // bind returns null for a null view model, so that null is what reaches the
                    // views.
                    viewModelCaptureListener = captureListener.bind(viewModel);
                }
                if(viewModel!= null) {
                    if( flashListener == null) {
                        flashListener = new FlashClickListener();
                    }
                    viewModelSwitchFlashListener = flashListener.bind(viewModel);
                }
                if(viewModel!= null) {
                    if (closeListener == null) {
                        closeListener = new CloseClickListener();
                    }
                    viewModelCloseListener = closeListener.bind(viewModel);
                }
                if(viewModel!= null) {
                    if (toggleListener == null) {
                        toggleListener = new ToggleClickListener();
                    }
                    viewModelToggleListener = toggleListener.bind(viewModel);
                }
        }
        if ((dirtyFlags & 0xc4L) != 0) {


                if (viewModel != null) {
                    // read viewModel.flashIcon
                    viewModelFlashIcon = viewModel.flashIcon;
                }
                updateRegistration(2, viewModelFlashIcon);


                if (viewModelFlashIcon != null) {
                    // read viewModel.flashIcon.get()
                    viewModelFlashIconGet = viewModelFlashIcon.get();
                }
        }
        // Sheet mode decides the capture button's visibility: true gives VISIBLE, while false or a
        // null view model gives GONE.
        if ((dirtyFlags & 0xc8L) != 0) {


                if (viewModel != null) {
                    // read viewModel.sheetMode
                    viewModelSheetMode = viewModel.sheetMode;
                }
                updateRegistration(3, viewModelSheetMode);


                if (viewModelSheetMode != null) {
                    // read viewModel.sheetMode.get()
                    viewModelSheetModeGet = viewModelSheetMode.get();
                }
            if((dirtyFlags & 0xc8L) != 0) {
                if(viewModelSheetModeGet) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read viewModel.sheetMode.get() ? View.VISIBLE : View.GONE
                viewModelSheetModeVisibility = ((viewModelSheetModeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Write-bless mode drives the close button the same way: VISIBLE when true, otherwise
        // GONE.
        if ((dirtyFlags & 0xd0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.writeBlessMode
                    viewModelWriteBlessMode = viewModel.writeBlessMode;
                }
                updateRegistration(4, viewModelWriteBlessMode);


                if (viewModelWriteBlessMode != null) {
                    // read viewModel.writeBlessMode.get()
                    viewModelWriteBlessModeGet = viewModelWriteBlessMode.get();
                }
            if((dirtyFlags & 0xd0L) != 0) {
                if(viewModelWriteBlessModeGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read viewModel.writeBlessMode.get() ? View.VISIBLE : View.GONE
                viewModelWriteBlessModeVisibility = ((viewModelWriteBlessModeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xe0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.previewAlpha
                    viewModelPreviewAlpha = viewModel.previewAlpha;
                }
                updateRegistration(5, viewModelPreviewAlpha);


                if (viewModelPreviewAlpha != null) {
                    // read viewModel.previewAlpha.get()
                    viewModelPreviewAlphaGet = viewModelPreviewAlpha.get();
                }


                // safeUnbox turns a null Float into 0f, so a missing previewAlpha gives the
                // capture button alpha 0 instead of throwing.
                viewModelPreviewAlphaUnboxed = ViewDataBinding.safeUnbox(viewModelPreviewAlphaGet);
        }


        if ((dirtyFlags & 0xc0L) != 0) {
                // The capture listener is set on both the capture button and its container, so a
                // click on either one runs CameraViewModel.capture.
                ViewBindingAdapters.bindOnClick(this.captureButton, viewModelCaptureListener);
                ViewBindingAdapters.bindOnClick(this.toggleButton, viewModelToggleListener);
                ViewBindingAdapters.bindOnClick(this.captureContainer, viewModelCaptureListener);
                ViewBindingAdapters.bindOnClick(this.flashButton, viewModelSwitchFlashListener);
                ViewBindingAdapters.bindOnClick(this.closeButton, viewModelCloseListener);
        }


        // visibility bindings
        if ((dirtyFlags & 0xc8L) != 0) {
            this.captureButton.setVisibility(viewModelSheetModeVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.closeButton.setVisibility(viewModelWriteBlessModeVisibility);
        }

        if ((dirtyFlags & 0xe0L) != 0) {
            // setAlpha needs API 11
            if (getBuildSdkInt() >= 11) {
                // The alpha mirrors previewAlpha. For example, the initial 0.3 dims the button
                // during the period when capture still ignores clicks.
                this.captureButton.setAlpha(viewModelPreviewAlphaUnboxed);
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.galleryImage, viewModelGalleryIconGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.flashButton, viewModelFlashIconGet);
        }
    }
    // Listener Stub Implementations
    public static class CaptureClickListener implements android.view.View.OnClickListener{
        /**
         * The view model this listener forwards to. Each bind replaces it, so the one instance
         * follows the binding's current view model.
         */
        private CameraViewModel viewModel;
        /**
         * Returns this, or null when vm is null. The field takes the new value in both cases.
         */
        public CaptureClickListener bind(CameraViewModel vm) {
            this.viewModel = vm;
            if (this.viewModel == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.capture(arg0);
        }
    }
    /**
     * Same pattern as CaptureClickListener, forwarding clicks to switchFlash.
     */
    public static class FlashClickListener implements android.view.View.OnClickListener{
        private CameraViewModel viewModel;
        public FlashClickListener bind(CameraViewModel vm) {
            this.viewModel = vm;
            if (this.viewModel == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.switchFlash(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks to close.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private CameraViewModel viewModel;
        public CloseClickListener bind(CameraViewModel vm) {
            this.viewModel = vm;
            if (this.viewModel == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.close(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks to toggle.
     */
    public static class ToggleClickListener implements android.view.View.OnClickListener{
        private CameraViewModel viewModel;
        public ToggleClickListener bind(CameraViewModel vm) {
            this.viewModel = vm;
            if (this.viewModel == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.toggle(arg0);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set: from construction until a pass runs with no further
        // changes.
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
            // 0x80 is included in every mask in executeBindings, so the next pass refreshes all
            // views and listeners.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
}
