package cn.norvavio.pdf.reader.shell.outline.model;

import android.content.SharedPreferences;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.pdf.viewer.shell.outline.bookmark.PDFOutlineWrapper;

/**
 * A bookmark of the document. Renames and deletions are kept by the app, keyed by the document and
 * the bookmark's original title, so the file itself is left unchanged.
 */
public class Bookmark {

    private final PDFOutlineWrapper outline;
    private final SharedPreferences prefs;
    private final String key;

    Bookmark(PDFOutlineWrapper outline, SharedPreferences prefs, String documentKey) {
        this.outline = outline;
        this.prefs = prefs;
        this.key = documentKey + "|" + outline.getTitle();
    }

    boolean isDeleted() {
        return prefs.getBoolean(key + "|deleted", false);
    }

    public String getTitle() {
        return prefs.getString(key + "|title", outline.getTitle());
    }

    public PDFDestination getDestination() {
        return outline.getDestination();
    }

    public boolean rename(String title) {
        if (title == null || title.trim().isEmpty()) {
            return false;
        }
        return prefs.edit().putString(key + "|title", title.trim()).commit();
    }

    public boolean delete() {
        return prefs.edit().putBoolean(key + "|deleted", true).commit();
    }
}
