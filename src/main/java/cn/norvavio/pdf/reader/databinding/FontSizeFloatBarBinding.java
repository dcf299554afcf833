/*
 * Binds the font-size float bar layout, which has no variables. The public constructor has the
 * library gather four views by id and slot. The private constructor passes the close image (slot
 * 2), the bar's FrameLayout (slot 1) and the size list (slot 3) to ImageRecyclerBinding, and it
 * keeps slot 0 as the root LinearLayout. A binding pass only clears the dirty flag.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.pdf.reader.R;

public class FontSizeFloatBarBinding extends ImageRecyclerBinding {



    @Nullable
    private static final ViewDataBinding.IncludedLayouts BINDING_COMPONENT = null;

    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // These slot numbers decide the casts in the private constructor: slot 1 becomes the
        // FrameLayout, 2 the AppCompatImageView and 3 the RecyclerView.
        VIEW_ID_MAP.put(R.id.pdf_fill_float_bar_font_size, 1);
        VIEW_ID_MAP.put(R.id.img_float_bar_font_size_close, 2);
        VIEW_ID_MAP.put(R.id.rv_font_size, 3);
    }
    

    /**
     * Every bit is set at the start, so hasPendingBindings is true until the first pass.
     */
    private long dirtyFlags = -1L;


    @NonNull
    private final LinearLayout rootLayout;



    public FontSizeFloatBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                BINDING_COMPONENT, VIEW_ID_MAP));

    }



    private FontSizeFloatBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {


        // The argument order differs from the slot order: slot 2 goes before slot 1 because the
        // superclass takes the image first.
        super(bindingComponent, root, 0

                , (AppCompatImageView) bindings[2], (FrameLayout) bindings[1]

                , (RecyclerView) bindings[3]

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
    protected boolean onFieldChange(int index, Object o, int foo) {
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

            // Set to 1 so the requested pass runs; executeBindings then zeroes it.
            dirtyFlags = 1L;

        }
        requestRebind();
    }



}
