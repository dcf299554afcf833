/*
 * Runs as a dialog-style activity that downloads one CloudFile into a local directory, then opens
 * it or returns its path. onPermissionsReady reads the intent extras, and onPermissionGranted
 * checks the network, creates the directory, and reuses a file already present under the same
 * name. Otherwise it picks a DownloadTask method by the file's auth drive type. Progress arrives
 * through the DownloadCallback methods or through progressSubscriber; both use updateProgress and,
 * on success, returnDownloadedPath. onDestroy cancels by download URL and releases the task.
 */
package cn.norvavio.pdf.cloud;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.cloud.binding.CloudLoadingBinding;
import cn.norvavio.pdf.cloud.download.DownloadCallback;
import cn.norvavio.pdf.cloud.download.DownloadSubscriber;
import cn.norvavio.pdf.cloud.download.DownloadTask;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.cloud.entity.DownloadProgress;
import cn.norvavio.pdf.cloud.file.FileActions;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.cloud.client.DropboxClientHolder;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.IOException;

@Route(path = "/cloud/document/DownloadDialog")
public class DownloadDialog extends BaseActivity implements DownloadCallback {
    private CloudLoadingBinding binding;
    private String localPath;
    private CloudFile cloudFile;
    private DownloadTask downloadTask;
    /**
     * Read from the "localFile" extra, which defaults to false; it is unboxed in onComplete.
     */
    private Boolean isLocalFile;
    /**
     * Used for drive types 0 and 2. progress is inherited from DownloadSubscriber and supplies the
     * file name.
     */
    private DownloadSubscriber progressSubscriber =
            new DownloadSubscriber() {
                @Override
                public void onNext(DownloadProgress progressInfo) {
                    super.onNext(progressInfo);
                    // Byte counts are converted to KB by integer division, e.g. 5000 bytes gives
                    // 4.
                    updateProgress(
                            progressInfo.getDownloaded() / 1024, progressInfo.getTotal() / 1024);
                }

                @Override
                public void onComplete() {
                    // Nothing happens if progress is null. The path is joined by plain
                    // concatenation, so "/sdcard/dl/" and "a.pdf" give "/sdcard/dl/a.pdf". For a
                    // local file the dialog instead returns RESULT_OK with "closed" set to false.
                    if (progress != null) {
                        if (!isLocalFile) {
                            String absolutePath = localPath + progress.getFileName();
                            returnDownloadedPath(absolutePath);
                        } else {
                            Intent data = new Intent();
                            data.putExtra("closed", false);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    Analytics.logEventWithParam(
                            "cloud",
                            "download_error",
                            getString(R.string.als_wps_cloud_one_drive));
                    // The partial file "<name>.download" in localPath is removed before the dialog
                    // closes.
                    deleteAndFinish(new File(localPath, progress.getFileName() + ".download"));
                }
            };

    private void downloadWithAccount() {
        // Drive type 3 downloads through the Dropbox client, with this activity as the callback.
        downloadTask.downloadWithClient(
                cloudFile, localPath, DropboxClientHolder.getClient(), this);
    }

    private void downloadDirect() {
        downloadTask.downloadDirectly(cloudFile, localPath, this);
    }

    private void downloadWithProgress() {
        downloadTask.downloadWithSubscriber(cloudFile, localPath, progressSubscriber);
    }

    private void resumeDownload() {
        downloadTask.resumeWithSubscriber(cloudFile, localPath, progressSubscriber);
    }

    private void updateProgress(long downloaded, long sum) {
        // A zero total returns early to avoid dividing by zero. Otherwise the percentage is
        // downloaded * 100 / sum, e.g. 512 of 2048 gives 25, and the label reads "512Kb/2048KB".
        if (sum == 0) return;
        final long progress = downloaded * 100 / sum;
        MainThreadHandler.getInstance()
                .postDelayed(
                        () -> {
                            binding.progressBar.setMax(100);
                            binding.progressBar.setProgress((int) progress);
                            binding.loadingSize.setText(
                                    String.format("%sKb/%sKB", downloaded, sum));
                        },
                        5);
    }

    private void deleteAndFinish(File file) {
        NetworkUtils.checkNetworkAvailable(getApplication(), true);
        // The file is deleted only if it exists, and the dialog finishes in every case.
        if (file != null && file.exists()) {
            file.delete();
        }
        finish();
    }

    private void returnDownloadedPath(String path) {
        // In the converter flavor the path goes back as result code 100 under "_converter_path";
        // otherwise the PDF reader opens it. The dialog finishes either way.
        if (AppFlavorUtil.isConverter(this)) {
            Intent intent = new Intent();
            intent.putExtra("_converter_path", path);
            setResult(100, intent);
        } else {
            FileActions.openPdfReader(this, path);
        }
        finish();
    }

    @Override
    protected void onPermissionGranted() {
        // With no network the dialog closes without starting a download.
        if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
            finish();
            return;
        }
        final File dir = new File(localPath);
        if (!dir.isDirectory() || !dir.exists()) dir.mkdirs();
        final File cloudFileExist = new File(dir, cloudFile.getFileName());
        // A file with the same name already in the directory is used as is, and no download
        // starts.
        if (cloudFileExist.exists()) {
            returnDownloadedPath(cloudFileExist.getAbsolutePath());
        } else {
            // 0 resumes with progressSubscriber, 1 downloads directly with this callback, 2
            // downloads with progressSubscriber, and 3 uses the Dropbox client. Any other value
            // starts nothing and leaves the dialog open.
            switch (cloudFile.getAuthDriveType()) {
                case 0: // For wps file
                    resumeDownload();
                    break;
                case 1: // Direct download
                    downloadDirect();
                    break;
                case 2: // Subscriber with progress return
                    downloadWithProgress();
                    break;
                case 3:
                    downloadWithAccount();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPermissionsReady() {
        // onPermissionGranted and the callbacks below read the fields set here.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cloud_download_dialog);
        localPath = getIntent().getStringExtra("FILEPATH");
        cloudFile = (CloudFile) getIntent().getSerializableExtra("cloudFile");
        isLocalFile = getIntent().getBooleanExtra("localFile", false);
        downloadTask = new DownloadTask();
        binding.cancelButton.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // Cancel goes through the failure path: the target file is deleted, a
                        // toast is shown, and the dialog finishes.
                        onDownloadFailed(new IOException());
                    }
                });
        // Touches outside the dialog do not close it.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onProgress(long progress) {
        // The total is the file size divided by 1024, while progress is passed on as received.
        updateProgress(progress, cloudFile.getSize() / 1024);
    }

    @Override
    public void onDownloadSuccess(File file) {
        returnDownloadedPath(file.getAbsolutePath());
    }

    @Override
    public void onDownloadFailed(Exception e) {
        // This deletes the file under its final name, not the ".download" name used in the
        // subscriber's onError.
        final File localDir = new File(localPath);
        final File localFile = new File(localDir, cloudFile.getFileName());
        if (localFile.exists()) {
            localFile.delete();
        }
        ToastUtils.showLong(
                getApplication(),
                getApplication().getResources().getString(R.string.public_download_fail));
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cloudFile != null) {
            // The pending download is cancelled by its URL before the task is released.
            downloadTask.cancelDownload(cloudFile.getDownLoadUrl());
        }
        if (downloadTask != null) {
            downloadTask.release();
        }
    }
}
