/*
 * Receives either the converted file list or a failure signal from FileRepository's loaders.
 */
package cn.norvavio.pdf.cloud.repository;

import cn.norvavio.pdf.cloud.entity.CloudFile;

import java.util.List;

public interface FileListCallback {

    void onFilesLoaded(List<CloudFile> list);

    void onLoadFailed();

}
