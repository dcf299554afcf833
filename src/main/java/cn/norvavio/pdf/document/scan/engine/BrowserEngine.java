package cn.norvavio.pdf.document.scan.engine;

/**
 * Keeps the file index up to date.
 */
public interface BrowserEngine {

    /**
     * Rescans in the background and reports the end to the engine's listener.
     */
    void refresh();

    /**
     * Drops a pending report; a later refresh works again.
     */
    void dispose();
}
