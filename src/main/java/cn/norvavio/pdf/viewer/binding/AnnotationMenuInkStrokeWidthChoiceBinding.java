/*
 * Binds the ink stroke width choice layout. The constructor collects the root LinearLayout and
 * four CheckLineImgView lines by id, hands the lines to CheckLineBaseBinding, and schedules one
 * rebind. The layout has no data expressions, so the dirty flag only records whether a pass is
 * pending.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView;
import cn.norvavio.pdf.viewer.R;

/**
 * Binding of pdf_annotation_menu_ink_stroke_width_choice: four stroke width lines, found by id.
 */
public class AnnotationMenuInkStrokeWidthChoiceBinding extends CheckLineBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // line_view_N maps to index N+1; the root is index 0.
        sViewsWithIds.put(R.id.line_view_0, 1);
        sViewsWithIds.put(R.id.line_view_1, 2);
        sViewsWithIds.put(R.id.line_view_2, 3);
        sViewsWithIds.put(R.id.line_view_3, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * -1 sets every bit until invalidateAll in the constructor narrows it to 0x1, and
     * executeBindings then resets it to 0.
     */
    private long mDirtyFlags = -1;

    public AnnotationMenuInkStrokeWidthChoiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root plus the four id-mapped lines. sIncludes is null because
        // no layouts are included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AnnotationMenuInkStrokeWidthChoiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The lines go to the parent in index order, slots 1 to 4. The 0 is the local field count,
        // since nothing is observed.
        super(bindingComponent, root, 0
                , (CheckLineImgView) bindings[1]
                , (CheckLineImgView) bindings[2]
                , (CheckLineImgView) bindings[3]
                , (CheckLineImgView) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag, so hasPendingBindings reports true until executeBindings
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from data; the lines are set up by the menu.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
