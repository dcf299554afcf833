/*
 * Binds one spinner row whose single id-mapped TextView shows a string: setText stores it and
 * marks bit 0x1, and executeBindings copies it to textView on the next pass.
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

/**
 * Binding of the pdf_fill_spinnder_item layout.
 */
public class PdfFillSpinnerItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the bindings array; slot 0 is the root, hence length 2.
        sViewsWithIds.put(R.id.tv_title, 1);
    }


    @NonNull
    public final TextView textView;
    /**
     * Null until setText; a null value reaches TextView.setText and shows an empty row.
     */
    @Nullable
    protected String mText;

    private long mDirtyFlags = -1;

    public PdfFillSpinnerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PdfFillSpinnerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.textView = (TextView) bindings[1];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 includes bit 0x1, so a full invalidation rewrites the text from mText.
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

    public void setText(@Nullable String text) {
        // The field is set before the bit so the deferred pass reads the new string.
        this.mText = text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public String getText() {
        return mText;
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
            // Clearing under the lock makes a setText during the pass raise its own bit and
            // rebind.
            mDirtyFlags = 0;
        }
        final String text = mText;
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs for a new text or a full invalidation; e.g. a setText before the first pass ORs
            // 0x1 into 0x3, still 0x3, and the text is applied once.
            this.textView.setText(text);
        }
    }
}
