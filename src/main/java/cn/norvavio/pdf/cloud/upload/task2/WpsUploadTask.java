package cn.norvavio.pdf.cloud.upload.task2;

import cn.norvavio.pdf.cloud.entity.UploadResponse;
import cn.norvavio.pdf.share.util.MainThreadHandler;

public class WpsUploadTask extends ProgressUploadTask {
    public WpsUploadTask(long totalSize, UploadListener listener) {
        super(totalSize, listener);
    }

    /**
     * The listener must be an ExtendedUploadListener or this throws. onSuccess is always called
     * before onResult, both on the main thread after the progress already posted there.
     */
    public void onWpsResult(UploadResponse uploadResponse) {
        if (!(listener instanceof ExtendedUploadListener)) {
            throw new ClassCastException("Should use UploadInterfaceListener2 in constructor method");
        }
        ExtendedUploadListener extendedListener = (ExtendedUploadListener) listener;
        MainThreadHandler.getInstance().post(() -> {
            extendedListener.onSuccess(file, taskId);
            extendedListener.onResult(uploadResponse);
        });
    }
}
