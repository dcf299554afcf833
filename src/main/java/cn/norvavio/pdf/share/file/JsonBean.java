/*
 * Base for JSON model classes, serializable through Java serialization. Every helper builds a Gson
 * that reads and writes only fields marked @Expose. The helpers convert between JSON and a bean, a
 * list or any Type.
 */
package cn.norvavio.pdf.share.file;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public abstract class JsonBean implements Serializable {
    protected static final long serialVersionUID = 1L;
    protected static final JSONObject EMPTY_JSON = new JSONObject();

    public JsonBean() {
    }

    public JsonBean(JSONObject jsonObject) {
    }

    private static Gson createGson() {
        // A new Gson is built on each call, so fields without @Expose are skipped in both
        // directions.
        return (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();
    }

    public static <T extends JsonBean> T fromJson(JsonObject jsonObject, Class<T> clazz) {
        Gson gson = createGson();
        // Goes through the object's string form before parsing into clazz.
        return gson.fromJson(jsonObject.toString(), clazz);
    }

    public static <T extends JsonBean> T fromJson(String jsonString, Class<T> clazz) {
        Gson gson = createGson();
        return gson.fromJson(jsonString, clazz);
    }

    /**
     * json转为ArrayList形式
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Parses the text as an array of JSON objects, then converts each one to clazz in a second
        // pass. An array element that is not an object fails at the first step.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = createGson().fromJson(json, type);

        ArrayList<T> items = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            items.add(createGson().fromJson(jsonObject, clazz));
        }
        return items;
    }

    public static <T> List<T> jsonToList(String json, Class<? extends T[]> clazz) {
        T[] list = createGson().fromJson(json, clazz);
        // Arrays.asList gives a fixed-size list backed by the parsed array, so add and remove
        // throw.
        return Arrays.asList(list);
    }

    /**
     * Parses into any Type, including generic ones built with TypeToken.
     */
    public static <T> T parseJson(String jsonString, Type type) {
        Gson gson = createGson();
        return gson.fromJson(jsonString, type);
    }

    public static String toJson(JsonBean bean) {
        return createGson().toJson(bean);
    }

}
