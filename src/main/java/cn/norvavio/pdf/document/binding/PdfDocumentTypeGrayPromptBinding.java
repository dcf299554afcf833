/*
 * Binds the gray section header layout to GrayPromptItemBinding: mapBindings collects the
 * RelativeLayout root and the two id-mapped text views into a three-slot array, and the private
 * constructor passes the text views to the base and keeps the root. Construction ends with
 * invalidateAll, and the next rebind only clears the dirty flag.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.norvavio.pdf.document.R;

/**
 * Binding of pdf_document_type_gray_prompt.xml, a gray section header. It binds no expressions.
 */
public class PdfDocumentTypeGrayPromptBinding extends GrayPromptItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // tv_left goes to slot 1 and tv_right to slot 2, matching the order of the casts passed to
        // the base constructor.
        sViewsWithIds.put(R.id.tv_left, 1);
        sViewsWithIds.put(R.id.tv_right, 2);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PdfDocumentTypeGrayPromptBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PdfDocumentTypeGrayPromptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings write under, so the
            // answer matches the latest flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
