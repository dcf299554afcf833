package app.io;

import com.google.gson.Gson;

/**
 * Objects kept as JSON text files, written and read with Gson.
 */
public final class JsonFileStore {

    private JsonFileStore() {
    }

    /**
     * The object read from the file, or null when the file is missing, empty or not valid JSON
     * for the class.
     */
    public static <T> T readJson(String path, Class<T> clazz) {
        String json = FileUtils.readTextSafely(path);
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            AppLog.errorWithThrowable("JsonFileStore", "readJson: " + path, e);
            return null;
        }
    }

    /**
     * Replaces the file's content with the object's JSON. Returns false when it could not be
     * written.
     */
    public static boolean writeJson(Object data, String path) {
        return FileUtils.writeString(path, new Gson().toJson(data));
    }
}
