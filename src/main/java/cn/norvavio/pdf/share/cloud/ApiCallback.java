package cn.norvavio.pdf.share.cloud;

import android.content.Context;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

/**
 * OneDrive callback that forwards success and failure to onSuccess and onFailure; subclasses
 * override whichever pair they prefer. An unhandled failure is shown as a toast.
 */
public abstract class ApiCallback<T> implements ICallback<T> {
    protected final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    @Override
    public void success(T result) {
        onSuccess(result);
    }

    @Override
    public void failure(ClientException error) {
        onFailure(error);
    }

    public void onSuccess(T result) {
    }

    public void onFailure(ClientException error) {
        if (context != null && error != null && error.getMessage() != null) {
            cn.norvavio.pdf.share.util.ToastUtils.showShort(context, error.getMessage());
        }
    }
}
