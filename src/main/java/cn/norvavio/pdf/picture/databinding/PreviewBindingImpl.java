/*
 * Binds the preview layout. mapBindings fills a 10-slot array with the LinearLayout root and nine
 * tagged views, the private constructor maps those slots onto PreviewBinding's parameters, and
 * invalidateAll schedules the first rebind. Since nothing is bound, executeBindings only clears
 * dirtyFlags, which hasPendingBindings reads and invalidateAll sets, all under the object's lock.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ZoomViewPager;

/**
 * Desc: 预览大图界面
 */
public class PreviewBindingImpl extends PreviewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_bar_container, 1);
        sViewsWithIds.put(R.id.top_bar_cancle, 2);
        sViewsWithIds.put(R.id.top_bar_num, 3);
        sViewsWithIds.put(R.id.top_bar_done, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.bottom_bar_container, 6);
        sViewsWithIds.put(R.id.bottom_bar_rotate, 7);
        sViewsWithIds.put(R.id.bottom_bar_crop, 8);
        sViewsWithIds.put(R.id.bottom_bar_delete, 9);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public PreviewBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // 10 is the root plus nine ids.
        this(component, view, ViewDataBinding.mapBindings(component, view, 10, sIncludes, sViewsWithIds));
    }

    private PreviewBindingImpl(DataBindingComponent component, View view, Object[] views) {
        // The casts reorder the slots: views[8] (bottom_bar_crop) becomes cropButton and views[7]
        // (bottom_bar_rotate) becomes rotateButton. A wrong index would throw ClassCastException
        // or bind the wrong view.
        super(component, view,
                0,
                (FrameLayout) views[6],
                (TextView) views[8],
                (TextView) views[9],
                (TextView) views[7],
                (TextView) views[2],
                (FrameLayout) views[1],
                (TextView) views[4],
                (TextView) views[3],
                (ZoomViewPager) views[5]);
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root tag and attaches this binding with setRootTag, then calls invalidateAll
        // once every field is assigned.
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
        // Always false, because no observable data is watched.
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
            // A nonzero value marks the binding pending, and requestRebind lets the base class run
            // executeBindings later.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
