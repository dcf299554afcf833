/*
 * Wires the convert-to-picture output popup: the constructor collects five tagged views, clears
 * their tags, builds three click listeners once and schedules a full pass. That pass attaches the
 * listeners: the top layout gets index 3, the title index 1 and the subtitle index 2.
 * onIndexedClick turns an index into a call on the current vm: 1 enables QR, 2 disables it and 3
 * requests dismissal.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.BR;
import cn.norvavio.pdf.reader.listener.IndexedClickListener;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * Routes clicks on the title, subtitle and top layout to the vm through one indexed callback. The
 * vm is read at click time, so swapping it needs no rebind.
 */
public class PdfFillConvertPicOutputPopWindowBindingImpl extends PdfFillConvertPicOutputPopWindowBinding implements IndexedClickListener.IndexedClickAction {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sparseIndexMap = null;

    // views
    @NonNull
    private final LinearLayout firstRow;
    @NonNull
    private final LinearLayout secondRow;
    @Nullable
    private final android.view.View.OnClickListener clickPrimary;
    @Nullable
    private final android.view.View.OnClickListener clickTertiary;
    @Nullable
    private final android.view.View.OnClickListener clickSecondary;
    private long dirtyFlags = -1;

    public PdfFillConvertPicOutputPopWindowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No ids are mapped, so all 5 views come from tagged layout slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, sparseIndexMap));
    }

    private PdfFillConvertPicOutputPopWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 2 and 3 are the top layout, title and subtitle. Slots 0 and 1 are the two rows
        // kept privately, with slot 0 being the root.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
        );
        // The tags only let mapBindings locate these views, so clearing them frees each view's tag
        // for other use.
        this.topLayout.setTag(null);
        this.firstRow = (LinearLayout) bindings[0];
        this.firstRow.setTag(null);
        this.secondRow = (LinearLayout) bindings[1];
        this.secondRow.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        clickPrimary = new IndexedClickListener(this, 1);
        clickTertiary = new IndexedClickListener(this, 3);
        clickSecondary = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the full rebind bit 0x2 drives executeBindings. Setting vm with 0x1 triggers a
            // pass that changes no view.
            dirtyFlags = 0x2L;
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
    public void setVm(@Nullable cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM vm) {
        this.vm = vm;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Observers registered for the vm property are told of the change after the field is
        // written, so they read the new value.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no field change can dirty this binding.
        return false;
    }
    @Override
    protected void executeBindings() {
        // The local copy shadows the field. Reading and zeroing the field under one lock keeps a
        // concurrent setVm or invalidateAll from being lost between the two steps.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, right after construction the flags are 0x2, so the listeners are attached;
        // after setVm alone they are 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClickListener(this.topLayout, this.clickTertiary);
            ViewBindingAdapters.setOnClickListener(this.titleText, this.clickPrimary);
            ViewBindingAdapters.setOnClickListener(this.subtitleText, this.clickSecondary);
        }
    }

    @Override
    public final void onIndexedClick(int sourceIndex, android.view.View callbackArg_0) {
        // A click made while vm is null is ignored in every case.
        switch(sourceIndex) {
            // Index 3 belongs to clickTertiary, set on topLayout, so a tap there calls
            // requestDismiss.
            case 3: {
                // vm
                cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM vm = this.vm;
                // vm.requestDismiss()
                boolean vmJavaLangObjectNull = false;
                // Reading this.vm into a local once means the null check and the call use the same
                // object, even if setVm runs in between.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.requestDismiss();
                }
                break;
            }
            // Index 2 belongs to clickSecondary on subtitleText, and calls disableQr.
            case 2: {
                // vm
                cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM vm = this.vm;
                // vm.disableQr()
                boolean vmJavaLangObjectNull = false;
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.disableQr();
                }
                break;
            }
            // Index 1 belongs to clickPrimary on titleText, and calls enableQr. An index outside 1
            // to 3 matches no case and does nothing.
            case 1: {
                // vm
                cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM vm = this.vm;
                // vm.enableQr()
                boolean vmJavaLangObjectNull = false;
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.enableQr();
                }
                break;
            }
        }
    }
}
