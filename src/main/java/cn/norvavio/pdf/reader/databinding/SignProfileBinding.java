/*
 * Binding for a layout with no binding expressions: it only maps four views, passes them to the
 * PdfBottomContentBinding base and clears the tag on the bottom content view. Its dirty flag
 * exists only so hasPendingBindings reports true between invalidateAll and the first pass, which
 * clears it.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.R;

public class SignProfileBinding extends PdfBottomContentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the tagged root; slots 1 to 3 are filled by id lookup through these entries.
        sViewsWithIds.put(R.id.pdf_bottom_content, 1);
        sViewsWithIds.put(R.id.sign, 2);
        sViewsWithIds.put(R.id.profile, 3);
    }

    private long mDirtyFlags = -1;

    public SignProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SignProfileBinding(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // localFieldCount 0: no observables are registered, so onFieldChange has nothing to handle
        // and returns false.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (LinearLayout) bindings[1],
                (TextView) bindings[3], (TextView) bindings[2]
        );
        this.pdfBottomContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * There are no expressions to evaluate, so the pass only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
