/*
 * Runs a batch of PromoItem steps off the main thread in the order given and stops at the first
 * one whose execute() returns false. It then reports success or failure to the ResultCallback on
 * the main thread.
 */
package cn.norvavio.pdf.viewer.save;

import android.os.AsyncTask;

import cn.norvavio.pdf.viewer.save.stamp.PromoItem;

public class SaveAsTask extends AsyncTask<PromoItem, Void, Boolean> {
    private ResultCallback callback;

    @Override
    protected Boolean doInBackground(PromoItem... items) {
        for (PromoItem item : items) {
            if (!item.execute()) {
                // 如果有一次执行失败则终止所有task
                return false;
            }
        }
        return true;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // setCallback must be called before execute(), because callback is used here without a
        // null check.
        if (result) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    public interface ResultCallback {
        void onSuccess();
        void onFailure();
    }
}
