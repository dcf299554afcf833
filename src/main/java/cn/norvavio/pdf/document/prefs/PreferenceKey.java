package cn.norvavio.pdf.document.prefs;

/**
 * A key of the preference store.
 */
public interface PreferenceKey {

    /**
     * The name the value is stored under.
     */
    String getString();
}
