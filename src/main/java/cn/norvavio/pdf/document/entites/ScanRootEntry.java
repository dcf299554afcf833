package cn.norvavio.pdf.document.entites;

/**
 * One radar folder from the radar config: its Chinese and English labels and its path relative to
 * external storage (with a leading "/").
 */
public class ScanRootEntry {
    public String dirCn;
    public String dirEn;
    public String relativePath;

    public ScanRootEntry(String dirCn, String dirEn, String relativePath) {
        this.dirCn = dirCn;
        this.dirEn = dirEn;
        this.relativePath = relativePath;
    }
}
