package cn.norvavio.pdf.document.scan.notify;

/**
 * Start, restart and stop of the radar's folder watching.
 */
public interface ScanLifecycle {

    void scan();

    void reload();

    void stop();
}
