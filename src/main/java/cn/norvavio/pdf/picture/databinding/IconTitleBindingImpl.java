/*
 * Binds a LinearLayout root holding an icon view and a title view located through mapBindings,
 * then marks itself dirty so the framework schedules a rebind. The dirty flag is guarded by this
 * object's lock: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.picture.R;

public class IconTitleBindingImpl extends IconTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public IconTitleBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Size 3 equals the root plus the two ids.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private IconTitleBindingImpl(DataBindingComponent component, View view, Object[] views) {
        super(component, view,
                0,
                (ImageView) views[1],
                (TextView) views[2]);
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root tag before setRootTag attaches this binding to the view. invalidateAll
        // must follow so the rebind sees a fully built object.
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a rebind just zeroes the flags.
            dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings resets the flags.
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }

        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending. This sets 1, and requestRebind then schedules
            // executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
