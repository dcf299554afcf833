/*
 * Binds a RelativeLayout holding a title text view and a RecyclerView and passes both to the base
 * class. No variables are bound, so rebinding only clears the dirty flag.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.document.R;

public class RecycleTitleBinding extends RecycleTitleBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the title and slot 2 the RecyclerView; the root RelativeLayout is slot 0 and
        // is kept in this class rather than in the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.recycle, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    // Dirty flag tracking
	private long dirtyFlags = -1;

    public RecycleTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
}
    private RecycleTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the RecyclerView first, so slot 2 is cast before the title's
        // slot 1.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2]
                , (AppCompatTextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the lone flag bit; any nonzero value counts as pending in
                // hasPendingBindings.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        // Resets the flag so the binding reports no pending work; nothing else is bound.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
