/*
 * Drives the main login screen's provider buttons. Facebook starts a FacebookLogin directly.
 * Google builds a GoogleSignInImpl wrapped in a GoogleLoginPresenter, which is kept for result
 * handling and cancellation. Outcomes arrive through LoginCallback: onSuccess posts to
 * errorMessage and onFailure posts to successMessage, and the fragment observes both.
 */
package cn.norvavio.pdf.login.view.viewModel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.signin.LoginCallback;
import cn.norvavio.pdf.login.signin.google.GoogleLoginPresenter;
import cn.norvavio.pdf.login.signin.google.GoogleSignInImpl;
import cn.norvavio.pdf.login.auth.third.FacebookLogin;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

public class LoginViewModel extends AndroidViewModel implements LoginCallback {
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<String> successMessage = new MutableLiveData<>();

    /**
     * Set only by onGoogleLoginClick, and replaced on every click. Until the first Google click it
     * is null, so handleActivityResult and cancelLogin do nothing.
     */
    private GoogleLoginPresenter thirdLoginHelper;

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void handleActivityResult(Intent data) {
        if (thirdLoginHelper != null) {
            thirdLoginHelper.handleResult(data);
        }
    }

    public void onFacebookLoginClick(View view) {
        ShareEventReporter.getInstance().trackLoginPageClick("facebook");
        if (!NetworkUtils.checkNetworkAvailable(view.getContext(), true))// 判断网络
            return;

        // The view's context is cast to Activity, so the button must sit in a view whose context
        // is the activity itself, or the cast throws ClassCastException.
        new FacebookLogin((Activity) view.getContext()).login();
    }

    public void onGoogleLoginClick(View view) {
        ShareEventReporter.getInstance().trackLoginPageClick("google");
        if (!NetworkUtils.checkNetworkAvailable(view.getContext(), true))// 判断网络
            return;
        // Needs a FragmentActivity context for the same reason.
        GoogleSignInImpl googleSignIn = new GoogleSignInImpl((FragmentActivity) view.getContext());
        thirdLoginHelper = new GoogleLoginPresenter(googleSignIn, this);
        // When the presenter reports that Google sign-in is unavailable, a toast is shown and
        // neither loading nor sign-in starts. The presenter stays assigned.
        if (!thirdLoginHelper.isAvailable()) {
            ToastUtils.showShort(view.getContext(), view.getContext().getString(R.string.login_devices_error_google));
            return;
        }

        // Loading is shown whenever sign-in starts, whatever the previous value
        loadingState.postValue(true);

        thirdLoginHelper.start();
    }

    @Override
    public void onSuccess(String avatar) {
        // The result is forwarded through errorMessage, and loadingState is not changed here.
        errorMessage.postValue(avatar);
    }

    @Override
    public void onFailure(String message) {
        successMessage.postValue(message);
    }

    public void cancelLogin() {
        if (thirdLoginHelper != null) {
            thirdLoginHelper.cancel();
        }
    }
}
