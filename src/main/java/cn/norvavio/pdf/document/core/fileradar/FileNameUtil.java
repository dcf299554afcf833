package cn.norvavio.pdf.document.core.fileradar;

/**
 * File name helpers.
 */
public class FileNameUtil {

    /**
     * The lower-case extension after the last dot of the name, without the dot; "" when there is
     * none. "a/b.PDF" gives "pdf".
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        int dot = name.lastIndexOf('.');
        if (dot <= slash || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase();
    }
}
