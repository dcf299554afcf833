/*
 * Binds an annotation group row with three clickable text views, forwarding each tap to an action
 * on the current GroupViewHolder. Three ClickHandler instances carry scene ids 1 to 3,
 * executeBindings attaches them to the texts, and onClick maps the scene id to onEdit, onAddReply
 * or onDelete. Dirty bit 2, set by invalidateAll, triggers the attach; bit 1, set by setHolder,
 * only schedules a pass, since the holder is read at tap time.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.annotation.list.holder.GroupViewHolder;
import cn.norvavio.pdf.viewer.generated.callback.ClickHandler;

public class GroupItemBinding extends GroupItemBaseBinding implements ClickHandler.ClickActions {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout root;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;
    
    public GroupItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes firstText, slot 1 secondText and slot 2 thirdText.
        super(bindingComponent, root, 0,
                (TextView)bindings[3],
                (TextView)bindings[1],
                (TextView)bindings[2]
           );
        
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        // Each handler gets this binding and its scene id; which view uses which handler is
        // decided in executeBindings.
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback1 = new ClickHandler(this, 1);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and reset under the lock so a change made during the pass schedules a new one
            // instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        if((dirtyFlags & 2L) != 0) {
            // Example: a tap on firstText goes to the handler with id 3, which onClick maps to
            // onDelete; secondText uses id 1 for onEdit and thirdText id 2 for onAddReply.
            ViewBindingAdapters.setOnClick(this.firstText, this.mCallback3);
            ViewBindingAdapters.setOnClick(this.secondText, this.mCallback1);
            ViewBindingAdapters.setOnClick(this.thirdText, this.mCallback2);
        }
    }

    @Override
    public final void onClick(int scene, View view) {
        switch (scene) {
            case 1: {
                boolean mHolderOnEdit11 = false;
                // Each case reads mHolder once, so the null check and the call see the same
                // reference; a tap before setHolder does nothing.
                GroupViewHolder holder = this.mHolder;

                mHolderOnEdit11 = holder != null ? true : false;
                if (mHolderOnEdit11) {
                    holder.onEdit();
                }
                break;
            }
            case 2: {
                boolean mHolderOnAddReply12 = false;
                GroupViewHolder holder = this.mHolder;

                mHolderOnAddReply12 = holder != null ? true : false;
                if (mHolderOnAddReply12) {
                    holder.onAddReply();
                }
                break;
            }
            case 3: {
                boolean mHolderOnDelete13 = false;
                GroupViewHolder holder = this.mHolder;

                mHolderOnDelete13 = holder != null ? true : false;
                if (mHolderOnDelete13) {
                    holder.onDelete();
                }
                break;
            }
        }
    }

    @Override
    public void setHolder(@Nullable GroupViewHolder holder) {
        this.mHolder = holder;
        synchronized(this) {
            // executeBindings ignores bit 1; it only keeps hasPendingBindings true until the
            // scheduled pass clears it.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.groupHolder);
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
