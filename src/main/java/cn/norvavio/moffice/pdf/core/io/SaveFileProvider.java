package cn.norvavio.moffice.pdf.core.io;

import java.io.File;

/**
 * File handling for PDFSaver: where to write, how to move the result into place, or whether the
 * destination can be written directly.
 */
public abstract class SaveFileProvider {
    public abstract File createTempFile(boolean autoDelete, File file, boolean useMediaStore);

    public abstract void deleteFile(File file);

    public abstract boolean moveFile(File sourceFile, File destFile);

    public abstract boolean saveDirectly(File file, boolean useMediaStore);
}
