/*
 * Binds the floating fill toolbar layout, which has no variables or expressions. It only maps the
 * tagged root and twenty id-located views into the fields of FloatBarBindingBase. mDirtyFlags
 * exists only to report pending work until executeBindings clears it, and invalidateAll sets a
 * single bit and schedules a pass.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.reader.R;

public class FloatBarBinding extends FloatBarBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot, 1 to 20; slot 0 is the tagged root that becomes rootLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.pdf_fill_bar, 1);
        sViewsWithIds.put(R.id.pdf_fill_float_bar_close_iv, 2);
        sViewsWithIds.put(R.id.pre, 3);
        sViewsWithIds.put(R.id.next, 4);
        sViewsWithIds.put(R.id.clear, 5);
        sViewsWithIds.put(R.id.pdf_fill_float_bar_font, 6);
        sViewsWithIds.put(R.id.font_line, 7);
        sViewsWithIds.put(R.id.pdf_fill_float_bar_profile_layout, 8);
        sViewsWithIds.put(R.id.pdf_fill_float_bar_profile_iv, 9);
        sViewsWithIds.put(R.id.profile_line, 10);
        sViewsWithIds.put(R.id.pdf_fill_float_bar_sign_layout, 11);
        sViewsWithIds.put(R.id.pdf_fill_float_bar_sign_iv, 12);
        sViewsWithIds.put(R.id.sign_line, 13);
        sViewsWithIds.put(R.id.pdf_fill_float_bar_keyboard_layout, 14);
        sViewsWithIds.put(R.id.pdf_fill_float_bar_keyboard_iv, 15);
        sViewsWithIds.put(R.id.keyboard_line, 16);
        sViewsWithIds.put(R.id.panel_container, 17);
        sViewsWithIds.put(R.id.panel_sign, 18);
        sViewsWithIds.put(R.id.panel_profile, 19);
        sViewsWithIds.put(R.id.panel_font, 20);
    }

    public FloatBarBinding(@android.support.annotation.Nullable DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // 21 slots cover the root and the twenty id-mapped views. There are no included layouts,
        // so sIncludes is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private FloatBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing here is observed. Arguments are matched to slots by
        // position, so their order must follow the superclass parameter list.
        super(bindingComponent, root, 0
                , (android.support.v7.widget.AppCompatImageView) bindings[5]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[16]
                , (android.support.v7.widget.AppCompatImageView) bindings[4]
                , (cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelContainer) bindings[17]
                , (cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView) bindings[20]
                , (cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView) bindings[19]
                , (cn.norvavio.pdf.reader.shell.toolbar.panel.view.PanelView) bindings[18]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.support.v7.widget.AppCompatImageView) bindings[2]
                , (android.support.v7.widget.AppCompatImageView) bindings[6]
                , (android.support.v7.widget.AppCompatImageView) bindings[15]
                , (android.widget.LinearLayout) bindings[14]
                , (android.support.v7.widget.AppCompatImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (android.support.v7.widget.AppCompatImageView) bindings[12]
                , (android.widget.LinearLayout) bindings[11]
                , (android.support.v7.widget.AppCompatImageView) bindings[3]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[13]
        );
        // The root is the only slot found through its layout tag, so it is the only tag cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change is ever claimed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only clears the flag so that hasPendingBindings turns
            // false.
            mDirtyFlags = 0;
        }
    }
}
