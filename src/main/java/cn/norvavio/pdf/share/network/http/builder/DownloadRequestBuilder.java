/*
 * Narrows build to return a Downloader, so callers of ServiceInitializer.newRequestBuilder get a
 * download without a cast.
 */
package cn.norvavio.pdf.share.network.http.builder;

import cn.norvavio.pdf.share.network.http.request.Downloader;
import cn.norvavio.pdf.share.network.http.request.HttpRequestBuilder;

/**
 * Builds a Downloader.
 */
public abstract class DownloadRequestBuilder extends HttpRequestBuilder {

    @Override
    public abstract Downloader build();
}
