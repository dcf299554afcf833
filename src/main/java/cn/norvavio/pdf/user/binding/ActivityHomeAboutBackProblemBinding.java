/*
 * Connects the feedback layout's views to a FeedbackProblemVM through a dirty-flag bitmask.
 * setViewModel and observed field changes set bits under the object's lock and ask for a rebind.
 * executeBindings then takes and clears the bits and refreshes only the views whose flag group is
 * set. It also re-registers each observable field in its slot, so later changes come back through
 * onFieldChange. Typing in the description edit flows the other way, through
 * contentEditAttrChanged into inputText.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.user.BR;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.feedbackproblem.FeedbackProblemVM;

/**
 * Binds activity_home_about_back_problem, the feedback page: the description edit is bound both
 * ways to inputText, the counter shows counterText, and the email contact block shows when
 * emailEnabled is set.
 */
public class ActivityHomeAboutBackProblemBinding extends FeedbackProblemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index of each view that has an id in the bindings array; index 0, the root, and index 7,
        // the counter, have no entry here, and the constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.closeIcon, 1);
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.subtitleView, 3);
        sViewsWithIds.put(R.id.contentLayout, 4);
        sViewsWithIds.put(R.id.contentEdit, 5);
        sViewsWithIds.put(R.id.problemList, 6);
        sViewsWithIds.put(R.id.submitButton, 8);
        sViewsWithIds.put(R.id.hintView, 9);
        sViewsWithIds.put(R.id.countView, 10);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /** The character counter. */
    @NonNull
    private final TextView mboundView7;
    @Nullable
    private FeedbackProblemVM mViewModel;

    private final InverseBindingListener contentEditAttrChanged = () -> {
        // Reads the current view model on each keystroke, so the listener follows setViewModel;
        // with no view model or no inputText field the typed text is not stored.
        FeedbackProblemVM vm = mViewModel;
        if (vm != null && vm.inputText != null) {
            vm.inputText.set(TextViewBindingAdapter.getTextString(contentEdit));
        }
    };

    public ActivityHomeAboutBackProblemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, indexes 0 to 10, covering the root, the counter and every index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityHomeAboutBackProblemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field slots, one for each observable field that executeBindings watches.
        super(bindingComponent, root, 3
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[4]
                , (AppCompatEditText) bindings[5]
                , (RecyclerView) bindings[6]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[10]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 4 alone is enough, because every update block in executeBindings tests it, so
            // the next pass refreshes all views and attaches the text watcher.
            mDirtyFlags = 0x10L;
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
    public void setViewModel(@Nullable FeedbackProblemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Flag 3 is also in every field block's mask, so a new view model refreshes the edit
            // text, the counter and the visibility together.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 inputText, 1 counterText, 2 emailEnabled.
        if (localFieldId >= 0 && localFieldId < 3 && fieldId == 0) {
            synchronized (this) {
                // Field slot n sets bit n; for example, a change of counterText in slot 1 sets
                // 0x2, which only the 0x1a block picks up, and changes to a single property
                // (fieldId other than 0) are ignored.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a change that arrives during the
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedbackProblemVM vm = mViewModel;
        // 0x19 stands for inputText, viewModel or invalidate all; with a null view model, null is
        // registered, which drops the old listener, and the edit gets null text.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<String> inputText = vm != null ? vm.inputText : null;
            updateRegistration(0, inputText);
            TextViewBindingAdapter.setText(this.contentEdit, inputText != null ? inputText.get() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<String> counterText = vm != null ? vm.counterText : null;
            updateRegistration(1, counterText);
            TextViewBindingAdapter.setText(this.mboundView7, counterText != null ? counterText.get() : null);
        }
        // 0x1c stands for emailEnabled, viewModel or invalidate all; safeUnbox turns a null value
        // into false, so the views stay GONE until the field holds true.
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<Boolean> emailEnabled = vm != null ? vm.emailEnabled : null;
            updateRegistration(2, emailEnabled);
            // The email contact block (send button and the two contact links) shows only when
            // email feedback is on.
            int visibility = safeUnbox(emailEnabled != null ? emailEnabled.get() : null) ? View.VISIBLE : View.GONE;
            this.submitButton.setVisibility(visibility);
            this.hintView.setVisibility(visibility);
            this.countView.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The watcher is attached only on an invalidate-all pass, which the constructor
            // starts, so it is installed once and not on every rebind.
            TextViewBindingAdapter.setTextWatcher(this.contentEdit, null, null, null, contentEditAttrChanged);
        }
    }

    /**
     * All bits are set here until the constructor's invalidateAll replaces them with 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.inputText
        flag 1 (0x2L): viewModel.counterText
        flag 2 (0x4L): viewModel.emailEnabled
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
