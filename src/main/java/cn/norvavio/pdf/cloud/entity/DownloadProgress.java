package cn.norvavio.pdf.cloud.entity;

/**
 * How far a download got: bytes written so far and in total, and the file's name.
 */
public class DownloadProgress {
    private final String fileName;
    private final long downloaded;
    private final long total;

    public DownloadProgress(String fileName, long downloaded, long total) {
        this.fileName = fileName;
        this.downloaded = downloaded;
        this.total = total;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }
}
