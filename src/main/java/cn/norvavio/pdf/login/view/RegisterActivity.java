/*
 * Shows an account web page inside a WebView driven by RegisterModel. The layout and model are set
 * up when permissions are ready. Once permission is granted, the WebView is configured, the
 * model's loading, error and finished streams are observed, and the URL from the intent is loaded.
 * A finished event ends the activity with RESULT_OK. onDestroy cancels any third-party sign-in the
 * model still has running.
 */
package cn.norvavio.pdf.login.view;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.webkit.WebViewClient;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.databinding.RegisterLoginBinding;
import cn.norvavio.pdf.login.session.LoginHelper;
import cn.norvavio.pdf.login.view.viewModel.RegisterModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Shows an account web page (sign-in with a provider, registration, password reset). The page
 * talks to the app through RegisterModel's bridges; a finished sign-in closes the screen with
 * RESULT_OK.
 */
@Route(path = "/pdfLogin/account/RegisterActivity")
public class RegisterActivity extends BaseActivity {

    private RegisterLoginBinding binding;
    private RegisterModel model;

    /**
     * Starts the screen by its route with the page URL and toolbar title as extras; no calling
     * context is passed to navigation.
     */
    public static void launch(String url, String title) {
        ARouter.getInstance()
                .build("/pdfLogin/account/RegisterActivity")
                .withString("url", url)
                .withString("title", title)
                .navigation();
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register_login_layout);
        // The model is scoped to this activity, so its state survives while the activity lives.
        model = ViewModelProviders.of(this).get(RegisterModel.class);
        binding.setRegisterModel(model);
        model.title.set(getIntent().getStringExtra("title"));
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());
    }

    @Override
    protected void onPermissionGranted() {
        // This page shows no splash content, so no splash listener is given.
        model.setupWebView(binding.webView, new WebViewClient(), null);
        // Any value other than TRUE, including null, dismisses the loading dialog.
        model.loadingState.observe(this, loading -> {
            if (Boolean.TRUE.equals(loading)) {
                showLoadingDialog(false);
            } else {
                dismissLoadingDialog();
            }
        });
        // Every error result is handed to LoginHelper together with this activity.
        model.errorMessage.observe(this, result -> LoginHelper.onLoginResult(this, result));
        // Any emitted value counts as finished, whatever it holds.
        model.finishedState.observe(this, finished -> {
            setResult(RESULT_OK);
            finish();
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra, the page stays blank.
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is null if onPermissionsReady never ran, so the cancel is skipped.
        if (model != null) {
            model.cancelThirdPartyLogin();
        }
    }
}
