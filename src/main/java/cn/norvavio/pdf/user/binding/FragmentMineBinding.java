/*
 * Maps the twelve views of the mine page layout into the MineFragmentBinding fields, with the root
 * at index 0 and eleven views with ids at indexes 1 to 11, and holds a MineFragmentModeView. No
 * expression is bound, so flag changes only schedule passes that clear them.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.modelview.MineFragmentModeView;

/**
 * Binds fragment_mine_layout; MineFragment fills it.
 */
public class FragmentMineBinding extends MineFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The order here fixes each view's slot, which must match the cast position in the private
        // constructor; for example, textName at 5 becomes the fifth view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageAvatar, 1);
        sViewsWithIds.put(R.id.layoutTop, 2);
        sViewsWithIds.put(R.id.layoutBody, 3);
        sViewsWithIds.put(R.id.layoutFooter, 4);
        sViewsWithIds.put(R.id.textName, 5);
        sViewsWithIds.put(R.id.textPhone, 6);
        sViewsWithIds.put(R.id.textEmail, 7);
        sViewsWithIds.put(R.id.textTitle, 8);
        sViewsWithIds.put(R.id.textSubtitle, 9);
        sViewsWithIds.put(R.id.imageArrow, 10);
        sViewsWithIds.put(R.id.textAction, 11);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public FragmentMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus the eleven entries above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentMineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observables are watched, so there are no local field slots.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (ImageView) bindings[10]
                , (TextView) bindings[11]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Invalidate all is bit 0x2 here, because bit 0x1 belongs to the view model.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between any setter or invalidate call and the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MineFragmentModeView modelView) {
        // Sets the inherited @Bindable field and bit 0x1; no view reads the model, so the pass
        // that follows changes nothing on screen.
        this.viewModel = modelView;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always declines, so no observable can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions; a pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit is set until the constructor's invalidateAll resets the flags to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): modelView
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
