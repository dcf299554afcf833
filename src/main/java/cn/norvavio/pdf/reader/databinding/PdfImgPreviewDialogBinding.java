/*
 * Binds the image preview dialog's save, share and cancel buttons to an ImgPreviewDialogVM.
 * setViewModel stores the model, sets dirty bit 0x1 and requests a rebind. executeBindings then
 * copies and clears the flags under the lock. When bit 0x1 is set, it attaches click listeners
 * that call onSave, onShare and onCancel on that model. A null model sets all three listeners to
 * null.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.imgpreview.ImgPreviewDialogVM;

/**
 * Binding of the pdf_img_preview_dialog layout.
 */
public class PdfImgPreviewDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_preview_save, 1);
        sViewsWithIds.put(R.id.img_preview_share, 2);
        // Slots 1 to 3 match the casts in the private constructor. With the root in slot 0,
        // mapBindings is asked for 4 slots.
        sViewsWithIds.put(R.id.img_preview_cancel, 3);
    }


    @NonNull
    public final TextView saveButton;
    @NonNull
    public final TextView shareButton;
    @NonNull
    public final TextView cancelButton;
    @Nullable
    protected ImgPreviewDialogVM mViewModel;

    /**
     * Every bit stays set until the constructor's invalidateAll assigns 0x3.
     */
    private long mDirtyFlags = -1;

    public PdfImgPreviewDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PdfImgPreviewDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.saveButton = (TextView) bindings[1];
        this.shareButton = (TextView) bindings[2];
        this.cancelButton = (TextView) bindings[3];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 includes bit 0x1, so the pass after construction runs the listener block even if
            // setViewModel is never called. With no model yet, the listeners are set to null.
            mDirtyFlags = 0x3L;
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

    public void setViewModel(@Nullable ImgPreviewDialogVM viewModel) {
        // The field is written outside the lock. Only the flag update is synchronized.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public ImgPreviewDialogVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since super was given 0 local fields and no observable field is
        // registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is copied into a final local so each listener keeps the model that was current
        // at this pass. A later setViewModel sets bit 0x1 again, and the next pass replaces all
        // three listeners.
        final ImgPreviewDialogVM viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.saveButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onSave();
                }
            });
            this.shareButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onShare();
                }
            });
            this.cancelButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onCancel();
                }
            });
        }
    }
}
