/*
 * Concrete binding for the email sign-in form. setViewModel marks flag 0x20. executeBindings then
 * registers the model's five observables in local slots 0 to 4, pushes their values into the
 * edits, clear buttons and login button, and wires click listeners and the model's text watchers.
 * A later change to one observable returns through onFieldChange, which sets only that slot's bit,
 * so the next pass touches only the views that depend on it. Typing flows the other way: inverse
 * listeners, installed on a full pass, write the edit text back into emailField and passwordField.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.login.BR;
import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.view.viewModel.EmailLoginViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * Binds login_email_login_fragment_layout: the email and password edits are bound both ways to
 * the view model's fields, their clear buttons show while they hold text, and the login button is
 * enabled once both are filled.
 */
public class LoginEmailLoginFragmentBinding extends EmailLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Indices decide the casts in the private constructor: [1] textFirst as TextView, [2]
        // editFirst as AppCompatEditText, and so on through [7] textThird.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textFirst, 1);
        sViewsWithIds.put(R.id.editFirst, 2);
        sViewsWithIds.put(R.id.imageFirst, 3);
        sViewsWithIds.put(R.id.imageSecond, 4);
        sViewsWithIds.put(R.id.textSecond, 5);
        sViewsWithIds.put(R.id.editSecond, 6);
        sViewsWithIds.put(R.id.textThird, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Built on the first pass that sees a model change, one listener per clickable view, and
     * reused afterwards. Only the model they forward to is swapped.
     */
    private ClickListenerImpl[] mClickListeners;
    /** The watchers of the view model last bound, so a new model replaces them. */
    private EmailLoginViewModel mWatchedModel;

    /**
     * Inverse side of the two-way email binding: stores the edit's current text in emailField. It
     * reads viewModel at call time, so after a model swap it writes to the new model. With no
     * model or no field, the text is simply not stored.
     */
    private final InverseBindingListener editFirstAttrChanged = () -> {
        EmailLoginViewModel vm = viewModel;
        if (vm != null && vm.emailField != null) {
            vm.emailField.set(TextViewBindingAdapter.getTextString(editFirst));
        }
    };

    /**
     * Same as the email listener, but for the password edit and passwordField.
     */
    private final InverseBindingListener editSecondAttrChanged = () -> {
        EmailLoginViewModel vm = viewModel;
        if (vm != null && vm.passwordField != null) {
            vm.passwordField.set(TextViewBindingAdapter.getTextString(editSecond));
        }
    };

    public LoginEmailLoginFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the LinearLayout root at 0 and the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginEmailLoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable slots, one per model field that executeBindings
        // registers with updateRegistration(0) through updateRegistration(4).
        super(bindingComponent, root, 5
                , (TextView) bindings[1]
                , (AppCompatEditText) bindings[2]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[4]
                , (TextView) bindings[5]
                , (AppCompatEditText) bindings[6]
                , (TextView) bindings[7]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is flag 6, invalidate all. Every mask in executeBindings includes it, so a full
            // pass refreshes all views. It is also the only bit that installs the inverse text
            // listeners.
            mDirtyFlags = 0x40L;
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
    public void setViewModel(@Nullable EmailLoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Only flag 5 is set. Every mask except the last includes 0x20, so a new model
            // re-registers all five observables, re-reads their values and rewires clicks and
            // watchers.
            mDirtyFlags |= 0x20L;
        }
        // Announces the new model to callbacks added with addOnPropertyChangedCallback for
        // BR.viewModel.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 emailField, 1 passwordField, 2 emailFilled, 3 passwordFilled, 4 canSubmit.
        if (localFieldId >= 0 && localFieldId < 5 && fieldId == 0) {
            synchronized (this) {
                // fieldId 0 is what ObservableField and ObservableBoolean report when set.
                // Example: canSubmit changing arrives as localFieldId 4, sets bit 0x10, and the
                // next pass matches only the 0x70 mask, so just the login button's enabled state
                // is refreshed.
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
            // The flags are copied and zeroed under the lock, so a change arriving during the pass
            // sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmailLoginViewModel vm = this.viewModel;
        if ((dirtyFlags & 0x61L) != 0) {
            ObservableField<String> emailField = vm != null ? vm.emailField : null;
            // updateRegistration moves slot 0's listener from the previously registered observable
            // to this one, or removes it when emailField is null, so an old model stops causing
            // rebinds.
            updateRegistration(0, emailField);
            // setText skips the write when the text is unchanged, so the value the inverse
            // listener just stored does not loop back into the edit.
            TextViewBindingAdapter.setText(this.editFirst, emailField != null ? emailField.get() : null);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ObservableField<String> passwordField = vm != null ? vm.passwordField : null;
            updateRegistration(1, passwordField);
            TextViewBindingAdapter.setText(this.editSecond, passwordField != null ? passwordField.get() : null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ObservableBoolean emailFilled = vm != null ? vm.emailFilled : null;
            updateRegistration(2, emailFilled);
            // The clear button shows only while emailFilled is true. A missing model or field
            // hides it.
            this.imageFirst.setVisibility(emailFilled != null && emailFilled.get() ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ObservableBoolean passwordFilled = vm != null ? vm.passwordFilled : null;
            updateRegistration(3, passwordFilled);
            this.imageSecond.setVisibility(passwordFilled != null && passwordFilled.get() ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            ObservableBoolean canSubmit = vm != null ? vm.canSubmit : null;
            updateRegistration(4, canSubmit);
            // Without a model or canSubmit the login button stays disabled.
            this.textThird.setEnabled(canSubmit != null && canSubmit.get());
        }
        if ((dirtyFlags & 0x60L) != 0) {
            if (mClickListeners == null) {
                mClickListeners = new ClickListenerImpl[5];
                for (int i = 0; i < mClickListeners.length; i++) {
                    mClickListeners[i] = new ClickListenerImpl(i);
                }
            }
            // setValue returns null when vm is null, so bindOnClick gets null rather than a
            // listener whose model is null.
            ViewBindingAdapters.bindOnClick(this.textFirst, mClickListeners[0].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.textSecond, mClickListeners[1].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.textThird, mClickListeners[2].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.imageFirst, mClickListeners[3].setValue(vm));
            ViewBindingAdapters.bindOnClick(this.imageSecond, mClickListeners[4].setValue(vm));
            // The previous model's watchers come off before the new ones go on, leaving one pair
            // attached. Setting the same model again removes and re-adds that pair.
            if (mWatchedModel != null) {
                this.editFirst.removeTextChangedListener(mWatchedModel.emailWatcher);
                this.editSecond.removeTextChangedListener(mWatchedModel.passwordWatcher);
            }
            mWatchedModel = vm;
            if (vm != null) {
                this.editFirst.addTextChangedListener(vm.emailWatcher);
                this.editSecond.addTextChangedListener(vm.passwordWatcher);
            }
        }
        // The inverse listeners read viewModel when they fire, so they are installed on a full
        // pass only and need no reinstall when the model changes.
        if ((dirtyFlags & 0x40L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.editFirst, null, null, null, editFirstAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editSecond, null, null, null, editSecondAttrChanged);
        }
    }

    /**
     * Forwards a click to the view model handler fixed by its index.
     */
    public static class ClickListenerImpl implements View.OnClickListener {
        private final int index;
        private EmailLoginViewModel value;

        ClickListenerImpl(int index) {
            this.index = index;
        }

        public ClickListenerImpl setValue(EmailLoginViewModel value) {
            this.value = value;
            // Returning null for a null model keeps a listener from being installed whose onClick
            // would dereference null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The index is fixed by the array position bindOnClick used, e.g. index 2 is
            // textThird, the login button. Index 4 falls to default, the clear password handler.
            switch (index) {
                case 0: value.onForgotPasswordClick(arg0); break;
                case 1: value.onRegisterClick(arg0); break;
                case 2: value.onLoginClick(arg0); break;
                case 3: value.onClearEmailClick(arg0); break;
                default: value.onClearPasswordClick(arg0); break;
            }
        }
    }

    /**
     * All 64 bits start set so the binding reads as pending before its first pass. Only bits 0 to
     * 6, listed below, carry meaning.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.emailField
        flag 1 (0x2L): viewModel.passwordField
        flag 2 (0x4L): viewModel.emailFilled
        flag 3 (0x8L): viewModel.passwordFilled
        flag 4 (0x10L): viewModel.canSubmit
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
