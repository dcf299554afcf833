package cn.norvavio.pdf.document.pageloader;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Runs the Dropbox account call off the main thread and delivers either the result or the caught
 * error to the listener on the main thread.
 */
public class PageLoadTask extends AsyncTask<Void, Void, FullAccount> {

    private final DbxClientV2 client;
    private final ResultListener listener;

    private Exception error;

    public PageLoadTask(DbxClientV2 client, ResultListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return client.users().getCurrentAccount();
        } catch (DbxException e) {
            // The error is kept in a field because doInBackground can only return the result.
            // onPostExecute checks it first, so a null result with no error still goes to
            // onSuccess.
            this.error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FullAccount accountInfo) {
        super.onPostExecute(accountInfo);
        if (null != this.error) {
            listener.onError(error);
        } else {
            listener.onSuccess(accountInfo);
        }
    }

    public interface ResultListener {
        void onSuccess(FullAccount account);

        void onError(Exception e);
    }
}
