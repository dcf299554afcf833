/*
 * Hosts the main login screen backed by a LoginViewModel, and forwards clicks on the switch view
 * to an optional LoginListener. The view model's three LiveData are observed with the view
 * lifecycle. A loading change calls showLoading, errorMessage restores the content and passes the
 * value to LoginHelper.onLoginResult, and successMessage restores the content and shows a toast.
 * Activity results with request code 65001 go back to the view model, which hands them to its
 * Google sign-in presenter, and pausing cancels that sign-in.
 */
package cn.norvavio.pdf.login.view.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.databinding.MainLoginBinding;
import cn.norvavio.pdf.login.session.LoginHelper;
import cn.norvavio.pdf.login.view.viewModel.LoginViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/pdfLogin/account/fragment/MainLoginFragment")
public class MainLoginFragment extends BaseFragment<MainLoginBinding> {

    private LoginViewModel viewModel;

    /**
     * Null until setLoginListener is called; clicks on the switch view are ignored while it is
     * null.
     */
    private LoginListener loginListener;

    @Override
    protected int getLayoutId() {
        return R.layout.login_main_login_fragment_layout;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void configImmersionBar(ImmersionBar iBar) {
        iBar.statusBarColor(R.color.login_user_background_color);
        iBar.statusBarDarkFont(true, 0.2f);
        iBar.fitsSystemWindows(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 65001 is handled. A RESULT_OK result is passed to the view model once
        // onViewCreated has set it. A cancelled result, or one arriving before the view model
        // exists, only restores the content view.
        if (requestCode == 65001) {
            if (resultCode == Activity.RESULT_OK && viewModel != null) {
                viewModel.handleActivityResult(data);
                return;
            }
            loadContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // viewModel is null if the fragment pauses before onViewCreated ran. cancelLogin does
        // nothing when no Google sign-in was started.
        if (viewModel != null) {
            viewModel.cancelLogin();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        getBinding().setViewModel(viewModel);

        getBinding().loginSwitchView.setOnClickListener(v -> {
            if (null != loginListener)
                loginListener.onClick();
        });
        // These observers are tied to the view lifecycle owner, so they are removed with the view
        // and added again for a new view, without stacking duplicates.
        viewModel.loadingState.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                // The posted value is never read: every change, true or false, calls
                // showLoading(false).
                showLoading(false);
            }
        });
        viewModel.errorMessage.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                // The content view is restored first. LoginHelper is then called only while
                // attached, since it needs the activity cast to BaseActivity.
                loadContent();
                if (getActivity() != null)
                    LoginHelper.onLoginResult((BaseActivity) getActivity(), message);

            }
        });

        viewModel.successMessage.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                loadContent();
                ToastUtils.showShort(getContext(), getResources().getString(R.string.public_upload_no_net));
            }
        });
    }

    /**
     * Receives clicks on the login switch view.
     */
    public interface LoginListener {
        void onClick();
    }
}
