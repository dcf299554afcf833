/*
 * AsyncTask that prepares a download of a cloud item into a local directory. doInBackground
 * creates the directory if needed and asks GoogleDriveHolder for a Drive client, and onPostExecute
 * sends either the stored error or the success to the callback.
 */
package cn.norvavio.pdf.cloud.download;

import android.os.AsyncTask;

import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveHolder;

import java.io.File;
import java.io.IOException;

public class DownloadTask2 extends AsyncTask<Void, Void, File> {
    private DownloadCallback callback;

    /**
     * Written on the worker thread and read in onPostExecute, so an error is reported on the main
     * thread.
     */
    private Exception error;
    private String path;
    private boolean succeeded;
    private CloudFile item;

    public DownloadTask2(String downloadPath, CloudFile item, DownloadCallback callback) {
        this.callback = callback;
        this.item = item;
        this.path = downloadPath;
    }

    @Override
    protected File doInBackground(Void... args) {

        // Returns early if cancel() came first; AsyncTask then calls onCancelled instead of
        // onPostExecute.
        if (isCancelled()) {
            return null;
        }

        File dst = new File(path);
        if (!dst.exists() || !dst.isDirectory()) {
            dst.mkdirs();
        }

        File downloadedFile = new File(dst, item.getFileName());

        // An IOException from getting the Drive client is kept in error and later reported through
        // onError.
        try {
            GoogleDriveHolder.getInstance().getDrive();
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
            return null;
        }

        throw new NullPointerException();
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        // An error takes precedence. Success needs succeeded set and the task not cancelled;
        // otherwise nothing is reported.
        if (error != null) {
            callback.onError(error);
        } else if (succeeded && !isCancelled()) {
            callback.onSuccess(file);
        }
    }

}
