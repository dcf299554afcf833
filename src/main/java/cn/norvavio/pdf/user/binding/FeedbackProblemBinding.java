/*
 * Declares the typed view handles and the bindable FeedbackProblemVM slot for a feedback layout
 * with a close icon, title and subtitle, an edit box, a problem list, a submit button, a hint and
 * a counter. A concrete subclass supplies the inflated views through the constructor and
 * implements setViewModel to attach the model.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.user.feedbackproblem.FeedbackProblemVM;

public abstract class FeedbackProblemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeIcon;

    /**
     * Holds the model once setViewModel has run; it stays null before that.
     */
    @Bindable
    protected FeedbackProblemVM viewModel;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final AppCompatEditText contentEdit;

    @NonNull
    public final RecyclerView problemList;

    @NonNull
    public final TextView submitButton;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView countView;

    /**
     * Keeps eight of the given views as public finals for callers to configure; the constructor
     * does no view setup of its own.
     */
    protected FeedbackProblemBinding(Object bindingComponent, View root, int _localFieldCount,
        ImageView closeIcon, TextView titleView,
        TextView subtitleView, LinearLayout contentLayout, AppCompatEditText contentEdit,
        RecyclerView problemList, RelativeLayout rootLayout, TextView submitButton,
        TextView hintView, TextView countView) {
        super(bindingComponent, root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.contentEdit = contentEdit;
        this.problemList = problemList;
        this.submitButton = submitButton;
        this.hintView = hintView;
        this.countView = countView;
    }

    public abstract void setViewModel(@Nullable FeedbackProblemVM mParams);

}
