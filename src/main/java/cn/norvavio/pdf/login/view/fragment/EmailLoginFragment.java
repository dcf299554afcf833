/*
 * Shows the email/password login screen backed by an EmailLoginViewModel scoped to this fragment.
 * On view creation it binds the view model, resets its state, pre-fills the email from the
 * fragment arguments, and then adds two observers. One observer shows or hides the host activity's
 * loading dialog as loadingState changes. The other hands each value posted to errorMessage to
 * LoginHelper.onLoginResult.
 */
package cn.norvavio.pdf.login.view.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.databinding.EmailLoginBinding;
import cn.norvavio.pdf.login.session.LoginHelper;
import cn.norvavio.pdf.login.view.viewModel.EmailLoginViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/pdfLogin/account/fragment/EmailLoginFragment")
public class EmailLoginFragment extends BaseFragment<EmailLoginBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.login_email_login_fragment_layout;
    }

    @Override
    protected void configImmersionBar(ImmersionBar iBar) {
        iBar.statusBarColor(R.color.login_user_background_color);
        iBar.statusBarDarkFont(true, 0.2f);
        iBar.fitsSystemWindows(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns before binding or observing when the fragment has no activity, because both
        // observers cast getActivity() to BaseActivity.
        if (getActivity() == null) {
            return;
        }

        EmailLoginViewModel viewModel = ViewModelProviders.of(this).get(EmailLoginViewModel.class);
        binding.setViewModel(viewModel);
        // Must run before getLoadingState() is observed below. resetState creates the loadingState
        // LiveData, and on a fresh view model that field is null until then.
        viewModel.resetState();

        // The fragment must be created with an arguments Bundle, since it is read without a null
        // check. A stored email replaces the field only when it is non-empty.
        String email = getArguments().getString("email_address");
        if (!TextUtils.isEmpty(email)) {
            viewModel.emailField.set(email);
        }

        // The fragment itself is the lifecycle owner here, so updates stop reaching this observer
        // once the fragment is destroyed.
        viewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                if (isLoading) {
                    ((BaseActivity) getActivity()).showLoadingDialog(false);
                } else {
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                }
            }
        });

        viewModel.errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMessage) {
                LoginHelper.onLoginResult((BaseActivity) getActivity(), errorMessage);

            }
        });
    }
}
