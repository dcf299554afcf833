/*
 * Binds eight check boxes to eight ObservableBoolean switches of the view model by index. Slot i
 * of checkBoxes and of checkedListeners, local field i and dirty bit 1 << i all refer to the same
 * switch, resolved by switchOf. A switch change re-checks only its own box, while a new model or
 * the initial bind refreshes all eight. Ticking a box writes back into the same switch through its
 * inverse listener.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationListVM;

/**
 * Binding implementation of pdf_annotation_list_filter: each check box is two-way bound to one of
 * the view model's switches (binding_1 selectAll, then highlight, underline, strike-out,
 * typewriter, note, ink and other).
 */
public class AnnotationListFilterBindingImpl extends AnnotationListFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CheckBox[] checkBoxes = new CheckBox[8];
    /**
     * One inverse listener per box, installed once at the initial bind.
     */
    private final InverseBindingListener[] checkedListeners = new InverseBindingListener[8];

    // Dirty bits: 0x1 << i for switch i (0..7), 0x100L viewModel, 0x200L initial bind
    private long mDirtyFlags = -1;

    public AnnotationListFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root layout plus eight check boxes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AnnotationListFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight local fields, one per switch, in the same order as switchOf.
        super(bindingComponent, root, 8);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        for (int i = 0; i < checkBoxes.length; i++) {
            // bindings[0] is the root layout, so box i sits at index i + 1.
            checkBoxes[i] = (CheckBox) bindings[i + 1];
            checkBoxes[i].setTag(null);
            // Copied into a final local so that each listener keeps its own box index.
            final int field = i;
            checkedListeners[i] = new InverseBindingListener() {
                @Override
                public void onChange() {
                    // Inverse of the switch's get()
                    boolean checked = checkBoxes[field].isChecked();
                    // Looks up the current model at the moment of the tick, so the listener stays
                    // valid across setViewModel; with no model the tick is not stored.
                    ObservableBoolean value = switchOf(AnnotationListFilterBindingImpl.this.viewModel, field);
                    if (value != null) {
                        value.set(checked);
                    }
                }
            };
        }
        setRootTag(root);
        invalidateAll();
    }

    /** The view model's switch for check box index (0 select-all, 1..7 the type filters). */
    private static ObservableBoolean switchOf(AnnotationListVM viewModel, int index) {
        // A null model gives no switch, so callers show the box unchecked and register nothing.
        if (viewModel == null) {
            return null;
        }
        switch (index) {
            case 0:
                return viewModel.selectAll;
            case 1:
                return viewModel.filterHighlight;
            case 2:
                return viewModel.filterUnderline;
            case 3:
                return viewModel.filterStrikeOut;
            case 4:
                return viewModel.filterTypewriter;
            case 5:
                return viewModel.filterText;
            case 6:
                return viewModel.filterInk;
            case 7:
                return viewModel.filterOther;
            default:
                return null;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x200 is set; modelBits covers it, so the first pass registers and checks all
            // eight boxes and installs the listeners.
            mDirtyFlags = 0x200L;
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
    public void setViewModel(@Nullable AnnotationListVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x100 is part of modelBits, so every box is re-read from the new model.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only ids 0 to 7 and whole-value changes. For example, filterInk.set(true)
        // arrives as field 6, sets bit 0x40, and only box 6 is rebound.
        if (localFieldId >= 0 && localFieldId < checkBoxes.length && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AnnotationListVM viewModel = this.viewModel;
        // 0x100 (view model) | 0x200 (initial bind); either one refreshes every box.
        final long modelBits = 0x300L;
        for (int i = 0; i < checkBoxes.length; i++) {
            if ((dirtyFlags & ((1L << i) | modelBits)) != 0) {
                ObservableBoolean value = switchOf(viewModel, i);
                // Re-registers local field i on the switch now returned, dropping the old model's
                // observable; a null switch unregisters it.
                updateRegistration(i, value);
                boolean checked = value != null && value.get();
                // The adapter changes the box only when its state differs, so writing back a value
                // that came from a tick does not fire the listener again.
                CompoundButtonBindingAdapter.setChecked(checkBoxes[i], checked);
            }
        }
        // Listeners go on only at the initial bind; because they fetch the model themselves, a
        // later model change needs no reinstall.
        if ((dirtyFlags & 0x200L) != 0) {
            for (int i = 0; i < checkBoxes.length; i++) {
                CompoundButtonBindingAdapter.setListeners(checkBoxes[i], null, checkedListeners[i]);
            }
        }
    }
}
