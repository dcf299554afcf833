/*
 * Concrete binding for the FontFreeDialog layout, which binds no variables. The public constructor
 * maps the inflated root once into a seven-slot array, with the root first and then each view
 * whose ID is listed in sViewsWithIds. The private constructor casts those slots into the base
 * class's public fields. mDirtyFlags only records whether a rebind pass is pending;
 * executeBindings clears it and sets nothing on the views.
 */
package cn.norvavio.pdf.font.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.font.R;

public class FontFreeDialogBindingImpl extends FontFreeDialogBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each ID maps to a slot in the bindings array; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.tv_free_font_name, 1);
        sViewsWithIds.put(R.id.iv_free_font_name, 2);
        sViewsWithIds.put(R.id.tv_free_font_length, 3);
        sViewsWithIds.put(R.id.tv_free_font_more, 4);
        sViewsWithIds.put(R.id.tv_free_font_cancel, 5);
        sViewsWithIds.put(R.id.tv_free_font_download, 6);
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FontFreeDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 7 is the root plus the six mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FontFreeDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the base parameter order, so the preview image from slot 2 comes
        // first and the name text from slot 1 comes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root, then setRootTag attaches this binding to the root
        // view.
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, because invalidateAll leaves one
        // bit set.
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
