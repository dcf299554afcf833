/*
 * Binds the editor layout's five views for PdfBindingBase: mapBindings finds the root frame (slot
 * 0) and four views by id (slots 1-4), and the constructor hands them on in the base's order. One
 * dirty flag tracks pending work: invalidateAll sets it and asks for a rebind, hasPendingBindings
 * reports it, and executeBindings clears it.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

/**
 * Binds the editor layout, which holds the same views as the reader shell. It has no variables.
 */
public class EditorMainLayoutBinding extends PdfBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Each id maps to its slot in the bindings array, and the constructor casts each slot to
        // its view's type.
        VIEWS_WITH_IDS.put(R.id.pdf_render_view, 1);
        VIEWS_WITH_IDS.put(R.id.pdf_annotation_view, 2);
        VIEWS_WITH_IDS.put(R.id.pdf_render_attached_view, 3);
        VIEWS_WITH_IDS.put(R.id.pdf_shell_content, 4);
    }

    /**
     * Starts with every bit set, so bindings count as pending until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public EditorMainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the slot count: the root plus the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private EditorMainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is ever watched, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (PDFAnnotationView) bindings[2]
                , (PDFFrameLayout) bindings[0]
                , (FrameLayout) bindings[3]
                , (PDFRenderView) bindings[1]
                , (FrameLayout) bindings[4]
        );
        this.shellRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one bit is used, since there are no variables; any nonzero value means a rebind
            // is due.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
            // Nothing is bound here, so a rebind only clears the flag.
            dirtyFlags = 0;
        }
    }
}
