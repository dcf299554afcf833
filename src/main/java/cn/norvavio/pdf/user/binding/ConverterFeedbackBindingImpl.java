/*
 * Binds a ConverterFeedBackProblemVm to the converter feedback layout, keeping three visibilities,
 * two texts and one click handler in step with the model's observables. Five observable fields are
 * watched through local slots 0 to 4, and each change sets one bit in dirtyFlags; setViewModel
 * sets 0x20 and invalidateAll sets 0x40. executeBindings takes and clears the flags under the
 * lock, reads only the model fields whose masks hit, then writes just the views those masks cover.
 * Edits typed into contentEdit flow back into feedbackContent through contentWatcher, which makes
 * that text two-way.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.BR;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.feedbackproblem.converterview.ConverterFeedBackProblemVm;

public class ConverterFeedbackBindingImpl extends ConverterFeedbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 7);
        viewsWithIds.put(R.id.ll_feedback_question, 8);
        viewsWithIds.put(R.id.questionRecyclerView, 9);
        viewsWithIds.put(R.id.tv_publish_document, 10);
        viewsWithIds.put(R.id.converter_error_file, 11);
        viewsWithIds.put(R.id.feedback_send, 12);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout errorFileLayout;
    @NonNull
    private final LinearLayout questionLayout;
    @NonNull
    private final TextView errorFileHint;
    @NonNull
    private final LinearLayout converterOptionsLayout;

    /**
     * Created on the first bind that has a model and reused after that; each rebind only changes
     * the model it forwards to.
     */
    private ConverterFeedbackClickListener clickListener;
    /**
     * This is the inverse half of the two-way text binding. It reads contentEdit's current text
     * and writes it into feedbackContent, and it does nothing while the model or that field is
     * null. It is attached only in a pass that has 0x40 set.
     */
    private InverseBindingListener contentWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String feedbackContentGetViewModelFeedbackContentGet = TextViewBindingAdapter.getTextString(contentEdit);
            ConverterFeedBackProblemVm viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> feedbackContent = viewModel.feedbackContent;
                boolean viewModelFeedbackContentJavaLangObjectNull = (feedbackContent) != null;
                if (viewModelFeedbackContentJavaLangObjectNull) {
                    feedbackContent.set(feedbackContentGetViewModelFeedbackContentGet);
                }
            }
        }
    };

    /**
     * Bit set of pending work: 0x1 isFileProblem, 0x2 feedbackContent, 0x4 isConverterApp, 0x8
     * showConverterOptions, 0x10 wordCount, 0x20 new model, 0x40 full invalidate. It is set by the
     * change callbacks and setViewModel and reset by executeBindings, always under
     * synchronized(this). The constructor's invalidateAll replaces the initial -1 with 0x40.
     */
    private long dirtyFlags = -1;

    public ConverterFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects 13 views into an array indexed by binding tag or
        // by viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }
    private ConverterFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching cases 0 to 4 in onFieldChange. The
        // array indices fix which view each parameter gets; for example, bindings[9] becomes
        // problemList and bindings[6] becomes wordCountText.
        super(bindingComponent, root, 5
                , (RecyclerView) bindings[11]
                , (TextView) bindings[6]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[8]
                , (AppCompatEditText) bindings[5]
                , (RecyclerView) bindings[9]
                , (KSToolbar) bindings[7]
                , (TextView) bindings[10]
        );
        // Each tagged view's binding tag is cleared once the view has been captured.
        this.wordCountText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorFileLayout = (FrameLayout) bindings[1];
        this.errorFileLayout.setTag(null);
        this.questionLayout = (LinearLayout) bindings[2];
        this.questionLayout.setTag(null);
        this.errorFileHint = (TextView) bindings[3];
        this.errorFileHint.setTag(null);
        this.converterOptionsLayout = (LinearLayout) bindings[4];
        this.converterOptionsLayout.setTag(null);
        this.contentEdit.setTag(null);
        // setRootTag records this binding on the root view, and invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onConverterFlagChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onTextChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onFileErrorChanged((ObservableBoolean) object, fieldId);
            case 4 :
                return onWordCountChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 2, isConverterApp. Like every handler here, it reacts only when fieldId equals
     * BR.FLAG_NONE; any other id returns false and no rebind follows. Bit 0x4 feeds the 0x64
     * block.
     */
    private boolean onFlagChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR.FLAG_NONE) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, wordCount: sets 0x10, which only the word-count blocks (mask 0x70) react to.
     */
    private boolean onWordCountChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == BR.FLAG_NONE) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, showConverterOptions: sets 0x8 for the 0x68 blocks.
     */
    private boolean onFileErrorChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR.FLAG_NONE) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, feedbackContent: sets 0x2 for the 0x62 blocks.
     */
    private boolean onTextChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == BR.FLAG_NONE) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0, isFileProblem: sets 0x1 for the 0x61 blocks.
     */
    private boolean onConverterFlagChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR.FLAG_NONE) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int questionLayoutViewModelIsConverterAppAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE = 0;
        String viewModelFeedbackContentGet = null;
        int converterOptionsLayoutViewModelShowConverterOptionsAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE = 0;
        String viewModelWordCountGet = null;
        int errorFileLayoutViewModelIsFileProblemAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE = 0;
        ObservableBoolean viewModelIsFileProblem = null;
        boolean viewModelIsFileProblemAndroidDatabindingObservableFieldsBooleanGet = false;
        ObservableField<String> viewModelFeedbackContent = null;
        ObservableBoolean viewModelIsConverterApp = null;
        boolean viewModelIsConverterAppAndroidDatabindingObservableFieldsBooleanGet = false;
        ConverterFeedBackProblemVm viewModel = mViewModel;
        ConverterFeedbackClickListener viewModelJavaLangObjectNullViewModelClickListenerOpenSuccessFileViewAndroidAppActivityAndroidCustomOnClickListener = null;
        ObservableField<String> viewModelWordCount = null;
        ObservableBoolean viewModelShowConverterOptions = null;
        boolean viewModelShowConverterOptionsAndroidDatabindingObservableFieldsBooleanGet = false;

        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isFileProblem
                    viewModelIsFileProblem = viewModel.isFileProblem;
                }
                // Re-registers slot 0 on the current model's field. With a null model the slot is
                // unregistered and the error frame falls back to GONE.
                updateRegistration(0, viewModelIsFileProblem);


                if (viewModelIsFileProblem != null) {
                    // read viewModel.isFileProblem.get()
                    viewModelIsFileProblemAndroidDatabindingObservableFieldsBooleanGet = viewModelIsFileProblem.get();
                }
                if(viewModelIsFileProblemAndroidDatabindingObservableFieldsBooleanGet) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                // read viewModel.isFileProblem.get() ? View.VISIBLE : View.GONE
                errorFileLayoutViewModelIsFileProblemAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE = ((viewModelIsFileProblemAndroidDatabindingObservableFieldsBooleanGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.feedbackContent
                    viewModelFeedbackContent = viewModel.feedbackContent;
                }
                // updateRegistration moves the slot's listener to the current model's field and
                // drops the old one, so the fields of a replaced model stop triggering rebinds.
                // The same holds for slots 2, 3 and 4 below.
                updateRegistration(1, viewModelFeedbackContent);


                if (viewModelFeedbackContent != null) {
                    // read viewModel.feedbackContent.get()
                    viewModelFeedbackContentGet = viewModelFeedbackContent.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isConverterApp
                    viewModelIsConverterApp = viewModel.isConverterApp;
                }
                updateRegistration(2, viewModelIsConverterApp);


                if (viewModelIsConverterApp != null) {
                    // read viewModel.isConverterApp.get()
                    viewModelIsConverterAppAndroidDatabindingObservableFieldsBooleanGet = viewModelIsConverterApp.get();
                }
                if(viewModelIsConverterAppAndroidDatabindingObservableFieldsBooleanGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                // read viewModel.isConverterApp.get() ? View.VISIBLE : View.GONE
                questionLayoutViewModelIsConverterAppAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE = ((viewModelIsConverterAppAndroidDatabindingObservableFieldsBooleanGet) ? (View.VISIBLE) : (View.GONE));
            }
            // The listener depends only on which model is set, so it is refreshed just for 0x20
            // and 0x40. Without a model the local stays null, and the layout gets a null handler.
            if((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read (ViewModel::openSuccessFile).withViewModel(viewModel)
                        viewModelJavaLangObjectNullViewModelClickListenerOpenSuccessFileViewAndroidAppActivityAndroidCustomOnClickListener = (((clickListener == null) ? (clickListener = new ConverterFeedbackClickListener()) : clickListener).withViewModel(viewModel));
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showConverterOptions
                    viewModelShowConverterOptions = viewModel.showConverterOptions;
                }
                updateRegistration(3, viewModelShowConverterOptions);


                if (viewModelShowConverterOptions != null) {
                    // read viewModel.showConverterOptions.get()
                    viewModelShowConverterOptionsAndroidDatabindingObservableFieldsBooleanGet = viewModelShowConverterOptions.get();
                }
                if(viewModelShowConverterOptionsAndroidDatabindingObservableFieldsBooleanGet) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                // read viewModel.showConverterOptions.get() ? View.VISIBLE : View.GONE
                converterOptionsLayoutViewModelShowConverterOptionsAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE = ((viewModelShowConverterOptionsAndroidDatabindingObservableFieldsBooleanGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Example: typing five characters makes the activity set "5/300", bit 0x10 fires, and
            // only this block and the matching setText below run.
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.wordCount
                    viewModelWordCount = viewModel.wordCount;
                }
                updateRegistration(4, viewModelWordCount);


                if (viewModelWordCount != null) {
                    // read viewModel.wordCount.get()
                    viewModelWordCountGet = viewModelWordCount.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x70L) != 0) {

            TextViewBindingAdapter.setText(this.wordCountText, viewModelWordCountGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // questionLayout is shown only while isConverterApp is true, and is GONE otherwise or
            // with no model.
            this.questionLayout.setVisibility(questionLayoutViewModelIsConverterAppAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The isFileProblem result is applied to errorFileLayout.
            this.errorFileLayout.setVisibility(errorFileLayoutViewModelIsFileProblemAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // A tap on converterOptionsLayout reaches the listener, which calls openSuccessFile on
            // the current model.
            ViewBindingAdapters.setOnClick(this.converterOptionsLayout, viewModelJavaLangObjectNullViewModelClickListenerOpenSuccessFileViewAndroidAppActivityAndroidCustomOnClickListener);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.converterOptionsLayout.setVisibility(converterOptionsLayoutViewModelShowConverterOptionsAndroidDatabindingObservableFieldsBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.contentEdit, viewModelFeedbackContentGet);
        }
        // Only a full-invalidate pass attaches the watcher, so it is not added again on every text
        // or model change.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.contentEdit, null, null, null, contentWatcher);
        }
    }

    /**
     * Assigns rather than ORs 0x40. Because 0x40 is in every mask, overwriting the other pending
     * bits loses no work.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void setViewModel(@Nullable ConverterFeedBackProblemVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Forwards clicks to the model it was last given. withViewModel returns itself only for a
     * non-null model; otherwise the caller gets null instead of a listener with no target.
     */
    public static class ConverterFeedbackClickListener implements android.view.View.OnClickListener {
        private ConverterFeedBackProblemVm viewModel;
        public ConverterFeedbackClickListener withViewModel(ConverterFeedBackProblemVm viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.openSuccessFile(view);
        }
    }
}
