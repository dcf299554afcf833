/*
 * Binds one share target row: the target's icon goes into an image view and its label into a text
 * view. setShareItem stores the target, sets dirty bit 1 and requests a rebind. invalidateAll sets
 * bit 2. executeBindings takes the flags under the lock, clears them, and pushes the icon and
 * label whenever either bit was set.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.BR;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.ui.widgets.share.annotation.ThumbnailBindings;

public class ShareItemBinding extends ShareItemBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings finds the three views (root, icon, title) by the tags the layout
     * gives them, filling slots 0 to 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags = -1L;

    public ShareItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ShareItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the LinearLayout root, slot 1 the icon and slot 2 the title, matching the base
        // constructor's order.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2]);
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags = 0L;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Reading and clearing the flags under the lock means a setShareItem that lands after
            // this snapshot sets the flag again, so its change is not lost.
            this.dirtyFlags = 0L;
        }

        ShareTarget shareItem = this.shareItem;
        String shareItemLabel = null;
        Drawable shareItemIcon = null;

        // Mask 3 covers bit 1 (item set) and bit 2 (invalidate). For example, flags 1 & 3 = 1, so
        // a new item triggers the update.
        long dirtyFlags = flags & 3L;
        if (dirtyFlags != 0L) {
            // A null item leaves the icon and label null, and these nulls are still pushed to the
            // views below.
            if (shareItem != null) {
                shareItemIcon = shareItem.getIcon();
                shareItemLabel = shareItem.getLabel();
            }
        }

        if (dirtyFlags != 0L) {
            ThumbnailBindings.setDrawable(this.iconView, shareItemIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, shareItemLabel);
        }

    }

    @Override
    public void setShareItem(@Nullable ShareTarget shareItem) {
        this.shareItem = shareItem;
        synchronized (this) {
            // Bit 1 is ORed in, so a pending invalidate bit is kept.
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.shareItem);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. This is enough because executeBindings treats both bits the
            // same.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
}
