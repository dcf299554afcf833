/*
 * Keeps model version data in shared preferences: a global target version under model_v, and a
 * JSON document under model_json_current_conf holding the version last downloaded for each model
 * type. Both per-type methods parse the stored JSON and fall back to a default config with every
 * type at version 1 when parsing fails. Both then write the document back, so reading a type's
 * version can also add its entry. BaseProcessor compares the two values to decide when to download
 * again.
 */
package app.config;

import android.content.SharedPreferences;

import app.classifier.ClassifierFactory;
import app.util.ClassifyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelConfigStore {

    public static int getModelVersion() {
        SharedPreferences sp = SharedPrefsManager.getInstance().getPrefs();
        // Defaults to 1, the same start value as per-type entries, so with nothing stored the two
        // versions match.
        return sp.getInt("model_v", 1);
    }

    /**
     * Synchronized on the class together with setModelCurrentVersion, so their read-modify-write
     * cycles don't interleave.
     */
    public synchronized static int getModelCurrentVersion(ClassifierFactory.ModelType type) {
        int version = 1;
        SharedPreferences sp = SharedPrefsManager.getInstance().getPrefs();
        String json = sp.getString("model_json_current_conf", "");
        JSONObject object;
        try {
            // A stored value that fails to parse is replaced by the default config from
            // createDefaultConfig.
            object = new JSONObject(json);
        } catch (JSONException e) {
            object = createDefaultConfig();
        }
        try {
            JSONArray array = object.getJSONArray("config");
            boolean isFound = false;
            JSONObject item;
            for (int i = 0; i < array.length(); i++) {
                item = (JSONObject) array.get(i);
                if (item.has(type.toString())) {
                    JSONObject tv = item.getJSONObject(type.toString());
                    version = tv.getInt("version");
                    isFound = true;
                    break;
                }
            }
            // A type missing from the stored array is appended at version 1, so the returned value
            // is 1 in that case.
            if (!isFound) {
                JSONObject tv = new JSONObject();
                tv.put("version", version);
                tv.put("extra", "");

                item = new JSONObject();
                item.put(type.toString(), tv);
                object.getJSONArray("config").put(item);
            }
        } catch (JSONException e) {
            ClassifyLog.error("getModelCurrentVersion: " + e.getMessage());
        }
        // Written back on every call, even when nothing changed; apply saves asynchronously.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("model_json_current_conf", object.toString());
        edit.apply();
        return version;
    }

    public static void setModelVersion(int version) {
        SharedPreferences.Editor edit = SharedPrefsManager.getInstance().edit();
        edit.putInt("model_v", version);
        // commit writes synchronously, unlike the apply used for the per-type JSON.
        edit.commit();
    }

    public synchronized static void setModelCurrentVersion(ClassifierFactory.ModelType type, int version) {
        SharedPreferences sp = SharedPrefsManager.getInstance().getPrefs();
        String json = sp.getString("model_json_current_conf", "");
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            object = createDefaultConfig();
        }
        try {
            JSONArray array = object.getJSONArray("config");
            // Only an existing entry is updated; a type absent from the stored array is not added
            // here, whereas getModelCurrentVersion adds one when it reads it.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                if (obj.has(type.toString())) {
                    JSONObject cv = obj.getJSONObject(type.toString());
                    cv.put("version", version);
                    break;
                }
            }
        } catch (JSONException e) {
            ClassifyLog.error("setModelCurrentVersion:" + e.getMessage());
        }
        ClassifyLog.info("update configure to : " + object.toString());
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("model_json_current_conf", object.toString());
        edit.apply();
    }

    public static void setSoPath(String path) {
        SharedPreferences.Editor edit = SharedPrefsManager.getInstance().edit();
        edit.putString("so_path", path);
        edit.commit();
    }

    public static String getSoPath() {
        SharedPreferences sp = SharedPrefsManager.getInstance().getPrefs();
        return sp.getString("so_path", "");
    }

    /**
     * Every type entry gets its own value object, starting at version 1.
     */
    private static JSONObject createDefaultConfig() {
        JSONObject ret = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject item;
            for (ClassifierFactory.ModelType type : ClassifierFactory.ModelType.values()) {
                JSONObject value = new JSONObject();
                value.put("version", 1);
                value.put("extra", "");
                item = new JSONObject();
                item.put(type.toString(), value);
                array.put(item);
            }
            ret.put("config", array);
        } catch (JSONException e) {
            ClassifyLog.error(e.getMessage());
        }
        return ret;
    }

}
