package cn.norvavio.pdf.share.common;

import java.util.Arrays;
import java.util.Locale;

/**
 * Kind of a file by its suffix (the text after the last dot).
 */
public final class FileTypeUtils {

    private FileTypeUtils() {
    }

    /** Lower-case suffix without the dot, or "" when the name has none. */
    public static String getSuffix(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isWord(String suffix) {
        return contains(FileExtensions.WORD_EXTENSIONS, suffix);
    }

    public static boolean isPpt(String suffix) {
        return contains(FileExtensions.PRESENTATION_EXTENSIONS, suffix);
    }

    public static boolean isExcel(String suffix) {
        return contains(FileExtensions.SPREADSHEET_EXTENSIONS, suffix);
    }

    private static boolean contains(String[] list, String suffix) {
        return suffix != null && Arrays.asList(list).contains(suffix.toLowerCase(Locale.ROOT));
    }
}
