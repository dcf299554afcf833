/*
 * Drives the label management layout from a LabelManagementVM. The headerOffset integer shifts the
 * RecyclerView and the frame container vertically, and the slideOffset float sets the content
 * layout's alpha. Two observer slots watch those fields. A change to either, or a new view model
 * from setViewModel, sets a dirty bit and requests a rebind. executeBindings then takes the flags
 * once and updates only the views whose inputs changed.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementVM;

public class LabelManagementBinding extends LabelManagementBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @NonNull
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public LabelManagementBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: 0 root, 1 content layout, 2 frame container, 3 recycler and 4
        // arrow icon. Only the icon comes from the id table; the others carry binding tags, which
        // the constructor clears after mapping.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private LabelManagementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 reserves observer slot 0 for headerOffset and slot 1 for slideOffset,
        // matching the ids used with updateRegistration and onFieldChange.
        super(bindingComponent, root, 2, (ImageView) bindings[4], (RecyclerView) bindings[3], (FrameLayout) bindings[2], (LinearLayout) bindings[1]);
        this.recyclerView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameContainer.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only a whole-object change (BR._all) counts. Returning true lets the base schedule a rebind
     * for the translation bit.
     */
    private boolean onChangeTranslationY(ObservableInt ObservableInt, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeAlpha(ObservableFloat ObservableFloat, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        int translationYJavaLangIntObjectViewModelTranslationY;
        float alphaJavaLangFloatObjectViewModelAlpha;
        long flags;
        // Snapshot and clear in one locked step, so a change that arrives during binding sets
        // fresh bits for the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LabelManagementVM labelManagementVM = this.viewModel;
        // Dirty bits: 1 translation, 2 alpha, 4 view model, 8 full rebind
        if ((15 & flags) == 0) {
            // No relevant bit is set. These defaults are never applied, because both view updates
            // below are guarded by narrower masks of the same bits.
            translationYJavaLangIntObjectViewModelTranslationY = 0;
            alphaJavaLangFloatObjectViewModelAlpha = 0.0f;
        } else {
            // The mask 13 covers translation, view model and full rebind. For example,
            // setViewModel sets 4, and 13 & 4 is nonzero, so headerOffset is re-read and slot 0's
            // observer moves to the new model's field.
            if ((13 & flags) != 0) {
                ObservableInt viewModelTranslationY = labelManagementVM != null ? labelManagementVM.headerOffset : null;
                updateRegistration(0, viewModelTranslationY);
                // A null view model or a null headerOffset yields 0, which returns both views to
                // their untranslated position.
                translationYJavaLangIntObjectViewModelTranslationY = viewModelTranslationY != null ? viewModelTranslationY.get() : 0;
            } else {
                translationYJavaLangIntObjectViewModelTranslationY = 0;
            }
            // The mask 14 covers alpha, view model and full rebind, so a slideOffset change alone
            // (bit 2) refreshes the alpha without touching the translation.
            if ((14 & flags) != 0) {
                ObservableFloat viewModelAlpha = labelManagementVM != null ? labelManagementVM.slideOffset : null;
                updateRegistration(1, viewModelAlpha);
                // Defaults to 0.0, so with no view model or no slideOffset, the content layout is
                // drawn fully transparent.
                alphaJavaLangFloatObjectViewModelAlpha = viewModelAlpha != null ? viewModelAlpha.get() : 0.0f;
            } else {
                alphaJavaLangFloatObjectViewModelAlpha = 0.0f;
            }
        }
        // setTranslationY and setAlpha exist only from API 11 (Honeycomb), so older platforms skip
        // these updates.
        if ((13 & flags) != 0 && getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
            this.recyclerView.setTranslationY((float) translationYJavaLangIntObjectViewModelTranslationY);
            this.frameContainer.setTranslationY((float) translationYJavaLangIntObjectViewModelTranslationY);
        }
        if ((14 & flags) != 0 && getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
            this.contentLayout.setAlpha(alphaJavaLangFloatObjectViewModelAlpha);
        }
    }

    @Override
    public void setViewModel(@Nullable LabelManagementVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeTranslationY((ObservableInt) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeAlpha((ObservableFloat) object, fieldId);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.arrow, 4);
    }
}
