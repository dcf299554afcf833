/*
 * Persists cloud-control values in a SharedPreferences file named by the owner's tag, together
 * with a timestamp file written on every put and a file of JSON-encoded integer-to-string maps.
 * Simple types go into the matching typed preference, while byte arrays and other objects are
 * stored as Gson JSON strings; getValue reverses this from a requested class. A value counts as
 * cached while its save time plus the configured net time lies in the future. init must run first,
 * because the file accesses go through getContext, and unless caching is disabled init also
 * registers a local broadcast that wipes all three files.
 */
package cn.norvavio.pdf.share.cloudcontrol.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import base.lib.core.DebugConfig;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlProvider;
import cn.norvavio.pdf.share.cloudcontrol.FieldMapper;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

final class SharedPreferencesCache implements CloudControlProvider {

    private final Gson gson = new Gson();
    private final String prefsName;
    private Context context;

    SharedPreferencesCache(@Nonnull String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * The receiver that calls this is only registered when caching is enabled, and the same flag
     * is checked again here.
     */
    private void clearAll() {
        if (DebugConfig.cacheDisabled) {
            return;
        }
        getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
        getContext().getSharedPreferences("_pdf_c_c_t_sp", Context.MODE_PRIVATE).edit().clear().apply();
        getContext().getSharedPreferences("_pdf_c_c_v_sp", Context.MODE_PRIVATE).edit().clear().apply();

        if (DebugConfig.debug) {
            Log.w("PDFCloudControl", "Clear all data");
        }
    }

    private long getExpireTime(@Nullable String key) {
        // Example: saved at 1,000,000 ms with a net time of 3,600,000 ms gives 4,600,000. A key
        // never saved reads 0, so its expiry equals the net time alone.
        return getContext().getSharedPreferences("_pdf_c_c_t_sp", Context.MODE_PRIVATE).getLong(key, 0) + getInitializationTime();
    }

    private void saveTimestamp(@Nullable String key) {
        getContext().getSharedPreferences("_pdf_c_c_t_sp", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis())
                .apply();
    }

    @Nullable
    @Override
    public <T> T getValue(@Nonnull String key, @Nonnull Class<?> clazz) {
        // Null input is logged and answered with null instead of throwing, despite the
        // annotations.
        if (key == null || clazz == null) {
            if (DebugConfig.debug) {
                Log.e("PDFCloudControl", "key or appendObject object is null");
            }
            return null;
        }
        T value = null;
        // An absent key yields null, never a typed default such as false or 0.
        if (!hasValue(key)) {
            return value;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (FieldMapper.isSupportedType(clazz)) {
            if (FieldMapper.isBooleanType(clazz)) {
                value = (T) Boolean.valueOf(preferences.getBoolean(key, false));

            } else if (FieldMapper.isIntType(clazz)) {
                value = (T) Integer.valueOf(preferences.getInt(key, 0));

            } else if (FieldMapper.isStringType(clazz)) {
                String s = preferences.getString(key, "");
                ObjectUtil.requireNonNull(s);
                value = (T) s;

            } else if (FieldMapper.isByteArrayType(clazz)) {
                String s = preferences.getString(key, "");
                value = (T) gson.fromJson(s, byte[].class);

            } else if (FieldMapper.isDoubleType(clazz)) {
                // Doubles are stored as float by putValue, so they come back with float precision,
                // for example 0.1 returns 0.10000000149011612.
                value = (T) Double.valueOf(preferences.getFloat(key, 0f));

            } else if (FieldMapper.isLongType(clazz)) {
                value = (T) Long.valueOf(preferences.getLong(key, 0));

            } else {
                // Reached for any type FieldMapper accepts that none of the branches above
                // handles.
                throw new RuntimeException("Only support simple data type: Boolean, Integer, String, ByteArray, Double, Long, but is " + clazz.getName());
            }

        } else {
            // Objects are stored as JSON strings; a missing or empty string leaves the result
            // null.
            String result = preferences.getString(key, "");
            if (result != null && !result.isEmpty()) {
                value = (T) gson.fromJson(result, clazz);
            }
        }

        return value;
    }

    @Override
    public void init(@Nonnull Context context) {
        // Only the application context is kept, so a passed Activity is not retained.
        this.context = context.getApplicationContext();
        if (!DebugConfig.cacheDisabled) {
            LocalBroadcastManager.getInstance(this.context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    clearAll();
                }
            }, new IntentFilter("_remove_message___"));
        }
    }

    @Override
    public <T> void putValue(@Nonnull String key, @Nonnull T data) {
        if (key == null || data == null) {
            if (DebugConfig.debug) {
                Log.e("PDFCloudControl", "key or appendObject object is null");
            }
            return;
        }
        SharedPreferences.Editor editor = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        if (FieldMapper.isSupportedType(data.getClass())) {
            Class clazz = data.getClass();
            if (FieldMapper.isBooleanType(clazz)) {
                editor.putBoolean(key, (boolean) data);
            }
            if (FieldMapper.isIntType(clazz)) {
                editor.putInt(key, (int) data);
            }
            if (FieldMapper.isStringType(clazz)) {
                editor.putString(key, data.toString());
            }
            if (FieldMapper.isByteArrayType(clazz)) {
                editor.putString(key, gson.toJson(data));
            }
            if (FieldMapper.isDoubleType(clazz)) {
                // SharedPreferences has no double setter, so the value is narrowed to float here.
                editor.putFloat(key, ((Number) data).floatValue());
            }
            if (FieldMapper.isLongType(clazz)) {
                editor.putLong(key, (long) data);
            }

            if (DebugConfig.debug) {
                Log.d("PDFCloudControl", "Success to save: " + key + "(" + data.toString() + ")");
            }
        } else {

            String result = gson.toJson(data);
            editor.putString(key, result);

            if (DebugConfig.debug) {
                Log.d("PDFCloudControl", "Success to save: " + key + "(" + result + ")");
            }
        }
        editor.apply();
        // Every put restarts the key's expiry window checked by isValueCached.
        saveTimestamp(key);
    }

    @Override
    public void putStringMap(@Nonnull String key, @Nonnull Map<Integer, String> map) {
        String result = gson.toJson(map);

        if (DebugConfig.debug) {
            Log.d("PDFCloudControl", "Version: " + result);
        }
        getContext().getSharedPreferences("_pdf_c_c_v_sp", Context.MODE_PRIVATE).edit()
                .putString(key, result)
                .apply();
    }

    @Override
    public boolean isInitialized() {
        return context != null;
    }

    @Override
    public boolean isValueCached(@Nonnull String key) {
        return getExpireTime(key) > System.currentTimeMillis();
    }

    @Override
    public long getInitializationTime() {
        return TemporarySettings.getCloudControlNetTime(getContext());
    }

    @Nonnull
    @Override
    public Map<Integer, String> getStringMap(@Nonnull String key) {
        // Stored apart from the values file; Gson writes integer keys as strings, and the
        // TypeToken reads them back as Integer. A missing entry yields a new empty HashMap.
        String result = getContext().getSharedPreferences("_pdf_c_c_v_sp", Context.MODE_PRIVATE).getString(key, "");

        Map<Integer, String> map;
        if (result != null && !result.isEmpty()) {
            map = gson.fromJson(result, new TypeToken<Map<Integer, String>>() {
            }.getType());
        } else {
            map = new HashMap<>();
        }

        return map;
    }

    @Override
    public boolean hasValue(@Nonnull String key) {
        if (key == null) {
            if (DebugConfig.debug) {
                Log.e("PDFCloudControl", "key  is null");
            }
            return false;
        }

        return getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
    }

    @Nonnull
    @Override
    public Context getContext() {
        Context context = this.context;
        ObjectUtil.requireNonNull(context, "Context can't be null");
        return context;
    }
}
