package cn.norvavio.pdf.document.entites;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;

import java.util.Date;

/**
 * A file or folder shown in the document lists.
 */
public interface DocumentEntity extends DocumentItem {

    boolean exists();

    String getFormatDate();

    /**
     * Name of the folder or app the file came from, or null when unknown.
     */
    String getFromWhere();

    int getItemType();

    Date getModifyDate();

    String getName();

    String getPath();

    FileRight getRight();

    long getSize();

    /**
     * Display name of the known source folder (e.g. "Download", "WhatsApp"), see FileSource.
     */
    String getSpecialFolder();

    boolean isDirectory();

    boolean isFolder();

    boolean isTag();

    DocumentEntity[] list();
}
