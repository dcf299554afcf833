/*
 * Binds the footer of the picture preview list: a background container, a QR code image and a text
 * view. It stores a Convert2PicPreviewVM for getViewModel, but executeBindings reads no variable.
 * setViewModel therefore only sets bit 0x1 and schedules a pass that clears the flags without
 * touching any view. The three views are exposed as fields, and nothing here fills them.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.Convert2PicPreviewVM;

/**
 * Binding of the pdf_convert_pic_recycler_footer layout.
 */
public class PdfConvertPicRecyclerFooterBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_footer, 1);
        sViewsWithIds.put(R.id.iv_card_code, 2);
        // Ids map to slots 1 to 3, matching the constructor's casts, and the root in slot 0 makes
        // four. ll_card_word is cast to TextView, so that id must name a TextView.
        sViewsWithIds.put(R.id.ll_card_word, 3);
    }


    @NonNull
    public final LinearLayout footerBackground;
    @NonNull
    public final ImageView qrCodeView;
    @NonNull
    public final TextView linkView;
    @Nullable
    protected Convert2PicPreviewVM mViewModel;

    private long mDirtyFlags = -1;

    public PdfConvertPicRecyclerFooterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PdfConvertPicRecyclerFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.footerBackground = (LinearLayout) bindings[1];
        this.qrCodeView = (ImageView) bindings[2];
        this.linkView = (TextView) bindings[3];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the view model bit and 0x2 the full-rebind bit.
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

    public void setViewModel(@Nullable Convert2PicPreviewVM viewModel) {
        // Replacing the model, or setting null, changes no view; only getViewModel sees the new
        // value.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public Convert2PicPreviewVM getViewModel() {
        return mViewModel;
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
    }
}
