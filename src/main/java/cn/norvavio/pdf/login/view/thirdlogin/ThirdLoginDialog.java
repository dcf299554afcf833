/*
 * Shows a dialog of Dropbox, Facebook and Twitter login buttons for a BaseActivity. Each button
 * checks the network, dismisses the dialog and starts the matching provider login with the
 * activity read from a weak reference. Dropbox and Twitter clicks are also reported to analytics
 * before the network check.
 */
package cn.norvavio.pdf.login.view.thirdlogin;

import android.support.annotation.NonNull;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.auth.third.DropboxLogin;
import cn.norvavio.pdf.login.auth.third.FacebookLogin;
import cn.norvavio.pdf.login.auth.third.TwitterLogin;
import cn.norvavio.pdf.login.databinding.ThirdLoginBinding;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.share.util.NetworkUtils;

import java.lang.ref.WeakReference;

public class ThirdLoginDialog extends BaseBindingDialog<ThirdLoginBinding> {
    /**
     * Weak, so an open dialog does not keep the activity reachable; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<BaseActivity> activityRef;

    public ThirdLoginDialog(@NonNull BaseActivity context) {
        super(context, R.style.thirdLoginDialogStyle);
        activityRef = new WeakReference(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_third_layout;
    }

    @Override
    protected void initView() {
        binding.dropbox.setOnClickListener((view) -> {
            ShareEventReporter.getInstance().trackLoginPageClick("dropbox");
            // When the network is unavailable the click stops here and the dialog stays open.
            if (!NetworkUtils.checkNetworkAvailable(activityRef.get(), true))
                return;
            // Dismissed before the login starts, so the dialog is gone when the provider flow
            // takes over.
            dismiss();
            new DropboxLogin(activityRef.get()).login();
        });

        binding.facebook.setOnClickListener((view) -> {
            if (!NetworkUtils.checkNetworkAvailable(activityRef.get(), true))
                return;
            dismiss();
            new FacebookLogin(activityRef.get()).login();
        });
        binding.twitter.setOnClickListener((view)->{
            ShareEventReporter.getInstance().trackLoginPageClick("twitter");
            if (!NetworkUtils.checkNetworkAvailable(activityRef.get(), true))
                return;
            dismiss();
            new TwitterLogin(activityRef.get()).login();
        });
    }
}
