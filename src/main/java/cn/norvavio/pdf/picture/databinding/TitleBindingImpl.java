/*
 * Binds a LinearLayout root with one title view. mapBindings resolves both into a 2-slot array,
 * the private constructor hands slot 1 to TitleBinding, and invalidateAll requests a rebind. The
 * three overrides share dirtyFlags under the object's lock, and executeBindings only resets it.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.picture.R;

public class TitleBindingImpl extends TitleBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * -1 means pending from the start; invalidateAll sets it to 1 and executeBindings to 0.
     */
    private long dirtyFlags = -1;

    public TitleBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // 2 is the root in slot 0 plus the title in slot 1.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private TitleBindingImpl(DataBindingComponent component, View view, Object[] views) {
        super(component, view,
                0,
                (TextView) views[1]);
        this.rootLayout = (LinearLayout) views[0];
        // The root tag is cleared and the binding attached, and invalidation comes last.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so nothing triggers a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
