package cn.norvavio.pdf.share.external;

/**
 * Where a file being saved lies: on external (removable) storage or not, the working directory
 * used for it, and whether its volume can be written directly.
 */
public class StorageInfo {
    public boolean external;
    public String path;
    public boolean writable;
}
