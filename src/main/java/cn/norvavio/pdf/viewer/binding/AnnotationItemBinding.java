/*
 * Binds one annotation list row: it maps the row's views, attaches a click listener to the icon
 * and forwards icon taps to the current ChildViewHolder. Two dirty bits drive rebinds:
 * invalidateAll sets 2, which makes executeBindings attach the listener, while setHolder sets 1,
 * which only schedules a pass. The listener reads mHolder at tap time, so a holder set later takes
 * effect without reattaching anything.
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
import android.widget.TextView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.list.holder.ChildViewHolder;
import cn.norvavio.pdf.viewer.generated.callback.ClickHandler;

public class AnnotationItemBinding extends AnnotationItemBaseBinding implements ClickHandler.ClickActions {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 6 are found by id; slot 1, the icon, has no entry here and is located by
        // mapBindings from the layout's binding tag.
        sViewsWithIds.put(R.id.v_divide_line, 2);
        sViewsWithIds.put(R.id.iv_annotation_type, 3);
        sViewsWithIds.put(R.id.tv_annotation_type, 4);
        sViewsWithIds.put(R.id.tv_reply_mark, 5);
        sViewsWithIds.put(R.id.tv_reply_content, 6);
    }

    @NonNull
    private final LinearLayout root;
    @Nullable
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;
    
    public AnnotationItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AnnotationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView)bindings[3],
                (ImageView) bindings[1] , 
                (TextView)bindings[4], 
                (TextView)bindings[6], 
                (TextView)bindings[5], 
                (View)bindings[2]
           );
        this.icon.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // The handler is given this binding and scene id 1, so it is built after the super call
        // has run.
        this.mCallback1 = new ClickHandler(this, 1);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset under the lock so a flag set during the pass schedules
        // another pass instead of being lost. Example: after construction the flags hold 2, so the
        // listener is attached; after setHolder alone they hold 1, and 1 & 2 is 0, so nothing is
        // reattached.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        if((dirtyFlags & 2L) != 0) {
            ViewBindingAdapters.setOnClick(this.icon, this.mCallback1);
        }
    }

    @Override
    public final void onClick(int scene, View view) {
        boolean mHolderOnClickView19 = false;
        // Reading mHolder once makes the null check and the call use the same reference; a tap
        // before setHolder does nothing.
        ChildViewHolder holder = this.mHolder;

        mHolderOnClickView19 = holder != null ? true : false;
        if (mHolderOnClickView19) {
            holder.showReplyEditor(view);
        }
    }

    @Override
    public void setHolder(@Nullable ChildViewHolder holder) {
        this.mHolder = holder;
        synchronized(this) {
            // executeBindings never tests bit 1; it only keeps hasPendingBindings true until the
            // scheduled pass clears it.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.childHolder);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    
}
