/*
 * Each build makes a new Downloader and copies this builder's settings into it.
 */
package cn.norvavio.pdf.share.network.http.builder;

import cn.norvavio.pdf.share.network.http.request.Downloader;

/**
 * Builds a GET download of one file.
 */
public class FileDownloadRequestBuilder extends DownloadRequestBuilder {

    @Override
    public Downloader build() {
        Downloader downloader = new Downloader();
        copyTo(downloader);
        return downloader;
    }
}
