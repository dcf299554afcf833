/*
 * Source-only annotation listing the int download states stored in FontFile.downloadState; the
 * values jump from 1 to 3.
 */
package cn.norvavio.pdf.font.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadState {

    int STATE_DEFAULT = 0;

    int STATE_DOWNLOADING = 1;

    int STATE_ZIP_DOWNLOADED = 3;

    int STATE_DOWNLOADED = 4;

}
