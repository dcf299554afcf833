package cn.norvavio.pdf.reader.shell.convert2pic.config;

import java.util.Collections;
import java.util.List;

import cn.norvavio.pdf.reader.shell.convert2pic.ConvertResultCallback;

/**
 * Mutable settings for one conversion. Convert2PicManager.getConfig hands out a single shared
 * instance, so a setter changes it for every holder.
 */
public class ConvertConfig {

    private String fileName = null;
    private String password = null;
    private int offset = 0;
    private boolean enabled = false;
    private String[] formats = null;
    private int quality = 0;
    /**
     * Left null until set. Convert2PicManager.submitConfig silently drops a config whose list is
     * null or empty.
     */
    private List<Integer> pageIndexList;
    /**
     * True makes the conversion use LongPicGenerator, false uses PicsGenerator.
     */
    private boolean visible = true;
    private ConvertResultCallback callback = null;

    public ConvertResultCallback getCallback() {
        return callback;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCallback(ConvertResultCallback callback) {
        this.callback = callback;
    }

    public void setPageIndex(int pageIndex) {
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sorts the caller's list in place into ascending order, so the list must be non-null and
     * mutable, and the caller sees the new order.
     */
    public void setPageIndexList(List<Integer> pageIndexList) {
        Collections.sort(pageIndexList);
        this.pageIndexList = pageIndexList;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFormats(String[] formats) {
        this.formats = formats;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String[] getFormats() {
        return formats;
    }

    public int getQuality() {
        return quality;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getOffset() {
        return offset;
    }

    public String getPassword() {
        return password;
    }


    public String getFileName() {
        return fileName;
    }

    public List<Integer> getPageIndexList() {
        return pageIndexList;
    }

    public boolean isVisible() {
        return visible;
    }
}
