/*
 * Wraps one private SharedPreferences file, opened through the application context. put picks the
 * editor method from the runtime type of the value, and get picks the getter from the type of the
 * default, so reading a key back needs a default of the type it was written with. Writes use
 * apply, so later get calls see them at once while the disk write happens in the background.
 */
package cn.norvavio.pdf.share.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Small typed key-value store over one SharedPreferences file. get() returns the stored value
 * with the type of the default it is given, or the default when the key is absent.
 */
public class KeyValueStore {
    private static final String FILE_NAME = "pdf_key_value_store";
    private final SharedPreferences prefs;

    public KeyValueStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public Object get(String key, Object defValue) {
        // A missing key returns before any typed getter, so even a null default works here.
        if (!prefs.contains(key)) {
            return defValue;
        }
        try {
            if (defValue instanceof String) {
                return prefs.getString(key, (String) defValue);
            } else if (defValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Long) {
                return prefs.getLong(key, (Long) defValue);
            } else if (defValue instanceof Float) {
                return prefs.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Double) {
                // Doubles are kept as floats, so 0.1 written reads back as 0.10000000149011612.
                return (double) prefs.getFloat(key, ((Double) defValue).floatValue());
            } else if (defValue instanceof Set) {
                return prefs.getStringSet(key, (Set<String>) defValue);
            }
        } catch (ClassCastException e) {
            return defValue;
        }
        // Reached only for defaults of other types, null included; the raw stored object is
        // returned whatever its type.
        return prefs.getAll().get(key);
    }

    /** Stores value under its own type; a null value removes the key. */
    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // Narrowing loses precision, and a value beyond float range such as 1e40 becomes
            // infinity.
            editor.putFloat(key, ((Double) value).floatValue());
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other object is stored as its toString text, so get later returns a String for
            // it.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
