/*
 * Binds one font row: the row's views are passed to the FontFileItemBinding superclass, and
 * setFontFile stores a FontFile whose font name executeBindings writes into fontNameText. The
 * setter marks bit 0x1, notifies observers of BR.fontFile and requests a rebind; a null file
 * clears the text.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.reader.BR;
import cn.norvavio.pdf.reader.R;

/**
 * Binding of the pdf_font_name_item layout (one font row of FontAdapter): the row shows
 * fontFile's font name.
 */
public class PdfFontNameItemBinding extends FontFileItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are found by id; slot 1 has no id entry, so mapBindings can fill it only
        // from a binding tag, and the array has 4 slots.
        sViewsWithIds.put(R.id.font_name_item_layout, 2);
        sViewsWithIds.put(R.id.iv_font_name, 3);
    }

    private long mDirtyFlags = -1;

    public PdfFontNameItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PdfFontNameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array slots go to the superclass constructor in its parameter order: root
        // FrameLayout, ImageView, RelativeLayout, TextView.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[0], (ImageView) bindings[3],
                (RelativeLayout) bindings[2], (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // fontNameText has its tag cleared along with the root, while the two id-found views are
        // left as they are.
        this.fontNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the invalidation bit 0x2 is set here, yet the 0x3 mask in executeBindings still
            // covers it.
            mDirtyFlags = 0x2L;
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
    public void setFontFile(@Nullable FontFile fontFile) {
        this.fontFile = fontFile;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifying BR.fontFile lets observers of this binding see the change; the view update
        // itself is still deferred to the next pass.
        notifyPropertyChanged(BR.fontFile);
        super.requestRebind();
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
        FontFile file = fontFile;
        String fontName = null;
        // Either bit triggers the write: 0x1 from setFontFile or 0x2 from invalidateAll, e.g. 0x2
        // & 0x3 = 0x2.
        if ((dirtyFlags & 0x3L) != 0) {
            if (file != null) {
                fontName = file.getFontName();
            }
            // A null file leaves fontName null, which empties the text; the adapter skips the
            // write when the text is unchanged.
            TextViewBindingAdapter.setText(this.fontNameText, fontName);
        }
    }
}
