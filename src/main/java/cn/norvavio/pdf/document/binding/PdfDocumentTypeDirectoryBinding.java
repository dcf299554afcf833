/*
 * Binds the folder row layout to IconItemBinding: the public constructor has mapBindings collect
 * the root and four id-mapped views into a five-slot array, and the private one hands slots 1 to 4
 * to the base and keeps slot 0 as the root. With no expressions, a rebind only clears the dirty
 * flag.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.norvavio.pdf.document.R;

/**
 * Binding of pdf_document_type_directory.xml, a folder row. It binds no expressions.
 */
public class PdfDocumentTypeDirectoryBinding extends IconItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id is mapped to its slot in the bindings array; the casts in the private
        // constructor depend on these slots, so a changed slot must be changed in both places.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.v_divide_line, 2);
        sViewsWithIds.put(R.id.item_layout, 3);
        sViewsWithIds.put(R.id.tv_item_tittle, 4);
    }

    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PdfDocumentTypeDirectoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: slot 0 for the root plus the four slots mapped in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PdfDocumentTypeDirectoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (View) bindings[2]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[4]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and asks for a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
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
