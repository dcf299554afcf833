/*
 * Declares the typed view handles and the bindable model slot for the converter feedback layout. A
 * concrete subclass passes in the inflated views through the constructor, and setViewModel is the
 * single entry point through which a ConverterFeedBackProblemVm reaches the layout.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.feedbackproblem.converterview.ConverterFeedBackProblemVm;

public abstract class ConverterFeedbackBinding extends ViewDataBinding {

    @Bindable
    protected ConverterFeedBackProblemVm mViewModel;

    @NonNull
    public final TextView wordCountText;

    @NonNull
    public final AppCompatEditText contentEdit;

    @NonNull
    public final RecyclerView problemList;

    @NonNull
    public final KSToolbar toolbar;

    /**
     * Four of the views passed in are kept as public finals; problemList is filled from the
     * questionRecyclerView argument, not from converterErrorFile.
     */
    protected ConverterFeedbackBinding(Object bindingComponent, View root, int _localFieldCount,
                                       RecyclerView converterErrorFile, TextView wordCountText, TextView feedbackSend, LinearLayout llFeedbackQuestion,
                                       AppCompatEditText contentEdit, RecyclerView questionRecyclerView, KSToolbar toolbar, TextView tvPublishDocument) {
        super(bindingComponent, root, _localFieldCount);
        this.wordCountText = wordCountText;
        this.contentEdit = contentEdit;
        this.problemList = questionRecyclerView;
        this.toolbar = toolbar;
    }

    /**
     * ConverterFeedbackBindingImpl stores the model, marks it dirty and schedules a rebind; null
     * is accepted.
     */
    public abstract void setViewModel(@Nullable ConverterFeedBackProblemVm mParams);

}
