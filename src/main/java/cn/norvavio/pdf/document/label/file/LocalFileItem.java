/*
 * Wraps a local file path as a DocumentEntity, reading the name, size, modification date and
 * directory state from java.io.File on every call. Two values are cached after their first
 * computation: the last segment of the parent folder in getFromWhere and the FileSource name in
 * getSpecialFolder. list always returns null and getRight always reports write access.
 */
package cn.norvavio.pdf.document.label.file;

import app.io.FileUtils;

import cn.norvavio.pdf.document.fileradar.FileSource;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.entites.FileRight;
import cn.norvavio.pdf.share.util.DateUtils;

import java.io.File;
import java.util.Date;

public class LocalFileItem implements DocumentEntity {

    private final File file;
    private String fromWhere = "";
    private String folder;


    public LocalFileItem(String path) {
        this.file = new File(path);
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public String getFormatDate() {
        return DateUtils.formatDate(getModifyDate());
    }

    @Override
    public String getFromWhere() {
        // fromWhere starts empty, so the first call computes it from the parent path. For example,
        // /sdcard/Download/a.pdf splits its parent /sdcard/Download into "", sdcard and Download,
        // and the result is Download.
        if (fromWhere == null || fromWhere.length() < 1) {
            String[] split = file.getParent().split("/");
            fromWhere = split[split.length - 1];
        }
        return fromWhere;
    }

    @Override
    public int getItemType() {
        return Integer.MIN_VALUE;
    }

    @Override
    public Date getModifyDate() {
        return new Date(file.lastModified());
    }

    @Override
    public String getName() {
        // A root path such as / has an empty File name, so it is displayed as /.
        return "".equals(file.getName()) ? "/" : file.getName();
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public FileRight getRight() {
        return FileRight.write;
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public String getSpecialFolder() {
        // Looked up once per instance; later calls return the cached source name.
        if (folder == null) {
            folder = FileSource.getSourceName(getPath());
        }
        return folder;
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isFolder() {
        return isDirectory();
    }

    @Override
    public boolean isTag() {
        return false;
    }

    @Override
    public DocumentEntity[] list() {
        return null;
    }

    @Override
    public int type() {
        // Directories report 1, PDF files 99 and any other file 98. The folder check runs first,
        // so a directory is never tested as a PDF.
        if (isFolder()) {
            return 1;
        }
        return FileUtils.isPdfFile(file) ? 99 : 98;
    }
}
