/*
 * Concrete binding for the sign panel that takes the 17 views collected by mapBindings, watches
 * five observable fields of a PanelSignVM, and pushes their values into view visibility, image
 * sources and click listeners. Each change sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views that depend on
 * them. setVm marks the vm bit so everything read from the vm is recomputed, while invalidateAll
 * sets a separate bit that forces a full pass. Eight small listener classes forward clicks to the
 * vm; each is created once, then re-pointed on every vm change.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norvavio.pdf.reader.BindingIds;
import cn.norvavio.pdf.reader.shell.toolbar.panel.sign.PanelSignVM;
import cn.norvavio.pdf.share.binding.ImageBindingAdapters;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class PanelSignBindingImpl extends PanelSignBinding {
    /**
     * With no included layouts and no id-only views, mapBindings fills the array only from tagged
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout layoutHeader;
    @NonNull
    private final LinearLayout layoutPicker;
    @NonNull
    private final AppCompatImageView imageSignPreview;
    @NonNull
    private final AppCompatImageView imageSignIcon;
    @NonNull
    private final View dividerTop;
    @NonNull
    private final View dividerBottom;
    @NonNull
    private final LinearLayout layoutSignSet;
    @NonNull
    private final LinearLayout layoutSignClear;
    @NonNull
    private final AppCompatTextView textSignTitle;
    @NonNull
    private final LinearLayout layoutDelete;
    @NonNull
    private final AppCompatImageView imageDeleteIcon;
    @NonNull
    private final AppCompatImageView imageEditIcon;
    @NonNull
    private final View dividerMiddle;
    @NonNull
    private final View dividerLower;
    @NonNull
    private final LinearLayout layoutEdit;
    @NonNull
    private final AppCompatTextView textEditTitle;
    // variables
    private OnSignatureClickListener signatureClickListener;
    /**
     * Cached click stubs, built lazily in executeBindings the first time a non-null vm is bound
     * and reused afterwards by calling setValue with the new vm.
     */
    private OnInitialsClickListener initialsClickListener;
    private OnDateClickListener dateClickListener;
    private OnInitialsEditClickListener initialsEditClickListener;
    private OnSignatureEditClickListener signatureEditClickListener;
    private OnSignatureSelectedListener signatureSelectedListener;
    private OnInitialsSelectedListener initialsSelectedListener;
    private OnEditImageClickListener editImageClickListener;

    /**
     * mapBindings walks the inflated root and returns 17 slots, indexed by the tag numbers the
     * layout gave each view, which the private constructor unpacks by index.
     */
    public PanelSignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PanelSignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable local fields, ids 0 to 4, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 5
            );
        this.scrollView = (ScrollView) bindings[0];
        // Clearing the tag removes the binding marker mapBindings used to find the view, leaving
        // the tag free for other use.
        this.scrollView.setTag(null);
        this.layoutHeader = (LinearLayout) bindings[1];
        this.layoutHeader.setTag(null);
        this.layoutEdit = (LinearLayout) bindings[10];
        this.layoutEdit.setTag(null);
        this.imageSignPreview = (AppCompatImageView) bindings[11];
        this.imageSignPreview.setTag(null);
        this.imageSignIcon = (AppCompatImageView) bindings[12];
        this.imageSignIcon.setTag(null);
        this.dividerTop = (View) bindings[13];
        this.dividerTop.setTag(null);
        this.dividerBottom = (View) bindings[14];
        this.dividerBottom.setTag(null);
        this.layoutSignSet = (LinearLayout) bindings[15];
        this.layoutSignSet.setTag(null);
        this.layoutSignClear = (LinearLayout) bindings[16];
        this.layoutSignClear.setTag(null);
        this.textSignTitle = (AppCompatTextView) bindings[2];
        this.textSignTitle.setTag(null);
        this.layoutPicker = (LinearLayout) bindings[3];
        this.layoutPicker.setTag(null);
        this.imageDeleteIcon = (AppCompatImageView) bindings[4];
        this.imageDeleteIcon.setTag(null);
        this.imageEditIcon = (AppCompatImageView) bindings[5];
        this.imageEditIcon.setTag(null);
        this.dividerMiddle = (View) bindings[6];
        this.dividerMiddle.setTag(null);
        this.dividerLower = (View) bindings[7];
        this.dividerLower.setTag(null);
        this.layoutDelete = (LinearLayout) bindings[8];
        this.layoutDelete.setTag(null);
        this.textEditTitle = (AppCompatTextView) bindings[9];
        this.textEditTitle.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll queues the first
        // full bind; no view shows vm state until that pass runs.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 alone forces a full pass because every group mask in executeBindings
                // (0x61, 0x62, 0x64, 0x68, 0x70, 0x60) includes it. The assignment replaces any
                // bits still pending rather than adding to them.
                this.mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit, including the pending full-pass bit, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVm(@Nullable PanelSignVM vm) {
        // Bit 0x20 is part of every group mask, so a new vm recomputes all views and re-registers
        // all five observables. notifyPropertyChanged then tells observers of this binding that vm
        // changed.
        this.vm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each cast matches what
        // executeBindings registered there: 0 signatureImage, 1 signatureEnabled, 2 hasInitials, 3
        // initialsImage, 4 hasSignature. A true return tells the base class that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onThumbnailChanged((android.databinding.ObservableField<Bitmap>) object, fieldId);
            case 1 :
                return onVisibleChanged((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onSelectedChanged((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onImageChanged((android.databinding.ObservableField<Bitmap>) object, fieldId);
            case 4 :
                return onEnabledChanged((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onThumbnailChanged(android.databinding.ObservableField<Bitmap> observable, int fieldId) {
        // Only a whole-field notification (BindingIds._all), the kind ObservableField.set sends,
        // marks signature-image bit 0x1; any other id is ignored and returns false.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibleChanged(android.databinding.ObservableField<Boolean> observable, int fieldId) {
        // Same rule for the signatureEnabled field, marking bit 0x2.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedChanged(android.databinding.ObservableField<Boolean> observable, int fieldId) {
        // Same rule for hasInitials, marking bit 0x4.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onImageChanged(android.databinding.ObservableField<Bitmap> observable, int fieldId) {
        // Same rule for initialsImage, marking bit 0x8.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(android.databinding.ObservableField<Boolean> observable, int fieldId) {
        // Same rule for hasSignature, marking bit 0x10.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the bits under the lock, so a change arriving while views are updated
        // sets fresh bits and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read the vm once so the whole pass works on a single instance.
        PanelSignVM vm = this.vm;
        Bitmap signatureBitmap = null;
        Bitmap initialsBitmap = null;
        // These defaults (0 is View.VISIBLE, listeners null) survive only for groups that are not
        // dirty, and those groups are never applied below.
        int titleVisibility = 0;
        int initialsShownVisibility = 0;
        int initialsHiddenVisibility = 0;
        int signatureShownVisibility = 0;
        int signatureHiddenVisibility = 0;
        OnSignatureClickListener vmOnSignatureClick = null;
        OnInitialsClickListener vmOnInitialsClick = null;
        OnEditImageClickListener vmOnEditImageClick = null;
        OnDateClickListener vmOnDateClick = null;
        OnInitialsSelectedListener vmOnInitialsSelected = null;
        OnInitialsEditClickListener vmOnInitialsEditClick = null;
        OnSignatureSelectedListener vmOnSignatureSelected = null;
        OnSignatureEditClickListener vmOnSignatureEditClick = null;

        // 0x7f covers the five field bits, the vm bit and the full-pass bit; with none of them set
        // there is nothing to compute.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Mask 0x61 = full pass 0x40 | vm 0x20 | signatureImage 0x1.
            if ((dirtyFlags & 0x61L) != 0) {
                android.databinding.ObservableField<Bitmap> vmSignatureImage = vm != null ? vm.signatureImage : null;
                // Registering even a null field keeps slot 0 tied to the current vm's observable,
                // so a replaced vm's old field no longer triggers rebinds.
                updateRegistration(0, vmSignatureImage);
                if (vmSignatureImage != null) {
                    signatureBitmap = vmSignatureImage.get();
                }
            }

            if ((dirtyFlags & 0x62L) != 0) {
                android.databinding.ObservableField<Boolean> vmTitleVisible = vm != null ? vm.signatureEnabled : null;
                updateRegistration(1, vmTitleVisible);
                // safeUnbox turns a null Boolean into false, so with no vm or an unset field both
                // titles become GONE.
                boolean titleVisible = ViewDataBinding.safeUnbox(vmTitleVisible != null ? vmTitleVisible.get() : null);
                dirtyFlags |= titleVisible ? 0x4000L : 0x2000L;
                titleVisibility = titleVisible ? View.VISIBLE : View.GONE;
            }

            // Listeners depend only on the vm, so they are rebuilt just on a vm change or full
            // pass; with a null vm every listener local stays null.
            if ((dirtyFlags & 0x60L) != 0 && vm != null) {
                // Each stub is created on first use and then re-pointed at the current vm;
                // setValue returns the stub itself because vm is non-null here.
                vmOnSignatureClick = (((signatureClickListener == null) ? (signatureClickListener = new OnSignatureClickListener()) : signatureClickListener).setValue(vm));
                vmOnInitialsClick = (((initialsClickListener == null) ? (initialsClickListener = new OnInitialsClickListener()) : initialsClickListener).setValue(vm));
                vmOnEditImageClick = (((editImageClickListener == null) ? (editImageClickListener = new OnEditImageClickListener()) : editImageClickListener).setValue(vm));
                vmOnDateClick = (((dateClickListener == null) ? (dateClickListener = new OnDateClickListener()) : dateClickListener).setValue(vm));
                vmOnInitialsSelected = (((initialsSelectedListener == null) ? (initialsSelectedListener = new OnInitialsSelectedListener()) : initialsSelectedListener).setValue(vm));
                vmOnInitialsEditClick = (((initialsEditClickListener == null) ? (initialsEditClickListener = new OnInitialsEditClickListener()) : initialsEditClickListener).setValue(vm));
                vmOnSignatureSelected = (((signatureSelectedListener == null) ? (signatureSelectedListener = new OnSignatureSelectedListener()) : signatureSelectedListener).setValue(vm));
                vmOnSignatureEditClick = (((signatureEditClickListener == null) ? (signatureEditClickListener = new OnSignatureEditClickListener()) : signatureEditClickListener).setValue(vm));
            }

            // Example: hasInitials true gives shown = VISIBLE and hidden = GONE, so layoutEdit and
            // dividerBottom appear while dividerTop and layoutDelete are hidden; false swaps them.
            if ((dirtyFlags & 0x64L) != 0) {
                android.databinding.ObservableField<Boolean> vmHasInitials = vm != null ? vm.hasInitials : null;
                updateRegistration(2, vmHasInitials);
                boolean hasInitials = ViewDataBinding.safeUnbox(vmHasInitials != null ? vmHasInitials.get() : null);
                if (hasInitials) {
                    dirtyFlags |= 0x100L | 0x400L;
                } else {
                    dirtyFlags |= 0x80L | 0x200L;
                }
                initialsHiddenVisibility = hasInitials ? View.GONE : View.VISIBLE;
                initialsShownVisibility = hasInitials ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x68L) != 0) {
                android.databinding.ObservableField<Bitmap> vmInitialsImage = vm != null ? vm.initialsImage : null;
                updateRegistration(3, vmInitialsImage);
                if (vmInitialsImage != null) {
                    initialsBitmap = vmInitialsImage.get();
                }
            }

            if ((dirtyFlags & 0x70L) != 0) {
                // hasSignature drives the same shown/hidden pair, applied below to layoutHeader,
                // layoutPicker and the middle and lower dividers.
                android.databinding.ObservableField<Boolean> vmHasSignature = vm != null ? vm.hasSignature : null;
                updateRegistration(4, vmHasSignature);
                boolean hasSignature = ViewDataBinding.safeUnbox(vmHasSignature != null ? vmHasSignature.get() : null);
                if (hasSignature) {
                    dirtyFlags |= 0x1000L | 0x10000L;
                } else {
                    dirtyFlags |= 0x800L | 0x8000L;
                }
                signatureHiddenVisibility = hasSignature ? View.GONE : View.VISIBLE;
                signatureShownVisibility = hasSignature ? View.VISIBLE : View.GONE;
            }
        }
        // Each apply block uses the mask of the compute block that filled its locals. For example,
        // when only bit 0x4 is set because hasInitials changed, just the outer block and the two
        // 0x64 blocks run, touching four views.
        if ((dirtyFlags & 0x60L) != 0) {
            ViewBindingAdapters.setOnClick(this.layoutHeader, vmOnSignatureEditClick);
            ViewBindingAdapters.setOnClick(this.layoutEdit, vmOnInitialsClick);
            ViewBindingAdapters.setOnClick(this.imageSignIcon, vmOnInitialsSelected);
            ViewBindingAdapters.setOnClick(this.layoutSignSet, vmOnDateClick);
            ViewBindingAdapters.setOnClick(this.layoutSignClear, vmOnEditImageClick);
            ViewBindingAdapters.setOnClick(this.layoutPicker, vmOnSignatureClick);
            ViewBindingAdapters.setOnClick(this.imageEditIcon, vmOnSignatureSelected);
            ViewBindingAdapters.setOnClick(this.layoutDelete, vmOnInitialsEditClick);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.layoutEdit.setVisibility(initialsShownVisibility);
            this.dividerTop.setVisibility(initialsHiddenVisibility);
            this.dividerBottom.setVisibility(initialsShownVisibility);
            this.layoutDelete.setVisibility(initialsHiddenVisibility);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // initialsBitmap is null when there is no vm, no initialsImage field, or the field
            // holds nothing.
            ImageBindingAdapters.bindSrc(this.imageSignPreview, initialsBitmap);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.layoutHeader.setVisibility(signatureHiddenVisibility);
            this.layoutPicker.setVisibility(signatureShownVisibility);
            this.dividerMiddle.setVisibility(signatureHiddenVisibility);
            this.dividerLower.setVisibility(signatureShownVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.textSignTitle.setVisibility(titleVisibility);
            this.textEditTitle.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The bitmap read from vm.signatureImage goes into imageDeleteIcon, refreshed only
            // under mask 0x61.
            ImageBindingAdapters.bindSrc(this.imageDeleteIcon, signatureBitmap);
        }
    }
    // Listener Stub Implementations
    public static class OnSignatureClickListener implements View.OnClickListener{
        private PanelSignVM vm;
        /**
         * Re-points the stub at a vm and returns null for a null vm, so no listener object is
         * handed out in that case.
         */
        public OnSignatureClickListener setValue(PanelSignVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.vm.onSignatureClick(view);
        }
    }
    /**
     * Same stub pattern, forwarding clicks to vm.onInitialsClick.
     */
    public static class OnInitialsClickListener implements View.OnClickListener{
        private PanelSignVM vm;
        public OnInitialsClickListener setValue(PanelSignVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.vm.onInitialsClick(view);
        }
    }
    /**
     * Same stub pattern, forwarding clicks to vm.onDateClick.
     */
    public static class OnDateClickListener implements View.OnClickListener{
        private PanelSignVM vm;
        public OnDateClickListener setValue(PanelSignVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.vm.onDateClick(view);
        }
    }
    /**
     * Same stub pattern, forwarding clicks to vm.onInitialsEditClick.
     */
    public static class OnInitialsEditClickListener implements View.OnClickListener{
        private PanelSignVM vm;
        public OnInitialsEditClickListener setValue(PanelSignVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.vm.onInitialsEditClick(view);
        }
    }
    /**
     * Same stub pattern, forwarding clicks to vm.onSignatureEditClick.
     */
    public static class OnSignatureEditClickListener implements View.OnClickListener{
        private PanelSignVM vm;
        public OnSignatureEditClickListener setValue(PanelSignVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.vm.onSignatureEditClick(view);
        }
    }
    /**
     * Same stub pattern, forwarding clicks to vm.onSignatureSelected.
     */
    public static class OnSignatureSelectedListener implements View.OnClickListener{
        private PanelSignVM vm;
        public OnSignatureSelectedListener setValue(PanelSignVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.vm.onSignatureSelected(view);
        }
    }
    /**
     * Same stub pattern, forwarding clicks to vm.onInitialsSelected.
     */
    public static class OnInitialsSelectedListener implements View.OnClickListener{
        private PanelSignVM vm;
        public OnInitialsSelectedListener setValue(PanelSignVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.vm.onInitialsSelected(view);
        }
    }
    /**
     * Same stub pattern, forwarding clicks to vm.onEditImageClick.
     */
    public static class OnEditImageClickListener implements View.OnClickListener{
        private PanelSignVM vm;
        public OnEditImageClickListener setValue(PanelSignVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.vm.onEditImageClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.signatureImage
        flag 1 (0x2L): vm.titleVisible
        flag 2 (0x4L): vm.hasInitials
        flag 3 (0x8L): vm.initialsImage
        flag 4 (0x10L): vm.hasSignature
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
        flags 7, 9 (0x80L, 0x200L): vm.hasInitials is false
        flags 8, 10 (0x100L, 0x400L): vm.hasInitials is true
        flags 11, 15 (0x800L, 0x8000L): vm.hasSignature is false
        flags 12, 16 (0x1000L, 0x10000L): vm.hasSignature is true
        flag 13 (0x2000L): vm.titleVisible is false
        flag 14 (0x4000L): vm.titleVisible is true
    flag mapping end*/
}
