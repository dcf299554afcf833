/*
 * Holds the state and actions of the email/password login form. Two-way bound fields hold the
 * input, and two TextWatchers keep the filled flags and canSubmit in step while the user types. A
 * login click checks the network and non-empty input, raises loadingState and starts a
 * PasswordLoginTask with this object as its callback. onSuccess clears loading and posts the
 * result to errorMessage, while onFailure only clears loading. resetState must be called before
 * getLoadingState is used, since it creates loadingState.
 */
package cn.norvavio.pdf.login.view.viewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.signin.LoginCallback;
import cn.norvavio.pdf.login.signin.password.PasswordLoginTask;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.StringUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

public class EmailLoginViewModel extends AndroidViewModel implements LoginCallback {
    public ObservableField<String> emailField = new ObservableField<>();
    public ObservableField<String> passwordField = new ObservableField<>();
    public ObservableBoolean emailFilled = new ObservableBoolean();
    public ObservableBoolean passwordFilled = new ObservableBoolean();
    /**
     * True only while both fields are non-empty, as kept by the two watchers; resetState sets it
     * back to false.
     */
    public ObservableBoolean canSubmit = new ObservableBoolean();
    /**
     * Receives the value passed to onSuccess; the fragment forwards it to
     * LoginHelper.onLoginResult.
     */
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * Null until resetState runs. Each resetState call replaces it with a new instance, so
     * observers of the old instance get no further updates.
     */
    private MutableLiveData<Boolean> loadingState;

    public EmailLoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void onClearEmailClick(View view) {
        // Writes only when there is text to clear, so an already empty field is not set again.
        if (!TextUtils.isEmpty(emailField.get())) {
            emailField.set("");
        }
    }

    public void onClearPasswordClick(View view) {
        if (!TextUtils.isEmpty(passwordField.get())) {
            passwordField.set("");
        }
    }

    public void onForgotPasswordClick(View view) {
        Analytics.logEventWithStringRes("Center", "login",
                R.string.als_wps_pdf_user_login_login_password_forgot);
        // The page address is built from a host part and a path part, and RegisterActivity opens
        // it under the localized forgot-password title.
        RegisterActivity.launch(String.format("%s%s", "https://account.example",
                "/forgot.html?from=android_pdf&android_pdf_signin=2"),
                getApplication().getString(R.string.login_account_title_forget_password));
    }

    public void onRegisterClick(View view) {
        ShareEventReporter.getInstance().trackLoginPageClick("sign_in");
        ShareEventReporter.getInstance().trackUserCenterSimple(29);
        RegisterActivity.launch(String.format("%s%s", "https://account.example",
                "/signup.html?from=android_pdf&android_pdf_signin=2"),
                getApplication().getString(R.string.login_account_title_register));
    }

    public void onLoginClick(View view) {
        // Stops here when offline, so the analytics event below is sent only after the network
        // check passes.
        if (!NetworkUtils.checkNetworkAvailable(getApplication(), true)) {
            return;
        }
        ShareEventReporter.getInstance().trackUserCenterSimple(28);
        String email = emailField.get();
        String password = passwordField.get();
        if (StringUtil.isNullOrEmpty(email)) {
            ToastUtils.showShort(getApplication(), getApplication().getResources().getString(R.string.login_account_user_info_empty));
            return;
        }

        if (StringUtil.isNullOrEmpty(password)) {
            ToastUtils.showShort(getApplication(), getApplication().getResources().getString(R.string.login_account_user_password_empty));
            return;
        }

        // Loading is raised before the task starts; onSuccess and onFailure both lower it again.
        loadingState.postValue(true);
        new PasswordLoginTask(email.trim(), password.trim(), this).start();
    }

    @Override
    public void onSuccess(String avatar) {
        // Loading is lowered before the result is posted; the value passed in is forwarded
        // unchanged through errorMessage.
        loadingState.postValue(false);
        errorMessage.postValue(avatar);
    }

    @Override
    public void onFailure(String message) {
        // The failure message is not forwarded anywhere; only loading is cleared.
        loadingState.postValue(false);
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * Clears the form flags and creates a fresh loadingState. The fragment calls it on each view
     * creation, before observing.
     */
    public void resetState() {
        canSubmit.set(false);
        emailFilled.set(false);
        passwordFilled.set(false);
        loadingState = new MutableLiveData<>();
    }

    /**
     * Each watcher reads the other field's flag before setting canSubmit, and an empty field
     * always clears it. Typing the email first sets emailFilled with canSubmit still false. Typing
     * the password then sees emailFilled true and sets canSubmit true. Deleting all of the email
     * sets canSubmit back to false.
     */
    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // length() counts spaces, so a field holding only whitespace counts as filled.
            if (editable.length() > 0) {
                emailFilled.set(true);
                if (passwordFilled.get()) {
                    canSubmit.set(true);
                }
            } else {
                emailFilled.set(false);
                canSubmit.set(false);
            }
        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                passwordFilled.set(true);
                if (emailFilled.get()) {
                    canSubmit.set(true);
                }
            } else {
                passwordFilled.set(false);
                canSubmit.set(false);
            }
        }
    };
}
