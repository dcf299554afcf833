/*
 * Holds the mutable options for one picture-conversion request: header and footer image paths,
 * colors, text lines, a QR flag, the pages to convert, a visibility flag and a result callback.
 * The engine reads it on a worker thread. It picks the long-picture generator when isVisible is
 * true and the per-page generator otherwise, and it reports the outcome through the callback.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.config;

import java.util.Collections;
import java.util.List;

import cn.norvavio.pdf.reader.shell.convert2pic.ConvertResultCallback;

public class ConvertConfig {

    private String headerImagePath = null;
    private String footerImagePath = null;
    private int backgroundColor = 0;
    private boolean qrCodeShown = false;
    private String[] textLines = null;
    private int textColor = 0;
    /**
     * Stays null until setPageIndexList is called, and the manager drops any submission whose list
     * is null or empty.
     */
    private List<Integer> pageIndexList;
    /**
     * Defaults to true, which sends the conversion to the long-picture generator.
     */
    private boolean visible = true;
    private ConvertResultCallback callback = null;

    public ConvertResultCallback getCallback() {
        return callback;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setCallback(ConvertResultCallback callback) {
        this.callback = callback;
    }

    public void setPageIndex(int pageIndex) {
    }

    public void setFooterImagePath(String footerImagePath) {
        this.footerImagePath = footerImagePath;
    }

    /**
     * Sorts the caller's list in place, so the caller sees it reordered: [5, 2, 9] becomes [2, 5,
     * 9]. Passing null throws from Collections.sort before the field changes.
     */
    public void setPageIndexList(List<Integer> pageIndexList) {
        Collections.sort(pageIndexList);
        this.pageIndexList = pageIndexList;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTextLines(String[] textLines) {
        this.textLines = textLines;
    }

    public void setHeaderImagePath(String headerImagePath) {
        this.headerImagePath = headerImagePath;
    }

    public void setQrCodeShown(boolean qrCodeShown) {
        this.qrCodeShown = qrCodeShown;
    }

    public String[] getTextLines() {
        return textLines;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isQrCodeShown() {
        return qrCodeShown;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getFooterImagePath() {
        return footerImagePath;
    }


    public String getHeaderImagePath() {
        return headerImagePath;
    }

    public List<Integer> getPageIndexList() {
        return pageIndexList;
    }

    public boolean isVisible() {
        return visible;
    }
}
