/*
 * Keeps the save-as screen and a SaveAsViewModel in sync in both directions. executeBindings reads
 * four observables from the model (isEnabled, statusText, isSaving and canSave), registers a
 * listener on each and pushes their values into visibility, text, checked and enabled states.
 * Three inverse listeners write the radio buttons' checked state and the path text back into
 * isSaving and statusText. Observable changes arrive through onFieldChange, which sets one dirty
 * bit per observable, while setViewModel sets a bit that makes every block re-read.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.save.SaveAsViewModel;

public class SaveAsBindingImpl extends SaveAsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Only slots 8 to 12 are found by id. Slots 0 to 7 are the root and the other views the
        // constructor casts and whose tags it clears.
        VIEWS_WITH_IDS.put(R.id.content, 8);
        VIEWS_WITH_IDS.put(R.id.toolbar, 9);
        VIEWS_WITH_IDS.put(R.id.tv_diver_title, 10);
        VIEWS_WITH_IDS.put(R.id.tv_document, 11);
        VIEWS_WITH_IDS.put(R.id.tv_change_path, 12);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * A second content view at slot 1, separate from the inherited contentLayout at slot 8.
     */
    @NonNull
    private final FrameLayout contentLayout2;
    /**
     * Shown and hidden together with optionGroup according to isEnabled.
     */
    @NonNull
    private final TextView titleText2;
    @NonNull
    private final RadioGroup optionGroup;
    @NonNull
    private final RadioButton firstOption;
    @NonNull
    private final RadioButton secondOption;

    // Inverse Binding Event Handlers
    private InverseBindingListener firstOptionListener = new InverseBindingListener() {

        // Called when the first radio button's checked state changes. It copies that state into
        // isSaving and does nothing if the model or its isSaving field is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.isSaving.get()
            boolean isSaving = firstOption.isChecked();
            SaveAsViewModel viewModel = SaveAsBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelIsSavingJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                ObservableBoolean viewModelIsSaving = viewModel.isSaving;
                viewModelIsSavingJavaLangObjectNull = (viewModelIsSaving) != (null);
                if (viewModelIsSavingJavaLangObjectNull) {
                    viewModelIsSaving.set(isSaving);
                }
            }
        }
    };
    /**
     * Writes the opposite of the second button's checked state into isSaving, so either button of
     * the group leads to the same value. Tapping the second button checks it, which writes false,
     * and unchecks the first, whose listener also writes false.
     */
    private InverseBindingListener secondOptionListener =
            new InverseBindingListener() {

                @Override
                public void onChange() {
                    // Inverse of !viewModel.isSaving.get()
                    boolean isSaving = secondOption.isChecked();
                    SaveAsViewModel viewModel = SaveAsBindingImpl.this.viewModel;
                    boolean viewModelJavaLangObjectNull = false;
                    boolean isSavingInverse = false;
                    boolean viewModelIsSavingJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        ObservableBoolean viewModelIsSaving = viewModel.isSaving;
                        viewModelIsSavingJavaLangObjectNull = (viewModelIsSaving) != (null);
                        if (viewModelIsSavingJavaLangObjectNull) {

                            isSavingInverse = !(isSaving);
                            viewModelIsSaving.set(isSavingInverse);
                        }
                    }
                }
            };
    /**
     * Copies the path input's current text into statusText whenever the text changes. The reverse
     * direction, statusText into pathInput, happens in executeBindings under bit 0x2.
     */
    private InverseBindingListener pathListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of viewModel.statusText.get()
            String statusText = TextViewBindingAdapter.getTextString(pathInput);
            SaveAsViewModel viewModel = SaveAsBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelStatusTextJavaLangObjectNull = false;
            ObservableField<String> viewModelStatusText = null;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelStatusText = viewModel.statusText;
                viewModelStatusTextJavaLangObjectNull = (viewModelStatusText) != (null);
                if (viewModelStatusTextJavaLangObjectNull) {
                    viewModelStatusText.set(statusText);
                }
            }
        }
    };

    // Dirty bits: 0x1 isEnabled, 0x2 statusText, 0x4 isSaving, 0x8 canSave, 0x10 viewModel, 0x20 initial bind
    private long dirtyFlags = -1;

    public SaveAsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots, indexes 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    private SaveAsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observables watched. executeBindings registers them as local
        // fields 0 isEnabled, 1 statusText, 2 isSaving and 3 canSave.
        super(bindingComponent, root, 4
                , (TextView) bindings[7]
                , (LinearLayout) bindings[8]
                , (KSToolbar) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (EditText) bindings[2]
        );
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout2 = (FrameLayout) bindings[1];
        this.contentLayout2.setTag(null);
        this.titleText2 = (TextView) bindings[3];
        this.titleText2.setTag(null);
        this.optionGroup = (RadioGroup) bindings[4];
        this.optionGroup.setTag(null);
        this.firstOption = (RadioButton) bindings[5];
        this.firstOption.setTag(null);
        this.secondOption = (RadioButton) bindings[6];
        this.secondOption.setTag(null);
        this.pathInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone reaches every block because each block's mask includes it. It is also the
            // only bit that installs the inverse listeners.
            dirtyFlags = 0x20L;
        }
        requestRebind();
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
    public void setViewModel(@Nullable SaveAsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is in every block's mask, so a new model makes all four observables be re-read
            // and re-registered on the next pass.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.saveAsViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateRegistration, and each case sets the dirty
        // bit of that observable: 0 isEnabled (0x1), 1 statusText (0x2), 2 isSaving (0x4) and 3
        // canSave (0x8).
        switch (localFieldId) {
            case 0:
                return onSecondOptionChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onPathChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onFirstOptionChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onDividerChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onFirstOptionChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        // Only a whole-object change (BR._all), the id ObservableBoolean and ObservableField
        // report when set, marks the bit. Returning true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onPathChanged(ObservableField<String> Observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 0 is the isEnabled registration. Bit 0x1 re-runs only the visibility of
     * titleText2 and optionGroup.
     */
    private boolean onSecondOptionChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 3 is the canSave registration. Bit 0x8 re-runs only titleText's enabled state.
     */
    private boolean onDividerChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes during this pass set bits for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelStatusTextGet = null;
        boolean viewModelIsSavingGet = false;
        android.databinding.ObservableBoolean viewModelIsEnabled = null;
        cn.norvavio.pdf.viewer.save.SaveAsViewModel viewModel = this.viewModel;
        boolean viewModelIsEnabledGet = false;
        int viewModelIsEnabledGetViewVISIBLEViewGONE = 0;
        ObservableField<java.lang.String> viewModelStatusText = null;
        boolean viewModelIsSavingGetBooleanFalseBooleanTrue = false;
        android.databinding.ObservableBoolean viewModelIsSaving = null;
        android.databinding.ObservableBoolean viewModelCanSave = null;
        boolean viewModelCanSaveGet = false;

        // 0x3f is the union of all six bits. Each block below uses its own bit plus 0x10 and 0x20,
        // for example 0x31 for isEnabled.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                // read viewModel.isEnabled
                viewModelIsEnabled = viewModel != null ? viewModel.isEnabled : null;
                // Registering slot 0 with the current observable, or with null when there is no
                // model, routes later set calls on it to onFieldChange.
                updateRegistration(0, viewModelIsEnabled);


                // read viewModel.isEnabled != null ? viewModel.isEnabled.get() : false
                viewModelIsEnabledGet = viewModelIsEnabled != null ? viewModelIsEnabled.get() : false;
                if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModelIsEnabledGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // Example: with no model, or with isEnabled false, both the title and the option
                // group become GONE rather than INVISIBLE, so they take no space.
                viewModelIsEnabledGetViewVISIBLEViewGONE = viewModelIsEnabledGet ? View.VISIBLE : View.GONE;
            }

            // read viewModel.statusText.get()
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelStatusText = viewModel.statusText;
                }
                updateRegistration(1, viewModelStatusText);


                // A null model or a null statusText leaves the text null, and setText below
                // applies that to pathInput.
                viewModelStatusTextGet = viewModelStatusText != null ? viewModelStatusText.get() : null;
            }

            // read viewModel.isSaving.get()
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    viewModelIsSaving = viewModel.isSaving;
                }
                updateRegistration(2, viewModelIsSaving);


                // Without a model, isSaving reads false, so the first button ends up unchecked and
                // the second checked.
                viewModelIsSavingGet = viewModelIsSaving != null ? viewModelIsSaving.get() : false;


                // read !viewModel.isSaving.get()
                viewModelIsSavingGetBooleanFalseBooleanTrue = !(viewModelIsSavingGet);
            }
            // read viewModel.canSave.get()
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    viewModelCanSave = viewModel.canSave;
                }
                updateRegistration(3, viewModelCanSave);


                // canSave defaults to false when the model or the field is missing.
                viewModelCanSaveGet = viewModelCanSave != null ? viewModelCanSave.get() : false;
            }
        }
        // Example: if only canSave changes, the flags are 0x8, so only this call runs and the
        // other views are left as they are.
        if ((dirtyFlags & 0x38L) != 0) {
            ViewBindingAdapters.bindEnable(this.titleText, viewModelCanSaveGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.titleText2.setVisibility(viewModelIsEnabledGetViewVISIBLEViewGONE);
            this.optionGroup.setVisibility(viewModelIsEnabledGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.firstOption, viewModelIsSavingGet);
            CompoundButtonBindingAdapter.setChecked(this.secondOption, viewModelIsSavingGetBooleanFalseBooleanTrue);
        }
        // Listeners are installed only on the initial or a full bind, and later passes keep them.
        // This works because each listener reads the current viewModel field when it fires.
        if ((dirtyFlags & 0x20L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.firstOption, null, firstOptionListener);
            CompoundButtonBindingAdapter.setListeners(this.secondOption, null, secondOptionListener);
            TextViewBindingAdapter.setTextWatcher(this.pathInput, null, null, null, pathListener);
        }
        // This comes after setTextWatcher, so on the initial bind the watcher is already attached
        // when the first text is set.
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.pathInput, viewModelStatusTextGet);
        }
    }
}
