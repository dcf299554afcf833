/*
 * Singleton SharedPreferences-backed store with two kinds of storage. The key-based primitive
 * methods work on the file named by getPrefsName, which initPrefs reopens through CloudPreferences
 * on every call. The model methods open whichever named file they are given. Models are stored as
 * strings in one of two encodings: Java serialization in Base64 for the PersistableModel overload,
 * read back with getModel, or Gson JSON for the generic overload, read back with getModelByType.
 * Most failures are logged and returned as null, false or the default rather than thrown. Every
 * write uses commit, so it finishes before returning.
 */
package cn.norvavio.pdf.document.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.lang.reflect.Type;

import cn.norvavio.pdf.document.common.db.persistence.CloudPreferences;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.common.model.PersistableModel;

public class SharedPreferencesStore implements PreferenceStore {

    /**
     * Refreshed by initPrefs at the start of each key-based method, so those methods read and
     * write getPrefsName's file; the model methods do not use it.
     */
    private SharedPreferences prefs;
    /**
     * Shared by all instances and created once by buildGson; the constructor stores buildGson's
     * result here.
     */
    private static Gson gson;
    private static SharedPreferencesStore instance;

    private SharedPreferencesStore() {
        gson = buildGson();
    }

    /**
     * Writes the object with Java serialization, Base64-encodes the bytes and commits the string
     * under key, then returns commit's result. If the object graph cannot be serialized, the
     * NotSerializableException is logged, the entry is left untouched and false is returned.
     */
    private boolean putSerializable(String prefsName, String key, Serializable obj) {
        SharedPreferences prefs = CloudPreferences.open(ShareApplication.getInstance(), prefsName);
        boolean committed = false;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream objOut = null;
        try {
            objOut = new ObjectOutputStream(bytes);
            objOut.writeObject(obj);
            // Base64.DEFAULT wraps its output with line breaks; removing them stores the value as
            // a single line.
            String serialized = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
                    .replaceAll("\n", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, serialized);
            committed = editor.commit();

        } catch (IOException e) {
            Log.w("SPPersistent", e.getMessage(), e);
        } catch (Exception e) {
            Log.w("SPPersistent", e.getMessage(), e);
        } finally {
            // Closing errors are swallowed; by this point committed already holds the outcome.
            try {
                if (objOut != null) {
                    objOut.flush();
                    objOut.close();
                }
                bytes.flush();
                bytes.close();
            } catch (IOException e) {
                // Ignored
            }
        }
        return committed;
    }

    /**
     * Because of the Expose filter, a model with no annotated fields becomes {}, which still
     * counts as non-empty and is written by putModel.
     */
    private static Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation() // Only field which with expose annotation will be
                    // serialized
                    .create();
        }
        return gson;
    }

    /**
     * Returns null when the key is absent or empty, when the Base64 is invalid or decodes to
     * nothing, or when reading the object fails. The cast to T is unchecked, so a stored object of
     * another type fails only where the caller assigns it.
     */
    private <T extends Serializable> T getSerializable(String prefsName, String key) {
        SharedPreferences prefs = CloudPreferences.open(ShareApplication.getInstance(), prefsName);
        String rawString = prefs.getString(key, "");
        if (rawString == null || rawString.length() == 0) {
            return null;
        }

        byte[] bytes = null;
        try {
            bytes = Base64.decode(rawString, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w("SPPersistent", e.getMessage(), e);
        }

        if (bytes == null || bytes.length == 0) {
            return null;
        }

        T object = null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new PreferenceObjectInputStream(byteArrayInputStream);
            object = (T) objectInputStream.readObject();
        } catch (OptionalDataException e) {
            Log.w("SPPersistent", e.getMessage(), e);
        } catch (IOException e) {
            Log.w("SPPersistent", e.getMessage(), e);
        } catch (ClassNotFoundException e) {
            Log.w("SPPersistent", e.getMessage(), e);
        } catch (Exception e) {
            Log.w("SPPersistent", e.getMessage(), e);
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                byteArrayInputStream.close();
            } catch (IOException e) {
                // Ignored
            }
        }

        return object;
    }

    /**
     * Lazily creates the single instance on the first call; later calls return the same object.
     */
    public static SharedPreferencesStore getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesStore();
        }
        return instance;
    }

    private void initPrefs() {
        prefs = CloudPreferences.open(ShareApplication.getInstance(), getPrefsName());
    }

    @Override
    public int getInt(PreferenceKey key, int def) {
        initPrefs();
        try {
            return prefs.getInt(key.getString(), def);
        } catch (ClassCastException e) {
            remove(key);
            Log.w("SPPersistent", e.getMessage(), e);
        }
        return def;
    }

    @Override
    public <T extends PersistableModel> T getModel(String prefsName, String key) {
        // Reads an entry written by the PersistableModel overload of putModel. A JSON entry is not
        // a Base64 serialized object, so every failure on the way is caught and the result is
        // null.
        return (T) getSerializable(prefsName, key);
    }

    @Override
    public <T> T getModelByType(String prefName, String key, Type type) {
        // Taking a Type rather than a Class lets callers read generic types such as a list of
        // models. A missing or empty entry gives null, and a parse error is printed and also gives
        // null.
        T object = null;
        try {
            String json = CloudPreferences.open(ShareApplication.getInstance(), prefName)
                    .getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = buildGson();
                object = gson.fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Names the file used by every key-based method.
     */
    protected String getPrefsName() {
        return "public_default";
    }

    /**
     * Key-typed counterpart of remove(String), used by getInt to drop an entry of the wrong type.
     */
    public boolean remove(PreferenceKey key) {
        initPrefs();
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove(key.getString());
        return ed.commit();
    }

    @Override
    public <T extends PersistableModel> boolean putModel(String prefsName, String key, T model) {
        // The cast throws ClassCastException when the model is not Serializable. It runs before
        // putSerializable's try block, so that exception reaches the caller.
        return putSerializable(prefsName, key, (Serializable) model);
    }

    @Override
    public <T> boolean putModel(String prefsName, String key, T model) {
        boolean result = false;
        try {

            String entryString = buildGson().toJson(model);
            if (!TextUtils.isEmpty(entryString)) {
                SharedPreferences.Editor editor = CloudPreferences.open(ShareApplication.getInstance(),
                        prefsName).edit();
                editor.putString(key, entryString);
                result = editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getString(String key, String defaultV) {
        initPrefs();
        try {
            return prefs.getString(key, defaultV);
        } catch (ClassCastException e) {
            remove(key);
            Log.w("SPPersistent", e.getMessage(), e);
        }
        return defaultV;
    }

    @Override
    public boolean putLong(String key, long value) {
        initPrefs();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(key, value);
        return ed.commit();
    }

    @Override
    public boolean putString(String key, String value) {
        initPrefs();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        return ed.commit();
    }

    @Override
    public boolean remove(String key) {
        initPrefs();
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove(key);
        return ed.commit();
    }

}
