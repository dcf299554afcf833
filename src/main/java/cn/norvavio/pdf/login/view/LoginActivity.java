/*
 * Hosts the login screen. It sets the layout when permissions are ready and places the main login
 * fragment in the content container once permission is granted. It registers itself as that
 * fragment's LoginListener. A click on the fragment's switch comes back to onClick, which swaps in
 * the email login fragment.
 */
package cn.norvavio.pdf.login.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.databinding.LoginMainBinding;
import cn.norvavio.pdf.login.view.fragment.MainLoginFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The sign-in screen: Google and Facebook sign-in first, with a switch to email and password.
 */
@Route(path = "/pdfLogin/account/LoginActivity")
public class LoginActivity extends BaseActivity implements MainLoginFragment.LoginListener {

    private LoginMainBinding binding;

    @Override
    protected void onPermissionsReady() {
        // The binding is created here, so the toolbar's back button is wired before any fragment
        // is shown.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_main_layout);
        binding.toolbar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void onPermissionGranted() {
        // The fragment is looked up by its route and cast; the route must resolve to a
        // MainLoginFragment for the cast to succeed.
        MainLoginFragment fragment = (MainLoginFragment) ARouter.getInstance()
                .build("/pdfLogin/account/fragment/MainLoginFragment")
                .navigation(this);
        // Registering the listener before the fragment is placed means its switch click already
        // reaches onClick.
        fragment.setLoginListener(this);
        replaceFragment(R.id.pdf_user_login_content, fragment);
    }

    /** The switch to email sign-in. */
    @Override
    public void onClick() {
        Bundle args = new Bundle();
        // Passes on any email address the activity was started with. If there is none, the
        // argument is null.
        args.putString("email_address", getIntent().getStringExtra("email_address"));
        Fragment fragment = (Fragment) ARouter.getInstance()
                .build("/pdfLogin/account/fragment/EmailLoginFragment")
                .with(args)
                .navigation(this);
        replaceFragmentWithAnim(R.id.pdf_user_login_content, fragment);
    }
}
