package cn.norvavio.pdf.document.entites;

import com.google.gson.Gson;

/**
 * The newest file the radar found: where it came from (Chinese and English labels), its name and
 * path, whether it is still new, and when it was found (ms).
 */
public class FileRecord {
    public String fromCn;
    public String fromEn;
    public String fileName;
    public boolean newFile;
    public String filePath;
    public long time;

    public FileRecord(String fromCn, String fromEn, String fileName, boolean newFile, String filePath, long time) {
        this.fromCn = fromCn;
        this.fromEn = fromEn;
        this.fileName = fileName;
        this.newFile = newFile;
        this.filePath = filePath;
        this.time = time;
    }

    /**
     * The record as the JSON string stored by FileRadarRecord.
     */
    public static String getFileRadarRecordStr(FileRecord record) {
        return new Gson().toJson(record);
    }
}
