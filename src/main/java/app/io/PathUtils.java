package app.io;

/**
 * String helpers for paths and file names.
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The last path segment, e.g. "/sdcard/a.pdf" gives "a.pdf". Null gives null.
     */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * The text after the last dot of the last segment, without the dot; "" when there is none.
     * "a/b.c/Report.PDF" gives "PDF", "README" gives "".
     */
    public static String getExtension(String path) {
        String name = getBaseName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Like getExtension, and null gives "".
     */
    public static String getExtensionOrEmpty(String path) {
        return path == null ? "" : getExtension(path);
    }

    /**
     * The name up to its last dot: "form.pdf" gives "form"; a name without a dot is returned
     * whole.
     */
    public static String removeExtensionFromName(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * Every run of slashes becomes one: "/a//b///c" gives "/a/b/c".
     */
    public static String normalizeDoubleSlashes(String path) {
        if (path == null) {
            return null;
        }
        return path.replaceAll("/{2,}", "/");
    }
}
