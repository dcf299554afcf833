package cn.norvavio.pdf.document.pageloader;

import android.os.AsyncTask;

import c.c.a.a0.n.c_2;
import c.c.a.h;

/**
 * Runs the loader call off the main thread and delivers either the result or the caught error to
 * the listener on the main thread.
 */
public class PageLoadTask extends AsyncTask<Void, Void, c_2> {

    private final c.c.a.a0.a_2 loader;
    private final ResultListener listener;

    private Exception error;

    public PageLoadTask(c.c.a.a0.a_2 loader, ResultListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    protected c_2 doInBackground(Void... params) {
        try {
            return loader.b().a();
        } catch (h e) {
            // The error is kept in a field because doInBackground can only return the result.
            // onPostExecute checks it first, so a null result with no error still goes to
            // onSuccess.
            this.error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(c_2 accountInfo) {
        super.onPostExecute(accountInfo);
        if (null != this.error) {
            listener.onError(error);
        } else {
            listener.onSuccess(accountInfo);
        }
    }

    public interface ResultListener {
        void onSuccess(c_2 entries);

        void onError(Exception e);
    }
}
