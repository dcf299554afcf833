/*
 * Base for cloud-control sources that answer key lookups with typed values, each backed by its own
 * SharedPreferencesCache named by getTag(). Subclasses implement fetchRemote, and getRemote wraps
 * it: it rejects main-thread callers, delegates the lookup, and reposts the subclass result to the
 * main looper through a lazily created Handler. Two shared instances are exposed through a lazily
 * loaded holder. Readiness here means only that the store's init(Context) has run.
 */
package cn.norvavio.pdf.share.cloudcontrol.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlListener;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlProvider;
import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class BaseCloudControl {
    protected final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * getTag() is called here during base-class construction, before any subclass field is
     * assigned, so an implementation must return a value that does not depend on its own fields.
     */
    private final CloudControlProvider store = new SharedPreferencesCache(getTag());
    /**
     * Held softly, so getHandler rebuilds a main-looper Handler whenever the previous one has been
     * collected.
     */
    private SoftReference<Handler> handlerRef;

    BaseCloudControl() {
    }

    // Delivers the result on the main thread
    private <T> void notifySuccess(@Nonnull final CloudControlListener<T> listener, @Nonnull final T result) {
        getHandler().post(() -> {
            ObjectUtil.requireNonNull(listener, "PDFCloudControlListener can't be null");
            ObjectUtil.requireNonNull(result);
            listener.onSuccess(result);
        });
    }

    public static BaseCloudControl getFirebase() {
        return Holder.firebase;
    }

    public static BaseCloudControl getLocal() {
        return Holder.local;
    }

    @Nullable
    public abstract <T> T getValue(@Nonnull String key, @Nonnull T defaultValue);

    @Nonnull
    public abstract String getTag();

    @CallSuper
    public void init(@Nonnull Context context) {
        getStore().init(context);
    }

    public final <T> void getRemote(@Nonnull final String key, @Nonnull final T defaultValue, @Nullable Map<String, Object> dependence, @Nonnull final CloudControlListener<T> listener) {
        // fetchRemote may block, as the Firebase version does while waiting on its semaphore, so
        // callers must be on a worker thread.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            throw new RuntimeException("Get remote value can't run in main thread");
        }
        ObjectUtil.requireNonNull(defaultValue, "Value can't be null");
        // The subclass may call back on any thread, so notifySuccess moves delivery onto the main
        // thread.
        fetchRemote(key, defaultValue, dependence, result -> {
            ObjectUtil.requireNonNull(listener, "Listener can't be null");
            notifySuccess(listener, result);
        });
    }

    public abstract boolean isSupported(@Nonnull Class<?> clazz);

    protected final Handler getHandler() {
        if (handlerRef == null || handlerRef.get() == null) {
            handlerRef = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }
        return handlerRef.get();
    }

    abstract <T> void fetchRemote(@Nonnull String key, @Nonnull T value, @Nullable Map<String, Object> dependence, @Nonnull final CloudControlListener<T> listener);

    @Nonnull
    public Map<String, Object> getDefaultValues() {
        return Collections.unmodifiableMap(Collections.emptyMap());
    }

    @Nonnull
    public final CloudControlProvider getStore() {
        return store;
    }

    public final boolean isReady() {
        return getStore().isInitialized();
    }

    /**
     * The two instances are built on first access to getFirebase or getLocal, because the JVM
     * initializes this class then and only once.
     */
    private static final class Holder {
        private static BaseCloudControl firebase = new FirebaseCloudControl();
        private static BaseCloudControl local = new LocalCloudControl();
    }
}
