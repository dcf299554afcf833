/*
 * Binds a two-text bar layout that has no variables. The public constructor has the data binding
 * library collect the layout's views into a three-slot array. The private constructor passes slots
 * 1 and 2 to TwoTextBinding as TextViews and keeps slot 0 as the root LinearLayout. A binding pass
 * only clears the dirty flag.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.R;

public class CameraGalleryBarBinding extends TwoTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts BINDING_COMPONENT = null;


    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // The slot numbers decide the superclass arguments: camera lands in slot 1 and gallery in
        // slot 2, the order the private constructor hands them on.
        VIEW_ID_MAP.put(R.id.camera, 1);
        VIEW_ID_MAP.put(R.id.gallery, 2);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the first pass;
     * invalidateAll then narrows it to 1.
     */
    private long dirtyFlags = -1L;



    @NonNull

    private final LinearLayout rootLayout;

    public CameraGalleryBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                BINDING_COMPONENT, VIEW_ID_MAP));

    }


    private CameraGalleryBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1], (TextView) bindings[2]
        );

        this.rootLayout = (LinearLayout) bindings[0];

        // The root's layout tag is cleared, then setRootTag attaches this binding to the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass only resets the flag, and hasPendingBindings
            // then reports false.
            dirtyFlags = 0L;
        }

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

    @Override
    protected boolean onFieldChange(int i, Object o, int i2) {
        // localFieldCount is 0, so no observed field exists to report a change.
        return false;
    }


}
