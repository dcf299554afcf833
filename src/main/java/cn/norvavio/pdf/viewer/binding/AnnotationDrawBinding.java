/*
 * Binds a layout whose LinearLayout root holds a pen image and an eraser image, with no data
 * variables, so its binding pass only clears the dirty flag. The constructor maps the view tree
 * into a three-slot array, hands both images to the base class, links the binding to the root and
 * schedules one rebind. Until that pass runs, the nonzero dirty flag makes hasPendingBindings
 * report it as pending.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.pdf.viewer.R;

public class AnnotationDrawBinding extends AnnotationDrawBaseBinding {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
    	// Each id names the slot mapBindings fills with that view, so the pen goes in slot 1 and
    	// the eraser in slot 2; slot 0 is the root layout.
    	viewsWithIds.put(R.id.img_anno_draw_pen, 1);
    	viewsWithIds.put(R.id.img_anno_draw_eraser, 2);
    }

    @NonNull
    private final LinearLayout root;
    
    // runtime field
    private long dirtyFlags = -1L;


    
    public AnnotationDrawBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private AnnotationDrawBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the eraser, is passed ahead of slot 1, the pen, to match the base constructor's
        // parameter order.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[1]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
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
            // Any nonzero value marks a pass as pending; executeBindings sets it back to 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    
    
}
