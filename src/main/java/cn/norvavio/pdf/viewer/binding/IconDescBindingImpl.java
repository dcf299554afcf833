/*
 * Locates the icon-with-description views in an inflated layout and hands them to IconDescBinding.
 * It binds no data, so a rebind only clears the pending flag.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.R;

public class IconDescBindingImpl extends IconDescBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // The constructor reads these slots in its own order: titleText gets slot 3 (desc),
        // iconView slot 2 (icon), descText slot 4 (line) and lineLayout slot 1 (warp).
        VIEWS_WITH_IDS.put(R.id.warp, 1);
        VIEWS_WITH_IDS.put(R.id.icon, 2);
        VIEWS_WITH_IDS.put(R.id.desc, 3);
        VIEWS_WITH_IDS.put(R.id.line, 4);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Any nonzero value means a rebind is pending. The constructor's invalidateAll replaces the
     * initial -1 with 0x1.
     */
    private long dirtyFlags = -1;

    public IconDescBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root at slot 0 plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private IconDescBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (AppCompatImageView) bindings[2]
                , (TextView) bindings[4]
                , (RelativeLayout) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // With no bound values there is nothing to update. Clearing the flags under the lock is
        // what makes hasPendingBindings return false afterwards.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
