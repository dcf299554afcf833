package cn.norvavio.pdf.share.cloud;

/**
 * Cloud drive lookups wrapped in CloudResult. They block; call them off the main thread.
 */
public final class CloudApi {

    private CloudApi() {
    }

    public static CloudResult getFileInfo(String fileId, String sid) {
        return new CloudResult(CloudRequestBuilder.getFileInfo(fileId, sid));
    }

    public static CloudResult listGroupFiles(String groupId, long parentId, String sid) {
        return new CloudResult(CloudRequestBuilder.listGroupFiles(groupId, parentId, sid));
    }
}
