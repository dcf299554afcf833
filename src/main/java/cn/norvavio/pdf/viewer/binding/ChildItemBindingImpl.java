/*
 * Binds a two-text list row to a ChildViewHolder: clicks on the first text call the holder's
 * onEditReply and clicks on the second call onDeleteReply. The constructor maps three views,
 * builds two ClickHandler listeners tagged with ids 1 and 2 that onClick switches on, and calls
 * invalidateAll to mark the row dirty and request a rebind. executeBindings takes and clears the
 * dirty flags under the lock and attaches the listeners only when bit 0x2 is set. setHolder only
 * sets bit 0x1 because the holder is read when a click happens, not when the row is bound.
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
import cn.norvavio.pdf.viewer.annotation.list.holder.ChildViewHolder;
import cn.norvavio.pdf.viewer.generated.callback.ClickHandler;

public class ChildItemBindingImpl extends ChildItemBinding implements ClickHandler.ClickActions {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final TextView firstText;
    private final TextView secondText;
    private final View.OnClickListener callbackTwo;
    private final View.OnClickListener callbackOne;
    /**
     * Starts with every bit set, but the constructor's invalidateAll immediately replaces it with
     * 0x2.
     */
    private long mDirtyFlags = -1L;

    public ChildItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The count 3 is the size of the bindings array: slot 0 is the root layout and slots 1 and
        // 2 are the two texts.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ChildItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText = (TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (TextView) bindings[2];
        this.secondText.setTag(null);
        setRootTag(view);
        this.callbackTwo = new ClickHandler(this, 2);
        this.callbackOne = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and reset in one locked step, so a flag set by another thread after
        // this point causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Click listeners are bound only on a full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.bindOnClick(this.firstText, callbackOne);
            ViewBindingAdapters.bindOnClick(this.secondText, callbackTwo);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg) {
        switch (sourceId) {
            case 1: {
                // The holder is read at click time, so a click before setHolder, or after it was
                // set to null, does nothing.
                ChildViewHolder holder1 = holder;
                boolean holderJavaLangObjectNull1 = (holder1) != (null);

                if (holderJavaLangObjectNull1) {
                    holder1.onEditReply();
                }
                break;
            }
            case 2: {
                ChildViewHolder holder3 = holder;
                boolean holderJavaLangObjectNull3 = (holder3) != (null);

                if (holderJavaLangObjectNull3) {
                    holder3.onDeleteReply();
                }
                break;
            }
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // This assignment replaces any pending 0x1 bit rather than adding to it, which loses
            // nothing because the holder bit drives no binding.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever causes a rebind.
        return false;
    }

    @Override
    public void setHolder(@Nullable ChildViewHolder holder) {
        this.holder = holder;
        synchronized (this) {
            // Bit 0x1 is not tested in executeBindings. It only keeps hasPendingBindings true
            // until the next pass runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.holder);
        super.requestRebind();
    }

}
