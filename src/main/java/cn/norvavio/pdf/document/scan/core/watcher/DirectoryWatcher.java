package cn.norvavio.pdf.document.scan.core.watcher;

/**
 * Watches one folder for new files.
 */
public interface DirectoryWatcher {

    /**
     * The labels reported with every file found: the Chinese and the English name of the source.
     */
    void configure(String origin, String fromEn);

    void start();

    void stop();

    interface WatchListener {

        void onPathChanged(String path);

        void onFileFound(String origin, String fromEn, String filePath);
    }
}
