/*
 * Asks the user to pick a writable external storage tree through the system document picker and
 * keeps access to it. Once base permissions are ready it checks the saved tree URI: a writable one
 * closes the activity, a missing one shows the first-time dialog, and a stale one shows the retry
 * dialog. The dialog's positive button opens the picker with request code 1000. onActivityResult
 * then validates the choice, takes a persistable grant and saves the tree's URI and name, or shows
 * the retry dialog again.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.provider.DocumentFile;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.crashlytics.android.Crashlytics;

@Route(path = "/document/external/permissionActivity")
public class ExternalPermissionActivity extends BaseActivity {

    /**
     * Shared by both dialogs; the negative button just closes the activity.
     */
    private PermissionDialog.PermissionClickListener clickListener = new PermissionDialog
            .PermissionClickListener() {
        @Override
        public void onPositiveClick(View view) {
            try {
                // ACTION_OPEN_DOCUMENT_TREE needs API 21, matching the Lollipop check in start;
                // when no app handles it, the device details are logged, a toast is shown and the
                // activity closes.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                ExternalPermissionActivity.this.startActivityForResult(intent, 1000);
            } catch (ActivityNotFoundException e) {
                Crashlytics.log("SDKVersion: " + DeviceUtils.getSdkInt() + "SystemVersion: "
                        + DeviceUtils.getReleaseVersion() + "PhoneModel: " + DeviceUtils.getModel()
                        + "PhoneBrand: " + DeviceUtils.getBrand());
                ToastUtils.showToast(ExternalPermissionActivity.this,
                        getString(R.string.home_mobile_external_access_back_press));
                ExternalPermissionActivity.this.finish();
            }
        }

        @Override
        public void onNegativeClick(View view) {
            ExternalPermissionActivity.this.finish();
        }
    };

    public static void start(Context context) {
        // Below Lollipop nothing is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ARouter.getInstance()
                    .build("/document/external/permissionActivity")
                    .navigation(context);
        }
    }

    @Override
    protected void onPermissionsReady() {
        Uri sdcardUri = ExternalStorageHelper.findPersistedUri(getApplicationContext());
        boolean retry = false;
        if (sdcardUri == null) {
            // sdcard not selected yet
            retry = false;
        } else if (ExternalStorageHelper.canWriteUri(getBaseContext(), sdcardUri)) {
            // already writable
            finish();
            return;
        } else {
            // the saved uri is no longer writable
            retry = true;
        }
        // Reached only when no writable URI is saved; retry picks which of the two dialogs is
        // shown.
        requestPermission(retry);
    }

    @Override
    protected void onPermissionGranted() {
    }

    private void requestPermission(boolean retry) {
        if (retry) {
            showRetryDialog(this, clickListener);
        } else {
            showPermissionDialog(this, clickListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showPermissionDialog(Activity activity, PermissionDialog.PermissionClickListener
            clickListener) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setClickListener(clickListener);
        dialog.setTitleRes(R.string.home_mobile_external_access_tip);
        dialog.setConfirmRes(R.string.home_mobile_external_access_confirm);
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showRetryDialog(Activity activity, PermissionDialog.PermissionClickListener
            clickListener) {
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setClickListener(clickListener);
        dialog.setTitleRes(R.string.home_mobile_external_access_retry_tip_title);
        dialog.setContentRes(R.string.home_mobile_external_access_retry_tip_content);
        dialog.setConfirmRes(R.string.home_mobile_external_access_retry_confirm);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code passed to startActivityForResult in onPositiveClick.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri treeUri = data.getData();
                // verify the selected tree is writable
                if (!ExternalStorageHelper.canWriteUri(getBaseContext(), treeUri)) {
                    // Returns without finish() so the activity stays open behind the retry dialog.
                    requestPermission(true);
                    return;
                }
                // Keeps only the read and write grant bits from the result intent; e.g. if the
                // picker granted both, takeFlags holds both and both are persisted.
                final int takeFlags = (data.getFlags() & (Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                // grantUriPermission
                grantUriPermission(getPackageName(), treeUri, takeFlags);
                // persistable uri
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                // A tree with no name is treated as unusable and brings up the retry dialog;
                // otherwise its URI string and name are saved through ExternalStorageHelper.
                DocumentFile documentFile = DocumentFile.fromTreeUri(getApplicationContext(), treeUri);
                if (documentFile.getName() == null) {
                    requestPermission(true);
                    return;
                } else {
                    ExternalStorageHelper.saveStoragePaths(getApplicationContext(),
                            documentFile.getUri().toString(), documentFile.getName());
                }
            } else {
                // A cancelled or failed pick only shows a toast before the shared finish() below.
                ToastUtils.showToast(this, getString(R.string.home_mobile_external_access_back_press));
            }
            // Runs for both OK and cancel; only the retry paths above return before it.
            finish();
        }
    }
}
