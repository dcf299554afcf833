/*
 * Implements the note edit dialog's binding. Three observables of the view model (title_text,
 * contentText, hasInput) are watched as local fields 0, 1 and 2, and each change becomes a dirty
 * bit. On the next rebind, executeBindings pushes only the affected values into the views. Typing
 * flows back into contentText through an inverse listener. The back, discard and save views and
 * the editor's after-text hook call the view model through small listener objects that are reused
 * across rebinds.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationInfoEditVM;

/**
 * Binding implementation of pdf_annotation_info_edit_dialog. The title shows title_text, the
 * editor is two-way bound to contentText and reports each change to onTextChanged, save is enabled
 * by hasInput, and the back, delete and save views call the view model's click handlers.
 */
public class AnnotationInfoEditDialogBinding extends AnnotationEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * index_view has no binding expression, so it is found by id and placed in slot 6 of the
     * bindings array, after the five bound views and the editor at 0 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.index_view, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;

    /**
     * Cached so that each rebind reuses the same listener instance and only retargets it to the
     * current view model.
     */
    private OnClickListenerImpl mViewModelOnBackClick;
    private OnClickListenerImpl1 mViewModelOnDiscardClick;
    private OnClickListenerImpl2 mViewModelOnSaveClick;
    private AfterTextChangedImpl mViewModelOnTextChanged;

    /**
     * Fired by the editor's text watcher on every edit, this copies the text into contentText.
     * That set marks bit 0x2 and schedules a rebind, but the adapter's setText skips text equal to
     * what the editor shows, so the edit does not loop.
     */
    private InverseBindingListener contentEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.contentText.get()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(contentEdit);
            // Reads the view model at the moment of the edit, so a replaced model receives the
            // text and a null one simply drops it.
            AnnotationInfoEditVM viewModel = AnnotationInfoEditDialogBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelContentText = viewModel.contentText;
                if (viewModelContentText != null) {
                    viewModelContentText.set(callbackArg_0);
                }
            }
        }
    };

    // Dirty bits: 0x1 title_text, 0x2 contentText, 0x4 hasInput, 0x8 viewModel, 0x10 initial bind
    private long mDirtyFlags = -1;

    public AnnotationInfoEditDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, the four bound title-bar views, the editor and index_view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AnnotationInfoEditDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching the registration ids 0 to 2 used in executeBindings;
        // bindings[5] is the editor and bindings[6] the index label.
        super(bindingComponent, root, 3
                , (EditText) bindings[5]
                , (TextView) bindings[6]
        );
        // Clears the binding tag each bound view carried once it has been mapped.
        this.contentEdit.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Starts with only the initial-bind bit set, so the first executeBindings reads every
        // value and installs every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed: 0x10 alone is enough because each mask in
            // executeBindings (0x19, 0x1a, 0x1c, 0x18) includes it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means a value changed since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AnnotationInfoEditVM viewModel) {
        // The field is written before the dirty bit, so the rebind that follows reads the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in every view-model mask, so a new model refreshes title, text, save
            // enablement and all four listeners.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding's own viewModel property that it changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 title, 1 content, 2 input flag.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitleText(fieldId);
            case 1:
                return onChangeViewModelContentText(fieldId);
            case 2:
                return onChangeViewModelHasInput(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitleText(int fieldId) {
        // Only a whole-value change (BR._all, which ObservableField.set reports) dirties the
        // title; returning false for any other id tells the framework no rebind is needed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelContentText(int fieldId) {
        // Same rule as the title, for the editor text on bit 0x2.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHasInput(int fieldId) {
        // Same rule, for the save button's enabled state on bit 0x4.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change arriving during this pass
            // sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AnnotationInfoEditVM viewModel = this.viewModel;
        ObservableField<String> viewModelTitleText = null;
        String viewModelTitleTextGet = null;
        ObservableField<String> viewModelContentText = null;
        String viewModelContentTextGet = null;
        ObservableBoolean viewModelHasInput = null;
        boolean viewModelHasInputGet = false;
        View.OnClickListener viewModelOnBackClickListener = null;
        View.OnClickListener viewModelOnDiscardClickListener = null;
        View.OnClickListener viewModelOnSaveClickListener = null;
        TextViewBindingAdapter.AfterTextChanged viewModelOnTextChangedListener = null;

        // 0x1f is every bit, so any change at all reaches the reads below.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is title, view model and initial bind. For example, after setViewModel the
            // flags are 0x8, and 0x8 & 0x19 is non-zero, so the title is re-read; a hasInput
            // change alone (0x4) skips this.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    viewModelTitleText = viewModel.title_text;
                }
                // Moves the observer from the previously watched observable to this one, or to
                // none when it is null, so later set calls reach onFieldChange with id 0.
                updateRegistration(0, viewModelTitleText);
                viewModelTitleTextGet = viewModelTitleText != null ? viewModelTitleText.get() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    viewModelContentText = viewModel.contentText;
                }
                updateRegistration(1, viewModelContentText);
                viewModelContentTextGet = viewModelContentText != null ? viewModelContentText.get() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    viewModelHasInput = viewModel.hasInput;
                }
                updateRegistration(2, viewModelHasInput);
                // With no view model the flag defaults to false, leaving save disabled.
                viewModelHasInputGet = viewModelHasInput != null ? viewModelHasInput.get() : false;
            }
            // Listeners depend only on the model or the initial bind; with a null model all four
            // stay null, which removes the click handlers.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                viewModelOnBackClickListener = (mViewModelOnBackClick == null
                        ? (mViewModelOnBackClick = new OnClickListenerImpl()) : mViewModelOnBackClick).setValue(viewModel);
                viewModelOnDiscardClickListener = (mViewModelOnDiscardClick == null
                        ? (mViewModelOnDiscardClick = new OnClickListenerImpl1()) : mViewModelOnDiscardClick).setValue(viewModel);
                viewModelOnSaveClickListener = (mViewModelOnSaveClick == null
                        ? (mViewModelOnSaveClick = new OnClickListenerImpl2()) : mViewModelOnSaveClick).setValue(viewModel);
                viewModelOnTextChangedListener = (mViewModelOnTextChanged == null
                        ? (mViewModelOnTextChanged = new AfterTextChangedImpl()) : mViewModelOnTextChanged).setValue(viewModel);
            }
        }
        // Runs whenever bit 0x8 or 0x10 is set. It replaces the click listeners and installs the
        // model's after-text hook together with the inverse listener, so edits keep reaching
        // contentText.
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView1.setOnClickListener(viewModelOnBackClickListener);
            this.mboundView3.setOnClickListener(viewModelOnDiscardClickListener);
            this.mboundView4.setOnClickListener(viewModelOnSaveClickListener);
            TextViewBindingAdapter.setTextWatcher(this.contentEdit, null, null, viewModelOnTextChangedListener,
                    contentEditandroidTextAttrChanged);
        } else if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.contentEdit, null, null, null, contentEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Guarded by 0x1a so that a title or hasInput change never rewrites the text the user
            // is typing.
            TextViewBindingAdapter.setText(this.contentEdit, viewModelContentTextGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Save stays enabled only while hasInput is true.
            this.mboundView4.setEnabled(viewModelHasInputGet);
        }
    }

    /**
     * Forwards clicks to the stored view model. setValue returns null for a null model, so the
     * binding then attaches no listener at all.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private AnnotationInfoEditVM value;

        public OnClickListenerImpl setValue(AnnotationInfoEditVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is non-null here, because this instance is attached only after a setValue with
            // a model.
            this.value.onBackClick();
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private AnnotationInfoEditVM value;

        public OnClickListenerImpl1 setValue(AnnotationInfoEditVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the discard (delete) click to the view model.
            this.value.onDiscardClick();
        }
    }

    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private AnnotationInfoEditVM value;

        public OnClickListenerImpl2 setValue(AnnotationInfoEditVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the save click to the view model.
            this.value.onSaveClick();
        }
    }

    public static class AfterTextChangedImpl implements TextViewBindingAdapter.AfterTextChanged {
        private AnnotationInfoEditVM value;

        public AfterTextChangedImpl setValue(AnnotationInfoEditVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // By the time this runs, the inverse listener has already copied the text into
            // contentText, since the adapter fires that listener from onTextChanged, before
            // afterTextChanged.
            this.value.onTextChanged(arg0);
        }
    }
}
