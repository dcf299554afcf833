/*
 * Declares a single callback, onThumbnailsChanged, with no arguments or result.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail;

/**
 * 缩略图变化 interface
 */

public interface ThumbnailChangeListener {
    void  onThumbnailsChanged();
}
