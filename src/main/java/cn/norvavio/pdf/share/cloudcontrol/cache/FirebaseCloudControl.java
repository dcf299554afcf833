/*
 * Serves typed config values from Firebase Remote Config, combining a per-key in-memory cache with
 * the persistent store inherited from the base class. Each requested default is first registered
 * in pending, either primitives by key or other objects flattened to field keys, and pushed to
 * Remote Config as defaults. fetchRemote serializes callers with a one-permit semaphore, fetches
 * and activates remote values, and then sets ready. Later lookups resolve pending keys against the
 * activated values, cache the result and write it to the store. Until ready is true, getValue
 * returns null and fetchRemote reports the default unchanged.
 */
package cn.norvavio.pdf.share.cloudcontrol.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import base.lib.core.DebugConfig;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlListener;
import cn.norvavio.pdf.share.cloudcontrol.FieldMapper;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

final class FirebaseCloudControl extends BaseCloudControl {
    /**
     * Synchronized because lookups and fetch callbacks can reach it from different threads.
     */
    private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Not a synchronized map; putPending and resolve guard it by locking on the map itself.
     */
    private final Map<String, Object> pending = new HashMap<>();
    private final Semaphore fetchSemaphore = new Semaphore(1);
    private FirebaseRemoteConfig remoteConfig;

    FirebaseCloudControl() {
    }

    private Boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    /**
     * Runs while the fetch permit is held. When ready, the resolved value goes to the memory cache
     * and the store before the listener sees it; otherwise the listener gets the default and
     * nothing is stored.
     */
    private <T> void notifyResult(@Nonnull String key, @Nonnull T defaultValue, @Nonnull CloudControlListener<T> listener) {
        if (DebugConfig.debug) {
            Log.d("PDFCloudControl", "Status: " + String.valueOf(ready.get()));
        }
        if (ready.get()) {
            Object result = resolve(key, defaultValue);
            if (DebugConfig.debug) {
                Log.d("PDFCloudControl", "Success to save: " + key + "(" + defaultValue + ")");
            }
            ObjectUtil.requireNonNull(result);
            cache.put(key, result);
            getStore().putValue(key, result);
            listener.onSuccess((T) result);
        } else {
            listener.onSuccess(defaultValue);
        }
    }

    // Registers the value (or the fields of an object) as remote config defaults
    private <T> void putPending(String key, T value) {
        synchronized (pending) {
            // Example: key "timeout" with Integer 30 adds one entry under "timeout"; a settings
            // object instead adds one entry per field from FieldMapper.toMap, and the key is
            // ignored.
            if (FieldMapper.isSupportedType(value.getClass())) {
                if (key.isEmpty()) {
                    throw new RuntimeException("You maybe want to get the base type, but the key is null");
                }
                pending.put(key, value);

            } else {
                pending.putAll(FieldMapper.toMap(value));
            }
            // Before init, remoteConfig is null and defaults only accumulate; the next putPending
            // after init pushes the whole map at once.
            if (remoteConfig != null) {
                remoteConfig.setDefaults(pending);
            }
        }
    }

    private byte[] getBytes(String key) {
        return remoteConfig.getByteArray(key);
    }

    private Double getDouble(String key) {
        return remoteConfig.getDouble(key);
    }

    // Replaces every pending default with the fetched remote value
    private <T> T resolve(String key, T defaultValue) {
        // Each pending entry's type picks the getter, so after this loop int and long defaults
        // hold Long, float and double hold Double, and a blank remote string or null byte array
        // keeps its default.
        if (ready.get() && remoteConfig != null) {
            synchronized (pending) {
                for (String k : pending.keySet()) {
                    Object v = pending.get(k);
                    if (v == null) {
                        if (DebugConfig.debug) {
                            Log.e("PDFCloudControl", pending + " error: " + k + "'s value is null");
                        }
                        continue;
                    }
                    if (FieldMapper.isBooleanType(v.getClass())) {
                        pending.put(k, getBoolean(k));

                    } else if (FieldMapper.isStringType(v.getClass())) {
                        // An empty remote string is treated as absent, so the registered default
                        // stays in place.
                        String s = getString(k);
                        if (s != null && s.length() > 0) {
                            pending.put(k, s);
                        }

                    } else if (FieldMapper.isByteArrayType(v.getClass())) {
                        byte[] bytes = getBytes(k);
                        if (bytes != null) {
                            pending.put(k, bytes);
                        }

                    } else if (FieldMapper.isDoubleType(v.getClass()) || FieldMapper.isFloatType(v.getClass())) {
                        // Float and double defaults both become Double here; the requested Float
                        // is narrowed back further down.
                        pending.put(k, getDouble(k));

                    } else {
                        // Int and long defaults both become Long; a char default throws, and any
                        // other type is left untouched.
                        if (FieldMapper.isIntType(v.getClass()) || FieldMapper.isLongType(v.getClass())) {
                            pending.put(k, getLong(k));
                        }
                        if (FieldMapper.isCharType(v.getClass())) {
                            throw new IllegalArgumentException("Firebase can't support char type");
                        }
                    }
                }
                // Example: default Integer 5 with remote 12 stored as Long 12 returns Integer 12,
                // and a Long default gets the Long directly. For a non-simple default, its fields
                // are overwritten in place from pending and the same instance is returned.
                if (FieldMapper.isSupportedType(defaultValue.getClass())) {
                    Object value = pending.get(key);
                    if (defaultValue instanceof Integer && value instanceof Number) {
                        return (T) Integer.valueOf(((Number) value).intValue());
                    }
                    if (defaultValue instanceof Float && value instanceof Number) {
                        return (T) Float.valueOf(((Number) value).floatValue());
                    }
                    return (T) value;

                } else {
                    FieldMapper.fillObject(pending, defaultValue);
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    private Long getLong(String key) {
        return remoteConfig.getLong(key);
    }

    private String getString(String key) {
        return remoteConfig.getString(key);
    }

    @Nullable
    @Override
    public <T> T getValue(@Nonnull String key, @Nonnull T defaultValue) {
        putPending(key, defaultValue);
        // Before the first successful fetch this returns null rather than the default, so callers
        // must handle null.
        if (ready.get()) {
            // A cached key is returned without consulting Remote Config again.
            if (cache.containsKey(key)) {
                if (DebugConfig.debug) {
                    Log.d("PDFCloudControl", "Firebase get cache0: " + key + "(" + cache.get(key) + ")");
                }
                return (T) Objects.requireNonNull(cache.get(key));
            }
            Object result = resolve(key, defaultValue);
            if (DebugConfig.debug) {
                Log.d("PDFCloudControl", "Success to save: " + key + "(" + defaultValue + ")");
            }
            ObjectUtil.requireNonNull(result);
            cache.put(key, result);
            getStore().putValue(key, result);
            if (DebugConfig.debug) {
                Log.d("PDFCloudControl", "Firebase get cache1: " + key + "(" + cache.get(key) + ")");
            }
            return (T) result;
        }
        return null;
    }

    @Nonnull
    @Override
    public String getTag() {
        return "_t_firebase";
    }

    @Override
    public void init(@Nonnull Context context) {
        super.init(context);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setDeveloperModeEnabled(!DebugConfig.cacheDisabled);
        remoteConfig.setConfigSettings(builder.build());
    }

    @Override
    public boolean isSupported(@Nonnull Class<?> clazz) {
        // Three checks in turn: the memory cache keyed by class name, then an unexpired store
        // entry under that name, then, once fetched, whether any declared field's key has a value
        // whose source is the remote side rather than a default.
        if (!cache.isEmpty() && cache.containsKey(clazz.getName())) {
            return true;
        }
        if (getStore().hasValue(clazz.getName()) && getStore().isValueCached(clazz.getName())) {
            return true;
        }
        if (ready.get()) {

            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String key = FieldMapper.getFieldKey(field);

                if (remoteConfig.getValue(key).getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    <T> void fetchRemote(@Nonnull final String key, @Nonnull final T defaultValue, @Nullable Map<String, Object> dependence, @Nonnull final CloudControlListener<T> listener) {
        putPending(key, defaultValue);

        // Only one fetch runs at a time; the permit is released once the listener has been called
        try {
            // If interrupted, the thread's interrupt flag is restored and the wait repeats
            // uninterruptibly, so the code below always runs holding the permit.
            fetchSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            fetchSemaphore.acquireUninterruptibly();
        }

        if (!ready.get()) {
            if (DebugConfig.debug) {
                Log.d("PDFCloudControl", "Firebase start request and cache time is: " + (getStore().getInitializationTime() / 1000));
            }

            // The store's net time is in milliseconds and is passed as seconds of cache
            // expiration, for example 3600000 ms becomes 3600.
            Task<Void> voidTask = remoteConfig.fetch(getStore().getInitializationTime() / 1000);
            voidTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Activation must precede ready.set(true), otherwise resolve would read the
                    // previously active values.
                    remoteConfig.activateFetched();
                    if (DebugConfig.debug) {
                        Log.d("PDFCloudControl", "Firebase request success");
                    }
                    ready.set(true);
                    try {
                        notifyResult(key, defaultValue, listener);
                    } finally {
                        fetchSemaphore.release();
                    }
                }
            });
            voidTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (DebugConfig.debug) {
                        Log.w("PDFCloudControl", "Firebase request fail", e);
                    }
                    // ready stays false, so the listener gets the default and the next fetchRemote
                    // tries the network again.
                    ready.set(false);
                    notifyResult(key, defaultValue, listener);
                    fetchSemaphore.release();
                }
            });

        } else {
            // Already fetched, so no network call is made and the value resolves from the
            // activated config.
            notifyResult(key, defaultValue, listener);
            fetchSemaphore.release();
        }
    }
}
