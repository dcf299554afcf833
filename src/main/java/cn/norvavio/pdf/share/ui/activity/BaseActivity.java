/*
 * Base for activities that can only start once storage and internet permissions are granted.
 * onCreate removes the title bar, forces portrait unless landscape was already requested, readies
 * SettingsStore and ARouter injection, and then asks for the permissions. A grant runs
 * onPermissionsReady, onPermissionGranted and initImmersionBar in that order, while a denial or a
 * dismissed prompt finishes the activity. The immersion bar is applied again on every resume, and
 * the loading dialog is dismissed on destroy.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;

public abstract class BaseActivity extends BaseFragmentActivity {
    private static String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
    };


    protected abstract void onPermissionGranted();

    protected abstract void onPermissionsReady();


    protected void setOrientationPortrait(boolean portrait) {
        setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the window gets any content, so it comes ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Only an explicit landscape request survives; every other value, including unspecified,
        // becomes portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Clearing the window background leaves all drawing to the content views.
        getWindow().setBackgroundDrawable(null);
        SettingsStore.getInstance(this);
        // The router is initialised before inject is called on this activity.
        ARouter.init(getApplication());
        ARouter.getInstance().inject(this);

        PermissionRequest.PermissionRequestBuilder builder =
                new PermissionRequest.PermissionRequestBuilder();
        builder.setPermissions(PERMISSIONS);
        // Both rationale texts wrap the same storage wording, one in an ask template and one in an
        // ask-again template.
        builder.setRationale(getString(R.string.permission_rationale_ask,
                getString(R.string.permission_rationale_rw_storage)));
        builder.setRationaleAgain(getString(R.string.permission_rationale_ask_again,
                getString(R.string.permission_rationale_rw_storage)));
        requestPermissions(builder.build(BaseActivity.this),
                new PermissionCallback() {
                    // Subclass hooks run before the immersion bar is set up; none of the three
                    // runs if permission is refused.
                    @Override
                    public void onGranted() {
                        BaseActivity.this.onPermissionsReady();
                        BaseActivity.this.onPermissionGranted();
                        BaseActivity.this.initImmersionBar();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }

                    @Override
                    public void onDismissed() {
                        finish();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initImmersionBar();
    }


}
