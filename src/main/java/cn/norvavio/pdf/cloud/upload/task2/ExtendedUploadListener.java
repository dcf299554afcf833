/*
 * Upload listener that also receives the server's UploadResponse, which WpsUploadTask delivers
 * right after onSuccess.
 */
package cn.norvavio.pdf.cloud.upload.task2;

import cn.norvavio.pdf.cloud.entity.UploadResponse;

public interface ExtendedUploadListener extends UploadListener {
    public void onResult(UploadResponse uploadResponse);
}
