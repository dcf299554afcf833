package cn.norvavio.pdf.cloud.entity;

/**
 * The local file an upload sends: its path and the name it gets in the cloud.
 */
public class UploadFileInfo {
    public String filePath;
    public String fileName;
}
