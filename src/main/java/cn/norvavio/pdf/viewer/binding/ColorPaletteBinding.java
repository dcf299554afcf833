/*
 * Binds a LinearLayout root holding five color swatches with no bound data. The five color ids map
 * to slots 1 through 5 of a six-slot array, and the constructor passes those slots in order, so
 * color_0 becomes colorView0 and color_4 becomes colorView4. It then links the binding to the root
 * and schedules one rebind, whose pass only clears the dirty flag.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;
import cn.norvavio.pdf.viewer.R;

public class ColorPaletteBinding extends ColorPaletteBaseBinding {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
    	viewsWithIds.put(R.id.color_0, 1);
    	viewsWithIds.put(R.id.color_1, 2);
    	viewsWithIds.put(R.id.color_2, 3);
    	viewsWithIds.put(R.id.color_3, 4);
    	viewsWithIds.put(R.id.color_4, 5);
    }

    @NonNull
    private final LinearLayout root;
    
    // runtime field
    private long dirtyFlags = -1L;


    
    public ColorPaletteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five swatches at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private ColorPaletteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircleColorView) bindings[1], (CircleColorView) bindings[2], (CircleColorView) bindings[3], (CircleColorView) bindings[4], (CircleColorView) bindings[5]);
        this.root = (LinearLayout) bindings[0];
        // Clears the tag the layout used to mark the root for mapBindings.
        this.root.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bound expressions exist, so a pass has nothing to apply beyond marking itself
            // done.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    
    
}
