/*
 * Binds a FrameLayout root holding a reduce icon and a plus icon, both found by view id, with no
 * bound data. The constructor maps a three-slot array and hands the root, the plus icon and the
 * reduce icon to the base class, which stores the root in its public field. Its binding pass only
 * clears the dirty flag that hasPendingBindings reads.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.pdf.viewer.R;

public class FontSizeBinding extends FontSizeBaseBinding {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
    	viewsWithIds.put(R.id.img_font_reduce, 1);
    	// Reduce is slot 1 and plus is slot 2; the constructor passes slot 2 before slot 1 to
    	// match the base parameter order.
    	viewsWithIds.put(R.id.img_font_plus, 2);
    }

    // runtime field
    private long dirtyFlags = -1L;


    
    public FontSizeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private FontSizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {    	
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (ImageView) bindings[2], (ImageView) bindings[1]);        
        // this.root is the base-class field assigned in the super call, so it is already set when
        // its tag is cleared.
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
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    
    
}
