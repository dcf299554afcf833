/*
 * Hosts the settings screen: once permissions are ready it inflates the data-bound layout, builds
 * a SettingViewModel on that binding, and wires the toolbar back button and the
 * clear-reading-history row. Cloud link state is read from CloudPrefs in onPermissionGranted. A
 * Dropbox sign-in started by the view model is finished in onResume, which reads the token only
 * while dropboxLinkPending is set. Activity results pass the chosen save folder and the Google
 * sign-in outcome back to the view model. onDestroy reports the three account states before the
 * Google client is released.
 */
package cn.norvavio.pdf.document.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;

import app.io.AppLog;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SettingBinding;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.save.SaveConfig;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

@Route(path = "/document/setting/activity")
public final class SettingActivity extends BaseActivity {
    /**
     * Package-private and shared with the view model, which hides its footer and title views
     * directly.
     */
    SettingBinding binding;

    private SettingViewModel viewModel;
    /**
     * Set by the clear dialog's OK button; while true, a tap on the title row is still reported
     * but no dialog opens.
     */
    private boolean recordsCleared = false;

    @Override
    protected void onPermissionsReady() {
        // The view model is built only after the layout, because its constructor reads
        // binding.footerLayout; the root and the nested content binding get the same instance.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_layout);
        viewModel = new SettingViewModel(this, binding);
        binding.setViewModel(viewModel);
        binding.contentBinding.setViewModel(viewModel);
        binding.toolbar.setLeftButtonClickEnabled(true);
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());

        binding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported whether or not the records were already cleared.
                ShareEventReporter.getInstance().trackSettingsStatus(30, null);
                if (!recordsCleared) {
                    showClearRecordDialog(v.getContext());
                }
            }
        });


        // Only the converter flavor turns these observables off; they all start true, so every
        // other flavor keeps each entry enabled.
        if (AppFlavorUtil.isConverter(this)) {
            // Converter flavor: switch these entries off
            viewModel.googleDriveEnabled.set(false);
            viewModel.cloudLinkEnabled.set(false);
            viewModel.dropboxEnabled.set(false);
            viewModel.autoSaveEnabled.set(false);
            viewModel.syncEnabled.set(false);
        }
    }


    @Override
    protected void onPermissionGranted() {
        viewModel.releaseLoginHelper();
        viewModel.updateWpsLinkedState();
        viewModel.releaseLoginHelper();
        // Must run after the view model exists, since it pushes the stored Dropbox token and the
        // Google flag into it.
        initLoginState();
        // getDefaultSaveConfig stores a fresh default config when nothing is saved yet, so on
        // first use this line also seeds the preference.
        viewModel.defaultSaveDir.set(viewModel.getDefaultSaveConfig().dirName);
    }

    private void loadDropboxToken() {
        // Acts only after onDropboxClick has started the OAuth flow; a null or empty token from
        // the Dropbox auth result leaves the linked state untouched.
        if (viewModel.dropboxLinkPending) {

            String accessToken = Auth.getOAuth2Token();
            if (!TextUtils.isEmpty(accessToken)) {
                viewModel.onAccessTokenReceived(accessToken);
                CloudPrefs.getInstance().setDropBoxToken(accessToken);
                viewModel.dropboxLinked.set(true);
            }

        }
    }

    @SuppressLint("NewApi")
    private void initLoginState() {
        CloudPrefs cloudPrefs = CloudPrefs.getInstance();
        // A stored token rebuilds the Dropbox client and refreshes the stored display name before
        // the flags below are set.
        if (cloudPrefs.hasDropBoxToken()) {
            String accessToken = cloudPrefs.getDropBoxToken();
            AppLog.debug("SettingActivity", "initOauth()> accessToken loaded");
            viewModel.onAccessTokenReceived(accessToken);
        }
        // Both flags come from stored preferences, so an unlink saved by the dialog also shows
        // here on the next grant.
        viewModel.dropboxLinked.set(cloudPrefs.hasDropBoxToken());
        viewModel.googleDriveLinked.set(cloudPrefs.hasGoogleAccount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // folder picker results
            case 1501:
            case 10003:
                // Both request codes are handled the same way: the name is shown at once, then the
                // name and path extras are saved as the default config. A cancelled result changes
                // nothing.
                if (resultCode == RESULT_OK) {
                    String dirName = data.getStringExtra("save_as_dir_name");
                    viewModel.defaultSaveDir.set(dirName);
                    applySaveDirResult(data);
                }
                break;
            // Google sign-in result
            case 1001:
                GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // The loading dialog opened by onGoogleDriveClick is dismissed only when a result
                // object is obtained.
                if (result != null) {
                    viewModel.handleGoogleSignInResult(result);
                    dismissLoadingDialog();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        reportSettingStates();
        super.onDestroy();
        viewModel.releaseLoginHelper();
    }

    private void reportSettingStates() {
        CloudPrefs cloudPrefs = CloudPrefs.getInstance();
        // Each value is "on" or "off" from CloudPrefs, not from the on-screen observables.
        ShareEventReporter.getInstance().trackSettingsStatus(7, cloudPrefs.hasDropBoxToken() ? "on" : "off");
        ShareEventReporter.getInstance().trackSettingsStatus(5, cloudPrefs.hasGoogleAccount() ? "on" : "off");
        ShareEventReporter.getInstance().trackSettingsStatus(6, cloudPrefs.isOneDrive()? "on" : "off");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the token is picked up when the user returns from the Dropbox
        // sign-in.
        loadDropboxToken();
    }

    private void showClearRecordDialog(Context context) {
        Resources resources = context.getResources();
        String message = resources.getString(R.string.home_setting_delete_reading_record_text);
        PDFDialogHelper.DialogBuilder builder = PDFDialogHelper.create(context, null, message, -1).getBuilder();
        builder.setNegativeButton(resources.getString(R.string.public_cancel), null);
        builder.setPositiveButton(resources.getString(R.string.public_ok), (dialog, which) -> {
            // The OK handler relabels the row, flips recordsCleared (false to true on the first
            // clear, which blocks later dialogs), then empties the recent history.
            binding.titleView.setText(R.string.home_setting_cleaned);
            recordsCleared = !recordsCleared;
            RecentReadingHistory.clearRecent();
            dialog.dismiss();
        });
        builder.show();
    }

    private void applySaveDirResult(Intent data) {
        // Starting from the stored config, or a new default, keeps every field except name and
        // path, and the result is written back as JSON.
        SaveConfig config = viewModel.getDefaultSaveConfig();
        config.dirName = data.getStringExtra("save_as_dir_name");
        config.dirPath = data.getStringExtra("local_select_dir_path");
        viewModel.saveDefaultConfig(config);
    }
}
