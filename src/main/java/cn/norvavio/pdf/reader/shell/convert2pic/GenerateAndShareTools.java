/*
 * Runs one export and share pass. It checks a ConvertConfig, shows a progress dialog, wraps the
 * caller's callback and submits the config to Convert2PicManager. On success it opens a share
 * sheet for the produced image files. The activity is held through a SoftReference, and dialog
 * dismissal and sharing are posted to MainThreadHandler. release undoes pending work and cancels
 * all manager jobs.
 */
package cn.norvavio.pdf.reader.shell.convert2pic;

import android.app.Activity;
import android.support.annotation.NonNull;

import app.io.AppLog;
import app.io.FileUtils;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareManager;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.common.widget.progress.ProgressDialog;
import cn.norvavio.pdf.viewer.common.dialog.progress.ProgressDialogManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * share generated pictures.
 *
 */

public class GenerateAndShareTools {

    private static final String TAG = "GenerateAndShareTools";
    /**
     * Kept so pending posts can be removed. Each dismiss overwrites progressDismissTask, so only
     * the latest one can be cancelled.
     */
    private Runnable progressDismissTask = null;
    private Runnable shareTask = null;
    private SoftReference<Activity> activityRef = null;

    public GenerateAndShareTools(@NonNull Activity activity) {
        activityRef = new SoftReference<>(activity);
    }
    /**
     * 释放一些相关资源.
     */
    public void release() {
        // The pending dismiss is cancelled before a new one is posted, then manager jobs are
        // cancelled and the activity reference is cleared.
        cancelDismissTask();
        dismissProgressDialog();
        Convert2PicManager.getInstance().cancelAll();
        activityRef.clear();
    }

    /**
     * share with params.
     * @param config our config
     */
    public void share(
        final ConvertConfig config) {
        // Same flow as shareWithCallback, with no outside listener.
        shareWithCallback(config, null);
    }

    /**
     * share with callback.
     * @param config our config
     * @param webCallback web callback
     */
    public void shareWithCallback(final ConvertConfig config,
                                  final ConvertResultCallback webCallback) {
        // An empty or missing page list shows a toast and returns. No dialog is shown and nothing
        // is submitted.
        boolean legal = validateArguments(config);
        //这里弹框提示
        if (!legal) {
            Activity activity = activityRef.get();
            if (activity != null) {
                ToastUtils.showShort(activity.getBaseContext(), R.string.pdf_convert_pic_re_select_toast);
            }
            return;
        }
        prepareArguments(config);
        // This callback runs the caller's callback first, then closes the progress dialog. After
        // either outcome it clears the callback on the manager's config.
        config.setCallback(new ConvertResultCallback<List<File>>() {
            @Override
            public void onCancel() {
                if (webCallback != null) {
                    webCallback.onCancel();
                }
                dismissProgressDialog();
                Convert2PicManager.getInstance().getConfig().setCallback(null);
            }

            @Override
            public void onSuccess(List<File> shareFiles) {
                if (webCallback != null) {
                    webCallback.onSuccess(shareFiles);
                }
                dismissProgressDialog();
                // getBaseActivity returns null unless the activity is still referenced and is a
                // BaseFragmentActivity; shareFiles then logs and stops.
                shareFiles(getBaseActivity(), shareFiles);
                Convert2PicManager.getInstance().getConfig().setCallback(null);
            }

        });
        // The dialog is shown before submitting, so a quick result can dismiss it.
        showProgressDialog();
        Convert2PicManager.getInstance().submitConfig(config);
    }

    /**
     * Each file must exist; a single missing file stops the whole share. A share still pending is
     * removed first, so only the newest set is posted.
     */
    private void shareFiles(final Activity activity, final List<File> files) {
        if (files == null || files.isEmpty() || activity == null || activity.isFinishing()) {
            AppLog.error(TAG, "Ignore , shareDialog: the files is null or empty or finish");
            return;
        }
        for (File item : files) {
            if (!FileUtils.fileExists(item.getPath())) {
                AppLog.error(TAG, "Ignore , shareDialog: the file is not exist , " + item.getPath());
                return;
            }
        }
        if (shareTask != null) {
            MainThreadHandler.getInstance().removeCallback(shareTask);
        }
        shareTask = new Runnable() {
            @Override
            public void run() {
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder(activity);
                // Files are shared as images directly, without the system chooser.
                builder.setMimeType("image/*");
                builder.setFiles(files);
                builder.setUseChooser(false);
                builder.build().showDefault();
            }
        };
        MainThreadHandler.getInstance().post(shareTask);
    }

    private void cancelDismissTask() {
        if (progressDismissTask != null) {
            MainThreadHandler.getInstance().removeCallback(progressDismissTask);
        }
        progressDismissTask = null;
    }

    /**
     * Dismissal goes through the main-thread handler. A missing dialog or a failed cast is logged
     * and ignored.
     */
    private void dismissProgressDialog() {
        // 通过全局的handler关闭进度框.
        progressDismissTask = new Runnable() {
            @Override
            public void run() {
                try {
                    ProgressDialog progressBar = (ProgressDialog)
                                                     ProgressDialogManager.getInstance().getDialog(12);
                    progressBar.dismiss();
                } catch (Exception e) {
                    AppLog.debugWithThrowable(TAG, "Ignore progressBar.dismiss ", e);
                }
            }
        };
        MainThreadHandler.getInstance().post(progressDismissTask);
    }

    /**
     * Shown on the calling thread; failures are logged only.
     */
    private void showProgressDialog() {
        try {
            ProgressDialog progressBar = (ProgressDialog)
                                             ProgressDialogManager.getInstance().getDialog(12);
            progressBar.show();
        } catch (Exception e) {
            AppLog.debugWithThrowable(TAG, "Ignore showProgressBar ", e);
        }
    }


    /**
     * Returns null when the reference is cleared or the activity is not a BaseFragmentActivity.
     */
    private BaseFragmentActivity getBaseActivity() {
        BaseFragmentActivity activity;
        if (activityRef != null && activityRef.get() != null) {
            Activity target = activityRef.get();
            if (target instanceof BaseFragmentActivity) {
                activity = ((BaseFragmentActivity) target);
            } else {
                AppLog.error(TAG, "onBackClicked: getActivity is null");
                return null;
            }
        } else {
            AppLog.error(TAG, "onBackClicked: getActivity is null");
            return null;
        }
        return activity;
    }

    private void prepareArguments(ConvertConfig config) {
        if (config.isVisible() && (config.getFooterImagePath() == null || config.getTextLines() == null)
                && config.getTextLines() == null) {
            config.getTextLines();
        }
    }

    /**
     * The only check is that the page list is non-null and non-empty.
     */
    private boolean validateArguments(ConvertConfig config) {
        // 校验pageIndexs
        if (config.getPageIndexList() == null || config.getPageIndexList().isEmpty()) {
            AppLog.debug(TAG, "checkIllegalArguments error ,PageIndexList is empty ");
            return false;
        }
        return true;
    }
}
