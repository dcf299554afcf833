/*
 * Runs one settings query on whichever thread calls execute, against a SettingsStore reached
 * through a weak reference, and can hand the result to the main thread. execute resolves the store
 * and calls the subclass's query only when the store is present and ready. Any exception is logged
 * and leaves the result null. With posting on, a Runnable on a main-looper Handler passes the
 * result first to the callback, then to onResult, and only afterwards releases the callback, the
 * pending handler messages and the store reference. With posting off it releases at once. Because
 * execute clears the reference it was given, each reference serves a single run.
 */
package cn.norvavio.pdf.share.database;

import android.os.Handler;
import android.os.Looper;

import app.io.AppLog;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.ref.WeakReference;

/**
 * 执行数据库查询，可选地把结果投递到主线程回调.
 */
public abstract class AsyncQueryTask<V> {

    private static final String TAG = "c";

    private ResultCallback<V> resultCallback;

    private final boolean postToMain;

    private WeakReference<Handler> handlerRef;

    protected AsyncQueryTask() {
        this(null, true);
    }

    protected AsyncQueryTask(ResultCallback<V> callback) {
        this(callback, true);
    }

    private AsyncQueryTask(ResultCallback<V> callback, boolean postToMain) {
        this.postToMain = postToMain;
        // A callback is kept only when posting is on, because the non-posting path never invokes
        // it.
        this.resultCallback = postToMain ? callback : null;
    }

    protected AsyncQueryTask(boolean postToMain) {
        this(null, postToMain);
    }

    static String getLogTag() {
        return TAG;
    }

    private void release() {
        if (resultCallback != null) resultCallback = null;
        if (handlerRef != null) {
            if (handlerRef.get() != null) {
                handlerRef.get().removeCallbacksAndMessages(null);
            }
            handlerRef.clear();
        }
    }

    private Handler getHandler() {
        if (handlerRef == null || handlerRef.get() == null) {
            // A new main-looper Handler is made whenever none exists or its weak reference has
            // been cleared, so posted work always runs on the UI thread.
            handlerRef = new WeakReference<>(new Handler(Looper.getMainLooper()));
        }
        return handlerRef.get();
    }

    /**
     * 查询
     */
    public abstract V query(SettingsStore appDb);

    public void onResult(SettingsStore appDb, V result) {
    }

    /**
     * 查询结果回调, 接受查询结果
     */
    public interface ResultCallback<T> {
        void accept(T result);
    }

    protected void execute(final WeakReference<SettingsStore> ref) {
        V result = null;
        try {
            SettingsStore appStore = ObjectUtil.getReferent(ref);
            if (appStore != null && appStore.isReady()) {
                result = query(appStore);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.getLocalizedMessage());
        }

        if (postToMain) {
            // Copied to a final local so the anonymous Runnable can capture it; it is null when
            // the store was gone or not ready, or when the query threw.
            final V tmpResult = result;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (resultCallback != null) {
                            resultCallback.accept(tmpResult);
                        }
                        onResult(ref.get(), tmpResult);
                    } catch (Exception e) {
                        AppLog.warn(getLogTag(), e.getLocalizedMessage());
                    }

                    release();
                    ref.clear();
                }
            });
        } else {
            release();
            ref.clear();
        }
    }
}
