/*
 * Shared base for splash presenters: it holds the activity weakly, along with the SplashModel and
 * the launch type, and asks CloudConfigManager for configs at construction. navigateToMain
 * requests storage access and, once it is granted, starts MainActivity and finishes the splash. It
 * then opens the file path IntentFileResolver returns for the activity, if there is one.
 * Subclasses supply begin, prepare and destroy; pause and resume do nothing unless overridden.
 */
package cn.norvavio.pdf.fillsign.splash.presenter.base;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileradar.IntentFileResolver;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.business.model.SplashModel;
import cn.norvavio.pdf.fillsign.config.CloudConfigManager;
import cn.norvavio.pdf.fillsign.model.CloudConfigItem;
import cn.norvavio.pdf.fillsign.main.MainActivity;
import cn.norvavio.pdf.fillsign.splash.SplashActivity;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.preference.PreferenceStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BaseSplashPresenter implements CloudConfigManager.ConfigCallback {

    private static String[] storagePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Weak, so the presenter does not keep the activity alive; getActivity can therefore return
     * null.
     */
    private WeakReference<SplashActivity> activityRef;

    protected SplashModel splashConfig;

    protected String operationPath;

    /**
     * bindSplash runs here, before subclass field initializers, and loads the cloud configs with
     * this presenter as the callback.
     */
    protected BaseSplashPresenter(SplashActivity activity, SplashModel model) {
        activityRef = new WeakReference<>(activity);
        splashConfig = model;
        bindSplash();
    }

    private void bindSplash() {
        // Read once here from the activity and passed into the subclasses' state reports.
        operationPath = IntentFileResolver.getLaunchType(getActivity());
        CloudConfigManager.getInstance().loadConfigs(this);
    }

    @Override
    public void onError() {

    }

    protected void navigateToMain(String path) {
        // Returns early when the activity is gone or finishing, so a second call after navigation
        // does nothing and leaves splashPending as it was.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        PermissionRequest.PermissionRequestBuilder requestBuilder = new PermissionRequest.PermissionRequestBuilder();
        requestBuilder.setPermissions(storagePermissions);
        getActivity().requestPermission(
                requestBuilder.build(ShareApplication.getInstance()),

                new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        // The callback may arrive after the activity has been collected.
                        if (getActivity() == null) return;
                        final String externalFile = IntentFileResolver.getOpenFilePath(getActivity());
                        final Intent launchIntent = new Intent(getActivity(), MainActivity.class);
                        // A null or empty path is sent as "".
                        launchIntent.putExtra("operation_path", TextUtils.isEmpty(path) ? "" : path);
                        launchIntent.putExtra("current_page_form", 1);
                        getActivity().startActivity(launchIntent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        if (TextUtils.isEmpty(externalFile)) {
                            return;
                        }

                        // Files in external storage need a granted access uri before they can be opened.
                        File file = new File(externalFile);
                        // When no persisted uri exists yet, the access screen opens instead of the
                        // file, and the file is not opened afterwards here.
                        if (ExternalStorageHelper.isInExternalRoot(file) && ExternalStorageHelper.findPersistedUri(getActivity()) == null) {
                            ExternalPermissionActivity.start(getActivity());
                        } else {
                            PreferenceStore.putInt("page_from_key", 22346);
                            RecentReadingHistory.openBookByPath(true, externalFile, getActivity());
                        }
                    }

                    @Override
                    public void onDenied() {
                        // Denial in either form closes the splash without opening the main screen.
                        getActivity().finish();
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        getActivity().finish();
                    }
                });
        // Cleared right after the request is made, before any permission result and whatever that
        // result is.
        SplashActivity.splashPending = false;
    }

    @Override
    public void onSuccess(Map<String, CloudConfigItem> configItemMap) {
    }

    protected SplashActivity getActivity() {
        return activityRef.get();
    }

    public abstract void prepare();

    public abstract void begin();

    public void pause() {

    }

    public void resume() {

    }

    public abstract void destroy();
}
