package cn.norvavio.moffice.pdf.core.io;

import java.io.File;

/**
 * Decides where a save writes first and how the written file reaches its destination.
 */
public interface SaveFileDelegate {
    /** The file to write into before commitFile, or null when none can be had. */
    File createTempFile(boolean async, File dstFile, boolean overWrite);

    void deleteFile(File file);

    /** True when the file is kept for later saves and must not be deleted. */
    boolean isReusedFile(File file, boolean overWrite);

    boolean commitFile(File srcFile, File dstFile);
}
