/*
 * Binds the font-size selector layout, which has no variables. The public constructor has the
 * library collect four views. The private constructor hands three icons to
 * FontSizeSelectorBaseBinding and keeps slot 0 as the root LinearLayout. executeBindings only
 * clears the flag set by invalidateAll.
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

import cn.norvavio.pdf.reader.R;

public class FontSizeSelectorBinding extends FontSizeSelectorBaseBinding {


    @Nullable

    private static final ViewDataBinding.IncludedLayouts BINDING_COMPONENT = null;



    @Nullable

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();



    static {

        // The slots run from small to big: small is 1, middle 2 and big 3.
        VIEW_ID_MAP.put(R.id.font_size_small, 1);

        VIEW_ID_MAP.put(R.id.font_size_middle, 2);

        VIEW_ID_MAP.put(R.id.font_size_big, 3);

    }



    /**
     * Every bit is set at the start, so the binding is pending until the first pass clears it.
     */
    private long dirtyFlags = -1L;



    @NonNull

    private final LinearLayout rootLayout;



    public FontSizeSelectorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,

                BINDING_COMPONENT, VIEW_ID_MAP));

    }



    private FontSizeSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {


        // The icons are passed in reverse slot order because the superclass takes big first.
        // bindings[3], the font_size_big view, becomes fontSizeBigIcon, and bindings[1],
        // font_size_small, becomes fontSizeSmallIcon.
        super(bindingComponent, root, 0

                , (ImageView) bindings[3], (ImageView) bindings[2]

                , (ImageView) bindings[1]

        );

        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);
        setRootTag(root);

        this.invalidateAll();

    }



    @Override

    protected void executeBindings() {

        synchronized (this) {

            dirtyFlags = 0L;

        }

    }


    @Override
    protected boolean onFieldChange(int i, Object o, int i1) {
        // With localFieldCount 0 nothing is observed, so a field change never asks for a rebind.
        return false;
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
    public void invalidateAll() {
        synchronized (this) {

            dirtyFlags = 1L;

        }

        requestRebind();

    }



}
