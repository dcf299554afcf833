/*
 * Binds a row of three CircleColorView swatches with no data. It maps the views, passes them to
 * the CircleColorBinding parent and registers no observables, so each binding pass only clears the
 * dirty flag.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;

public class FontColorPickerBinding extends CircleColorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three swatches are found by id at slots 1 to 3; slot 0 is the tagged root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.font_color_black, 1);
        sViewsWithIds.put(R.id.font_color_red, 2);
        sViewsWithIds.put(R.id.font_color_blue, 3);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1;

    public FontColorPickerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three swatches.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FontColorPickerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; the parent receives the swatches in slot order 1, 3, 2, that is
        // black, blue, red.
        super(bindingComponent, root, 0,
                (CircleColorView) bindings[1], (CircleColorView) bindings[3],
                (CircleColorView) bindings[2]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit only drives hasPendingBindings until executeBindings runs.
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
        // No observables are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
