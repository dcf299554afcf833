package cn.norvavio.pdf.reader.core.progress.model;

/**
 * Reading position of a document. lastReadTime is in seconds.
 */
public class ReadProgress {
    public int page;
    public float scroll;
    public float zoom = 1.0f;
    public long lastReadTime;
}
