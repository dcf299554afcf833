/*
 * Binds the main login layout, whose LinearLayout root holds a toolbar, several containers and two
 * text views reached by id. The views are gathered into an eight-slot array, cast and passed to
 * the base class in its constructor order, not in slot order. No variables are bound, so
 * executeBindings just clears the dirty flag.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class ActivityLoginMainBinding extends LoginMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 7 and slot 0 is the root, hence the size of 8 given to
        // mapBindings.
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.fl_wps_pdf_login_root, 2);
        viewsWithIds.put(R.id.ll_wps_pdf_login_content, 3);
        viewsWithIds.put(R.id.tv_app_name, 4);
        viewsWithIds.put(R.id.pdf_user_login_content, 5);
        viewsWithIds.put(R.id.change_login, 6);
        viewsWithIds.put(R.id.bottom_desc, 7);
    }

    @NonNull
    private final LinearLayout rootView;
    /**
     * -1 sets every bit, so bindings count as pending before the first executeBindings.
     */
    private long dirtyFlags = -1;

    public ActivityLoginMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ActivityLoginMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 7, the bottom text, comes first and slot
        // 1, the toolbar, comes sixth. Swapping two casts of different types throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (TextView) bindings[7]
                , (LinearLayout) bindings[6]
                , (FrameLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (FrameLayout) bindings[5]
                , (KSToolbar) bindings[1]
                , (TextView) bindings[4]
        );
        this.rootView = (LinearLayout) bindings[0];
        // The root's layout tag is dropped and replaced through setRootTag, which ties this
        // binding to the root view.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because nothing is observed; requestRebind then schedules
            // executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
