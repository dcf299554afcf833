/*
 * Connects the customize-user-info layout (a toolbar and two edit texts) to CustomizeUserInfoVM in
 * both directions. Model changes arrive through onFieldChange, which maps each registered
 * observable slot to a bit in mDirtyFlags. setViewModel and invalidateAll set their own bits and
 * request a rebind. executeBindings then takes and clears the bits under the lock and refreshes
 * only the views whose bits are set, while two InverseBindingListeners copy what the user types
 * back into the model's LiveData.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.pdf.fillsign.main.myprofile.edit.add.CustomizeUserInfoVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.toolbar.ToolbarBindingAdapter;

public class CustomizeUserInfoBindingImpl extends CustomizeUserInfoBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Runs on edits to firstEdit: reads its current text and stores it into the model's
     * contentText, doing nothing when there is no model or no contentText LiveData.
     */
    private InverseBindingListener mFirstEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String string = TextViewBindingAdapter.getTextString(CustomizeUserInfoBindingImpl.this.firstEdit);
            CustomizeUserInfoVM vm = CustomizeUserInfoBindingImpl.this.mViewModel;
            if ((vm != null ? 1 : 0) != 0) {
                MutableLiveData<String> textData = vm.contentText;
                if ((textData == null ? 0 : 1) != 0) {
                    textData.setValue(string);
                }
            }
        }
    };
    /**
     * Listener objects are created once and reused across rebinds; each rebind only points them at
     * the current model.
     */
    private CustomizeUserInfoFirstClickListener mOnCancelClickListener;
    private CustomizeUserInfoSecondClickListener mOnSaveClickListener;
    /**
     * The watchers last added to the edit texts, kept so the next rebind can remove them before
     * adding the model's current ones; without this, watchers from an earlier model would stay
     * attached.
     */
    private TextWatcher mBoundContentWatcher;
    private TextWatcher mBoundLabelWatcher;
    /**
     * Mirror of the first listener: secondEdit's text is written into the model's labelText.
     */
    private InverseBindingListener mSecondEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String string = TextViewBindingAdapter.getTextString(CustomizeUserInfoBindingImpl.this.secondEdit);
            CustomizeUserInfoVM vm = CustomizeUserInfoBindingImpl.this.mViewModel;
            if ((vm != null ? 1 : 0) != 0) {
                MutableLiveData<String> textData = vm.labelText;
                if ((textData == null ? 0 : 1) != 0) {
                    textData.setValue(string);
                }
            }
        }
    };
    /**
     * Bits: 1 contentText changed, 2 labelText changed, 4 saveEnabled changed, 8 new view model,
     * 16 full rebind. Starts with every bit set, though the constructor's invalidateAll replaces
     * that with 16.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mContentLayout;
    @NonNull
    private final FrameLayout mButtonContainer;

    public static class CustomizeUserInfoFirstClickListener implements KSToolbar.OnToolbarClickListener {
        private CustomizeUserInfoVM viewModel;

        /**
         * Returns null for a null model, so the toolbar adapter receives no listener instead of
         * one whose onClick would dereference null.
         */
        public CustomizeUserInfoFirstClickListener withViewModel(CustomizeUserInfoVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onBackClick(view);
        }
    }

    public static class CustomizeUserInfoSecondClickListener implements KSToolbar.OnActionClickListener {
        private CustomizeUserInfoVM viewModel;

        /**
         * Same null rule as the back listener; onClick forwards the action click to onSaveClick.
         */
        public CustomizeUserInfoSecondClickListener withViewModel(CustomizeUserInfoVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onSaveClick(view);
        }
    }

    public CustomizeUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the 5 views of the layout by their binding tags, filling slots 0 to 4 of the
        // bindings array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CustomizeUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, matching the cases handled in onFieldChange.
        super(bindingComponent, root, 3, (EditText) bindings[4], (EditText) bindings[3], (KSToolbar) bindings[1]);
        // Binding tags are cleared once mapBindings has found each view, and setRootTag links this
        // binding to the root.
        this.firstEdit.setTag(null);
        this.secondEdit.setTag(null);
        this.mContentLayout = (LinearLayout) bindings[0];
        this.mContentLayout.setTag(null);
        this.mButtonContainer = (FrameLayout) bindings[2];
        this.mButtonContainer.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 16 so the first executeBindings fills every view and attaches the
        // two-way listeners.
        this.invalidateAll();
    }

    /**
     * Slot 0 holds contentText. A change with fieldId 0 sets bit 1; any other id is ignored and
     * returns false, so no rebind follows.
     */
    private boolean onNameChanged(MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }

        return false;
    }

    /**
     * Slot 2 holds saveEnabled, mapped to bit 4.
     */
    private boolean onEnabledChanged(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
                return true;
            }
        }

        return false;
    }

    /**
     * Slot 1 holds labelText, mapped to bit 2.
     */
    private boolean onEmailChanged(MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving while views update
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CustomizeUserInfoVM vm = this.mViewModel;
        boolean saveEnabledGetBoolean = false;
        String contentText = null;
        CustomizeUserInfoFirstClickListener customizeUserInfoFirstClickListener = null;
        String labelText = null;
        TextWatcher labelWatcher = null;
        CustomizeUserInfoSecondClickListener customizeUserInfoSecondClickListener = null;
        TextWatcher contentWatcher = null;
        if ((dirtyFlags & 31) != 0) {
            // Runs on bit 8 or 16: rebinds the click listeners and fetches the model's two
            // TextWatchers. With a null model this block is skipped and all four stay null.
            if ((dirtyFlags & 24) != 0 && vm != null) {
                CustomizeUserInfoSecondClickListener innerCustomizeUserInfoSecondClickListener = this.mOnSaveClickListener;
                if (innerCustomizeUserInfoSecondClickListener == null) {
                    innerCustomizeUserInfoSecondClickListener = new CustomizeUserInfoSecondClickListener();
                    this.mOnSaveClickListener = innerCustomizeUserInfoSecondClickListener;
                }
                customizeUserInfoSecondClickListener = innerCustomizeUserInfoSecondClickListener.withViewModel(vm);
                labelWatcher = vm.labelWatcher;
                CustomizeUserInfoFirstClickListener innerCustomizeUserInfoFirstClickListener = this.mOnCancelClickListener;
                if (innerCustomizeUserInfoFirstClickListener == null) {
                    innerCustomizeUserInfoFirstClickListener = new CustomizeUserInfoFirstClickListener();
                    this.mOnCancelClickListener = innerCustomizeUserInfoFirstClickListener;
                }
                customizeUserInfoFirstClickListener = innerCustomizeUserInfoFirstClickListener.withViewModel(vm);
                contentWatcher = vm.contentWatcher;
            }

            if ((dirtyFlags & 25) != 0) {
                MutableLiveData<String> observable = null;
                if (vm != null) {
                    observable = vm.contentText;
                }

                // Passing a null LiveData drops any earlier registration in slot 0, so an old
                // model no longer triggers rebinds.
                this.updateLiveDataRegistration(0, observable);
                if (observable != null) {
                    contentText = observable.getValue();
                }
            }

            if ((dirtyFlags & 26) != 0) {
                MutableLiveData<String> observable2 = null;
                if (vm != null) {
                    observable2 = vm.labelText;
                }

                this.updateLiveDataRegistration(1, observable2);
                if (observable2 != null) {
                    labelText = observable2.getValue();
                }
            }

            if ((dirtyFlags & 28) != 0) {
                ObservableField<Boolean> saveEnabledField = null;
                if (vm != null) {
                    saveEnabledField = vm.saveEnabled;
                }

                this.updateRegistration(2, saveEnabledField);

                // safeUnbox turns a missing model, field or value into false, which disables the
                // save action.
                Boolean saveEnabled = saveEnabledField != null ? saveEnabledField.get() : null;
                saveEnabledGetBoolean = ViewDataBinding.safeUnbox(saveEnabled);
            }
        }

        if ((dirtyFlags & 24) != 0) {
            // The previous watchers are removed before the new ones are added, so swapping models
            // never leaves two watchers on one field.
            this.firstEdit.removeTextChangedListener(this.mBoundLabelWatcher);
            this.secondEdit.removeTextChangedListener(this.mBoundContentWatcher);
            this.mBoundContentWatcher = contentWatcher;
            this.mBoundLabelWatcher = labelWatcher;
            this.firstEdit.addTextChangedListener(labelWatcher);
            this.secondEdit.addTextChangedListener(contentWatcher);
            ToolbarBindingAdapter.setOnToolbarClick(this.toolbar, customizeUserInfoFirstClickListener);
            ToolbarBindingAdapter.setOnActionClick(this.toolbar, customizeUserInfoSecondClickListener);
        }

        if ((dirtyFlags & 25) != 0) {
            // Example: contentText posts a value and onFieldChange sets bit 1. The next pass, with
            // flags 1, passes only the 31 and 25 masks, so just this text is rewritten.
            TextViewBindingAdapter.setText(this.firstEdit, contentText);
        }

        // Two-way binding listeners are attached only once, on the initial full rebind
        if ((dirtyFlags & 16) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.firstEdit, null, null, null, this.mFirstEditAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.secondEdit, null, null, null, this.mSecondEditAttrChanged);
        }

        if ((dirtyFlags & 26) != 0) {
            TextViewBindingAdapter.setText(this.secondEdit, labelText);
        }

        if ((dirtyFlags & 28) != 0) {
            ToolbarBindingAdapter.setActionEnabled(this.toolbar, saveEnabledGetBoolean);
        }
    }

    @Override
    public void setViewModel(@Nullable CustomizeUserInfoVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }

        this.notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onNameChanged((MutableLiveData<String>) observable, fieldId);
            }
            case 1: {
                return this.onEmailChanged((MutableLiveData<String>) observable, fieldId);
            }
            case 2: {
                return this.onEnabledChanged((ObservableField<Boolean>) observable, fieldId);
            }
        }

        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags == 0 ? false : true;
        }
    }

    @Override
    public void invalidateAll() {
        // Assigns 16 rather than ORing it in, since bit 16 alone passes every mask in
        // executeBindings.
        synchronized (this) {
            this.mDirtyFlags = 16;
        }

        this.requestRebind();
    }
}
