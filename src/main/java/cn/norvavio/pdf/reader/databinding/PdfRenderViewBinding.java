/*
 * Concrete binding for the PDF render layout. The tagged root becomes pdfFrame, and the render
 * view and two containers are found by id, all handed to PdfRenderBinding. No observables are
 * registered and executeBindings only clears the flag, so the binding just holds the views.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;

public class PdfRenderViewBinding extends PdfRenderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are found by id: the render view at 1, the attached container at 2 and the
        // shell content at 3.
        sViewsWithIds.put(R.id.pdf_render_view, 1);
        sViewsWithIds.put(R.id.pdf_render_attached_view, 2);
        sViewsWithIds.put(R.id.pdf_shell_content, 3);
    }


    private long mDirtyFlags = -1;

    public PdfRenderViewBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PdfRenderViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; bindings[2] goes to the attached container argument ahead of
        // bindings[1], matching the parent's parameter order.
        super(bindingComponent, root, 0,
                (PDFFrameLayout) bindings[0], (FrameLayout) bindings[2],
                (PDFRenderView_Fill) bindings[1], (FrameLayout) bindings[3]
        );
        this.pdfFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 only drives hasPendingBindings.
            mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables, so always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
