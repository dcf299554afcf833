/*
 * Binds a save-as screen to a SaveAsViewModel: the file name and subtitle text, an enabled flag,
 * two click handlers and a text watcher on the name input. Observable changes and setViewModel set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the
 * lock, reads only the values whose bits are set, and pushes them to the views. Three observables
 * are tracked in registration slots 0 to 2, and onFieldChange routes each one's change callback to
 * its own dirty bit.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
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
import android.widget.TextView;

import cn.norvavio.pdf.reader.BindingIds;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.common.saveas.SaveAsViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class SaveAsBindingImpl extends SaveAsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.toolbar, 6);
        VIEWS_WITH_IDS.put(R.id.file_title, 7);
        VIEWS_WITH_IDS.put(R.id.tv_change_name, 8);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout titleLayout;
    // listeners
    private NameClickListener nameClickListener;
    private SaveClickListener saveClickListener;
    /**
     * The watcher currently attached to fileNameInput, kept so it can be removed before a new one
     * is added.
     */
    private TextWatcher boundTextWatcher;

    // dirty flag: 0x1 file name, 0x2 confirm enabled, 0x4 file subtitle, 0x8 view model, 0x10 all
    private long mDirtyFlags = -1L;

    public SaveAsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private SaveAsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 is the file name, 1 is confirm enabled, 2 is the file
        // subtitle.
        super(bindingComponent, root, 3
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (KSToolbar) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (EditText) bindings[2]
        );
        this.saveDirLabel.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLayout = (FrameLayout) bindings[1];
        this.titleLayout.setTag(null);
        this.pathText.setTag(null);
        this.sizeText.setTag(null);
        this.fileNameInput.setTag(null);
        setRootTag(root);
        // Sets the all bit so the first executeBindings pushes every value.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SaveAsViewModel viewModel = this.mViewModel;
        SaveClickListener viewModelConfirmClick;
        TextWatcher textWatcherViewModel;
        NameClickListener viewModelSaveClick;
        String fileNameViewModelGet;
        String fileSubtitleViewModelGet;
        boolean confirmEnabledViewModelGet;

        // 0x1f matches any bit. Each mask below is one property bit ORed with the model bit 0x8
        // and the all bit 0x10. For example, a file-name change alone (0x1) re-reads only the
        // name, while a new model (0x8) re-reads everything.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<String> fileNameViewModel = null;
                if (viewModel != null) {
                    fileNameViewModel = viewModel.fileName;
                }
                // Points the slot 0 listener at the current field, or drops it when the model is
                // null, so later changes to the field set bit 0x1.
                updateRegistration(0, fileNameViewModel);
                fileNameViewModelGet = (fileNameViewModel != null) ? fileNameViewModel.get() : null;
            } else {
                fileNameViewModelGet = null;
            }
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                textWatcherViewModel = viewModel.textWatcher;
                // Listeners are rebound only when the model itself changes; with a null model all
                // three stay null, which clears the click handlers and the watcher.
                viewModelConfirmClick = ((saveClickListener == null) ? (saveClickListener = new SaveClickListener()) : saveClickListener).bind(viewModel);
                viewModelSaveClick = ((nameClickListener == null) ? (nameClickListener = new NameClickListener()) : nameClickListener).bind(viewModel);
            } else {
                viewModelSaveClick = null;
                viewModelConfirmClick = null;
                textWatcherViewModel = null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableBoolean confirmEnabledViewModel = null;
                if (viewModel != null) {
                    confirmEnabledViewModel = viewModel.confirmEnabled;
                }
                updateRegistration(1, confirmEnabledViewModel);
                // A missing model or field leaves the label disabled.
                confirmEnabledViewModelGet = (confirmEnabledViewModel != null) && confirmEnabledViewModel.get();
            } else {
                confirmEnabledViewModelGet = false;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> fileSubtitleViewModel = null;
                if (viewModel != null) {
                    fileSubtitleViewModel = viewModel.fileSubtitle;
                }
                updateRegistration(2, fileSubtitleViewModel);
                fileSubtitleViewModelGet = (fileSubtitleViewModel != null) ? fileSubtitleViewModel.get() : null;
            } else {
                fileSubtitleViewModelGet = null;
            }
        } else {
            confirmEnabledViewModelGet = false;
            fileSubtitleViewModelGet = null;
            viewModelSaveClick = null;
            viewModelConfirmClick = null;
            textWatcherViewModel = null;
            fileNameViewModelGet = null;
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            ViewBindingAdapters.setEnabled(this.saveDirLabel, confirmEnabledViewModelGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.setOnClick(this.saveDirLabel, viewModelSaveClick);
            ViewBindingAdapters.setOnClick(this.pathText, viewModelConfirmClick);
            // Detaching the previous watcher first keeps at most one watcher on the input;
            // otherwise each model change would add another.
            if (boundTextWatcher != null) {
                this.fileNameInput.removeTextChangedListener(boundTextWatcher);
            }
            boundTextWatcher = textWatcherViewModel;
            if (textWatcherViewModel != null) {
                this.fileNameInput.addTextChangedListener(textWatcherViewModel);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.sizeText, fileSubtitleViewModelGet);
        }
        // Runs only for the name, model or all bits, so subtitle or enabled changes leave the text
        // in the input untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.fileNameInput, fileNameViewModelGet);
        }
    }

    // Listener Stub Implementations
    public static class NameClickListener implements View.OnClickListener {
        private SaveAsViewModel value;

        /**
         * value is non-null whenever a view holds this listener, because bind returns null for a
         * null model.
         */
        @Override
        public void onClick(View arg0) {
            this.value.onSaveClick(arg0);
        }

        /**
         * Returning null for a null model lets the caller clear the view's click listener instead
         * of attaching one that would dereference null.
         */
        public NameClickListener bind(SaveAsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    public static class SaveClickListener implements View.OnClickListener {
        private SaveAsViewModel value;

        @Override
        public void onClick(View arg0) {
            this.value.onConfirmClick(arg0);
        }

        public SaveClickListener bind(SaveAsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    @Override
    public void setViewModel(@Nullable SaveAsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 makes the next pass re-read every model-derived value, including the
            // listeners and the observable registrations.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable fires; the slot id picks which dirty bit to set, and
        // returning true asks the library to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeName((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeFlag((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeName(ObservableField<String> FileName, int fieldId) {
        // Only a whole-object change (BindingIds._all) marks the name dirty; any other field id is
        // ignored and reports no change.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFlag(ObservableBoolean Flag, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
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
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them, because the all bit alone already selects
            // every branch in executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
