/*
 * Binds the recently opened screen. The root holds a toolbar and a frame at slot 2, into which
 * fragment_home is included, and the binding of that included layout, at slot 3, goes to the base
 * as documentList. State calls are passed on to the child: invalidateAll also invalidates it,
 * hasPendingBindings asks it too, and executeBindings runs its pending bindings.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Binding of activity_recently_layout.xml. It binds nothing itself; it keeps the included document list in step.
 */
public class ActivityRecentlyLayoutBinding extends RecentlyBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Four slots are used: the include sits inside the view at slot 2, and its binding is
        // stored at slot 3.
        sIncludes.setIncludes(2, new String[]{"fragment_home"}, new int[]{3}, new int[]{R.layout.fragment_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView2;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRecentlyLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityRecentlyLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, while onFieldChange answers false for every change.
        super(bindingComponent, root, 1
            , (KSToolbar) bindings[1]
            , (DocumentListBaseBinding) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind; this binding only checks whether any bit is set.
            mDirtyFlags = 0x2L;
        }
        documentList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending while the included list still has work, even if this
        // binding is clean.
        if (documentList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings inside this rebind, so the list is brought up to date
        // along with this binding.
        executeBindingsOn(documentList);
    }
}
