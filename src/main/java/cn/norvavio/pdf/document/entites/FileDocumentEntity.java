/*
 * Presents one FileInfo as a list entity. Name, path, size, date, source and the folder flag come
 * straight from it, while existence, the source folder name and the row type are worked out here.
 * A selection flag serves choose mode. getFormatDate reads through getModifyDate, so an override
 * of that method also changes the formatted date.
 */
package cn.norvavio.pdf.document.entites;

import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.document.data.local.db.entity.FileInfo;
import cn.norvavio.pdf.document.fileBrowse.Selectable;
import cn.norvavio.pdf.document.fileradar.FileSource;
import cn.norvavio.pdf.share.util.DateUtils;

import java.io.File;
import java.util.Date;

/**
 * A scanned file, backed by the FileInfo gathered for it. It can be picked in choose mode.
 */
public class FileDocumentEntity implements DocumentEntity, Selectable {
    /**
     * Not checked for null; a null FileInfo makes every delegating getter throw.
     */
    private final FileInfo fileInfo;
    private boolean selected;
    private String specialFolder;

    public FileDocumentEntity(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    @Override
    public boolean exists() {
        // Asks the file system on each call, so the answer can change between calls; a null path
        // gives false.
        return getPath() != null && new File(getPath()).exists();
    }

    @Override
    public String getFormatDate() {
        return DateUtils.formatDate(getModifyDate());
    }

    @Override
    public String getFromWhere() {
        return fileInfo.getFromWhere();
    }

    @Override
    public int getItemType() {
        return Integer.MIN_VALUE;
    }

    @Override
    public Date getModifyDate() {
        return fileInfo.getModifyTime();
    }

    @Override
    public String getName() {
        return fileInfo.getName();
    }

    @Override
    public String getPath() {
        return fileInfo.getPath();
    }

    @Override
    public FileRight getRight() {
        return FileRight.write;
    }

    @Override
    public long getSize() {
        return fileInfo.getFileSize();
    }

    @Override
    public String getSpecialFolder() {
        // Only a non-null result is kept, so a path that FileSource maps to null is looked up
        // again on every call.
        if (specialFolder == null) {
            specialFolder = FileSource.getSourceName(getPath());
        }
        return specialFolder;
    }

    @Override
    public boolean isDirectory() {
        return fileInfo.isFolder();
    }

    @Override
    public boolean isFolder() {
        return fileInfo.isFolder();
    }

    @Override
    public boolean isTag() {
        return false;
    }

    @Override
    public DocumentEntity[] list() {
        return null;
    }

    /**
     * 1 for folders, 99 for PDF files and 98 for other files, as LocalFileItem does.
     */
    @Override
    public int type() {
        if (isFolder()) {
            return 1;
        }
        // For example, "Report.PDF" gives the extension "pdf" and so 99, while "notes.txt" or a
        // name without a dot gives 98.
        return FileTypeUtil.isPdf(FileNameUtil.getExtension(getName())) ? 99 : 98;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean select) {
        this.selected = select;
    }
}
