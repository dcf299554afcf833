/*
 * Backs the settings screen through observable fields bound in the layout and click handlers
 * called from it. Several switches take their start value from UserSettings, and property
 * callbacks write every later change back, so a toggle handler only flips the field. Account rows
 * link or unlink Dropbox, Google Drive and OneDrive: linking starts that service's sign-in, while
 * unlinking goes through one confirmation dialog keyed by the action codes. Sign-in outcomes
 * arrive through SettingActivity and the GoogleSignInHelper.SignInListener callbacks. The default
 * save folder is kept as Gson JSON under a single preference key.
 */
package cn.norvavio.pdf.document.settings;

import android.content.res.Resources;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import app.io.AppLog;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SettingBinding;
import cn.norvavio.pdf.document.cloudauth.DropboxAuthHelper;
import cn.norvavio.pdf.document.cloudauth.GoogleSignInHelper;
import cn.norvavio.pdf.document.pageloader.PageLoadTask;
import cn.norvavio.pdf.document.save.SaveConfig;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.cloud.ApiCallback;
import cn.norvavio.pdf.share.cloud.client.DropboxClientHolder;
import cn.norvavio.pdf.share.cloud.client.OneDriveHolder;
import cn.norvavio.pdf.share.cloud.client.OneDriveLogin;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.storage.FilePaths;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.share.view.ShareLinkDialog;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.gson.Gson;

import com.dropbox.core.v2.users.FullAccount;

/**
 * The OnCheckedChangeListener body is empty; switch changes go through the toggle methods and the
 * observable callbacks.
 */
public final class SettingViewModel extends BaseViewModel implements CompoundButton.OnCheckedChangeListener, GoogleSignInHelper.SignInListener {
    /**
     * All five start true and are switched off only by SettingActivity for the converter flavor.
     */
    public ObservableBoolean autoSaveEnabled = new ObservableBoolean(true);
    public ObservableBoolean cloudLinkEnabled = new ObservableBoolean(true);
    public ObservableBoolean googleDriveEnabled = new ObservableBoolean(true);
    public ObservableBoolean dropboxEnabled = new ObservableBoolean(true);
    public ObservableBoolean syncEnabled = new ObservableBoolean(true);

    /**
     * These stay null until SettingActivity or a sign-in callback sets them; initLoginState sets
     * the Dropbox and Google values from CloudPrefs.
     */
    public ObservableField<Boolean> dropboxLinked = new ObservableField<>();
    public ObservableField<Boolean> googleDriveLinked = new ObservableField<>();
    public ObservableField<Boolean> wpsCloudLinked = new ObservableField<>();
    public ObservableField<String> googleAccountName = new ObservableField<>();
    public ObservableField<String> wpsAccountName = new ObservableField<>();
    public ObservableField<String> defaultSaveDir = new ObservableField<>();
    /**
     * Codes passed to showLogoutDialog to choose which branch the OK button runs.
     */
    private int actionDropbox = 1;
    private int actionGoogle = 2;
    private int actionWps = 3;
    private SettingBinding binding;
    public ObservableBoolean wpsSyncEnabled, autoBackupEnabled, googleSyncEnabled, dropboxSyncEnabled;
    private GoogleSignInHelper googleAuthHelper;
    private DropboxAuthHelper dropboxAuthHelper;
    private String cloudToken;
    /**
     * Set true when Dropbox auth starts and false on unlink; SettingActivity.loadDropboxToken
     * reads a token on resume only while it is true.
     */
    public boolean dropboxLinkPending;
    private ShareLinkDialog shareDialog;

    public SettingViewModel(@NonNull BaseActivity activity, SettingBinding binding) {
        super(activity);
        this.binding = binding;
        // Each switch takes its initial value from UserSettings and then gets a callback that
        // writes every later change back, so the stored setting follows the observable.
        wpsSyncEnabled = new ObservableBoolean(UserSettings.isLabelEnabled(getContext()));
        autoBackupEnabled = new ObservableBoolean(UserSettings.isGestureEnabled(getContext()));

        wpsSyncEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int which) {
                UserSettings.setLabelEnabled(getContext(), wpsSyncEnabled.get());
            }
        });
        // The Google helper gets its client and this listener before any click can reach
        // launchSignIn or revokeAccess.
        googleAuthHelper = new GoogleSignInHelper();
        googleAuthHelper.initClient(getActivity());
        dropboxAuthHelper = new DropboxAuthHelper();
        googleAuthHelper.setListener(this);

        autoBackupEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int which) {
                UserSettings.setGestureEnabled(getContext(), autoBackupEnabled.get());
            }
        });

        googleSyncEnabled = new ObservableBoolean(UserSettings.isKeepScreenOn(getContext()));
        dropboxSyncEnabled = new ObservableBoolean(UserSettings.isVolumeKeyEnabled(getContext()));
        observeAccountToggles();
        // In the editor flavor the footer is hidden.
        if (AppFlavorUtil.isEditor(getActivity())) {
            binding.footerLayout.setVisibility(View.GONE); // Editor 模式
        }
    }

    /**
     * Saves a new, empty SaveConfig as the stored default before returning it, so the next
     * getDefaultSaveConfig call parses it instead of building another.
     */
    private SaveConfig createDefaultSaveConfig() {
        SaveConfig config = new SaveConfig();
        String appRootDir = FilePaths.rootDir;
        saveDefaultConfig(config);
        return config;
    }

    private void startWpsLogin() {
        Analytics.logEventWithStringRes("Center", "login", R.string.als_wps_pdf_user_login_login_path_settings_wps_cloud_intru);
        // The result reaches SettingActivity.onActivityResult with request code 10003, which is
        // handled in the same branch as a chosen save folder.
        ActivityLauncher.startLogin(getActivity(), 10003);
    }

    private void observeAccountToggles() {
        googleSyncEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int which) {
                UserSettings.setKeepScreenOn(getContext(), googleSyncEnabled.get());
            }
        });
        dropboxSyncEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int which) {
                UserSettings.setVolumeKeyEnabled(getContext(), dropboxSyncEnabled.get());
            }
        });
    }

    /**
     * Confirmation shared by every unlink path; the negative button does nothing, and only OK runs
     * the branch for the given action code.
     */
    private void showLogoutDialog(int action) {
        Resources resources = getActivity().getResources();
        String message = resources.getString(R.string.home_setting_cloud_log_out_dialog_text);
        PDFDialogHelper.DialogBuilder builder = PDFDialogHelper.create(getActivity(), null, message, -1).getBuilder();
        builder.setPositiveButton(resources.getString(R.string.public_ok), (dialog, which) -> {
            if (action == actionDropbox) {
                // Dropbox unlink clears the stored token and user name and the pending flag, and
                // hides the title view.
                dropboxLinked.set(false);
                CloudPrefs.getInstance().setDropBoxToken("");
                CloudPrefs.getInstance().setDropBoxUser("");
                dropboxLinkPending = false;
                binding.contentBinding.title.setVisibility(View.GONE);

                //清除token
                if (AuthActivity.result != null) {
                    // The ACCESS_TOKEN extra on the last auth result is blanked, so a later read
                    // of that result finds no token, and the shared client is dropped.
                    AuthActivity.result.putExtra("ACCESS_TOKEN", "");
                }
                if (null != DropboxClientHolder.getClient()) {
                    DropboxClientHolder.clear();
                }

            } else if (action == actionGoogle)
                googleAuthHelper.revokeAccess();
            else if (action == actionWps)
                connectCloudStorage();

            dialog.dismiss();
        });
        builder.setNegativeButton(resources.getString(R.string.public_cancel), null);
        builder.show();
    }

    public void updateWpsLinkedState() {
        // wpsCloudLinked mirrors CloudPrefs.isOneDrive and is read again after each successful
        // OneDrive sign-in.
        wpsCloudLinked.set(CloudPrefs.getInstance().isOneDrive());
    }

    public void saveDefaultConfig(SaveConfig config) {
        // The whole config is serialized with Gson under "default_path_key", the key that
        // getDefaultSaveConfig reads.
        PreferenceStore.putString("default_path_key", new Gson().toJson(config));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public void handleGoogleSignInResult(GoogleSignInResult result) {
        // The helper sees every result first; the account email is shown and stored only on
        // success with an account present.
        googleAuthHelper.onSignInResult(result);
        if (result.isSuccess() && result.getSignInAccount() != null) {
            String accountName = result.getSignInAccount().getEmail();
            googleAccountName.set(accountName);
            CloudPrefs.getInstance().setGoogleDriveEmail(accountName);
        }

    }

    public void toggleGoogleSync(View view) {
        // Flipping the observable is enough, because its callback in observeAccountToggles
        // persists the new value; toggleWpsSync and toggleDropboxSync rely on their callbacks in
        // the same way.
        googleSyncEnabled.set(!googleSyncEnabled.get());
    }

    public void toggleWpsSync(View view) {
        wpsSyncEnabled.set(!wpsSyncEnabled.get());
    }

    public void onCloudIntroClick(View view) {
        Analytics.logEventWithStringRes("settings", "cloudIntroduction", R.string.als_settings_path_settings);
        Analytics.logEventWithStringRes("cloud", "cloudIntroduction", R.string.als_settings_path_settings);
        // The dialog's second argument is true when cloudToken is null or empty.
        shareDialog = new ShareLinkDialog(getActivity(), TextUtils.isEmpty(cloudToken));
        // The dialog's login button starts the login activity and then closes the dialog.
        shareDialog.setOnLoginClickListener(v -> {
            startWpsLogin();
            shareDialog.dismiss();
        });
        shareDialog.show();
    }

    private void connectCloudStorage() {
        OneDriveHolder.getInstance().login(new OneDriveLogin.LoginCallback() {
        });
        // Signs in to OneDrive; on success the linked state is read again.
        new OneDriveLogin().login(getActivity(), new ApiCallback<Void>(getActivity()) {
            @Override
            public void onSuccess(Void result) {
                updateWpsLinkedState();
            }
        });
    }

    public void onDropboxClick(View v) {
        CloudPrefs prefs = CloudPrefs.getInstance();
        // A null or empty token counts as unlinked: start Dropbox auth and mark it pending so the
        // activity's onResume picks up the token; otherwise confirm the unlink.
        if (TextUtils.isEmpty(prefs.getDropBoxToken())) {
            String label = getActivity().getString(R.string.als_wps_cloud_link_key);
            String wpsCloud = getActivity().getString(R.string.als_wps_cloud_drop_box);
            Analytics.logEventWithParam("cloud", label, wpsCloud);
            dropboxAuthHelper.startAuthentication(getActivity());
            dropboxLinkPending = true;
        } else {
            showLogoutDialog(actionDropbox);
            Analytics.logEventWithParam("cloud", getActivity().getString(R.string.als_wps_cloud_unlink_key), getActivity().getString(R.string.als_wps_cloud_drop_box));
        }
    }

    public void onGoogleDriveClick(View v) {
        CloudPrefs cloudPrefs = CloudPrefs.getInstance();
        // Whether a Google account is stored decides between sign-in and unlink.
        if (!cloudPrefs.hasGoogleAccount()) {
            ((SettingActivity) getActivity()).showLoadingDialog(true);
            String label = getActivity().getString(R.string.als_wps_cloud_link_key);
            String wpsCloud = getActivity().getString(R.string.als_wps_cloud_google_drive);
            Analytics.logEventWithParam("cloud", label, wpsCloud);
            // The result comes back to SettingActivity.onActivityResult (request code 1001).
            googleAuthHelper.launchSignIn(getActivity());

        } else {
            String label = getActivity().getString(R.string.als_wps_cloud_unlink_key);
            String wpsCloud = getActivity().getString(R.string.als_wps_cloud_google_drive);
            Analytics.logEventWithParam("cloud", label, wpsCloud);
            showLogoutDialog(actionGoogle);
        }
    }

    /**
     * Signed in to OneDrive: asks to unlink; otherwise starts the sign-in.
     */
    public void onSignInClick(View view) {
        if (OneDriveHolder.getInstance().checkLogin()) {
            showLogoutDialog(actionWps);
        } else {
            connectCloudStorage();
        }
    }

    public void onAccessTokenReceived(String accessToken) {
        // Rebuilds the shared Dropbox client from the token, then fetches the account in the
        // background. On success only the display name is stored; a failure is logged, and the
        // link flag keeps whatever value the caller set.
        DropboxClientHolder.init(accessToken);
        new PageLoadTask(DropboxClientHolder.getClient(), new PageLoadTask.ResultListener() {
            @Override
            public void onSuccess(FullAccount result) {
                CloudPrefs.getInstance().setDropBoxUser(result.getName().getDisplayName());
            }

            @Override
            public void onError(Exception e) {
                AppLog.errorWithThrowable(getClass().getName(), "Failed to get account details.", e);
            }

        }).execute();
    }

    public void toggleDropboxSync(View view) {
        dropboxSyncEnabled.set(!dropboxSyncEnabled.get());
    }

    @Override
    public void onSignInFailed() {
        // A failed sign-in only clears the flag; the stored preferences are left unchanged.
        googleDriveLinked.set(false);

    }

    @Override
    public void onRevoked() {
        // A successful revoke removes the stored account key and blanks the email, so
        // hasGoogleAccount no longer reports a link.
        CloudPrefs.getInstance().removeKey("google_account");
        CloudPrefs.getInstance().setGoogleDriveEmail("");
        googleDriveLinked.set(false);
    }

    @Override
    public void onRevokeFailed() {
        // A failed revoke keeps the account shown as linked.
        googleDriveLinked.set(true);

    }

    public SaveConfig getDefaultSaveConfig() {
        // An empty stored string, as on first run, builds a default config and saves it; otherwise
        // the JSON is parsed back with Gson. For example, after applySaveDirResult stores a name
        // and a path, this returns that name and path.
        String jsonSaveConfig = PreferenceStore.getString("default_path_key", "");
        if (TextUtils.isEmpty(jsonSaveConfig)) {
            return createDefaultSaveConfig();
        } else {
            return new Gson().fromJson(jsonSaveConfig, SaveConfig.class);

        }
    }

    public void releaseLoginHelper() {
        // Called by the activity when permission is granted and again in onDestroy.
        googleAuthHelper.disconnect();

    }
}
