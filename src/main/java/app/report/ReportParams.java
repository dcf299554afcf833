/*
 * Static names used by ReportUploader: the form content type, the upload path, the query keys and
 * the form field keys.
 */
package app.report;

public class ReportParams {
    public static String contentType = "application/x-www-form-urlencoded";
    public static String uploadPath = "upload_data";
    public static String projectKey = "project";
    public static String equipmentKey = "equ";
    public static String messageKey = "message";
    public static String fileTypeKey = "file_type";
    public static String md5Key = "md5";
    public static String parameterKey = "parameter";

}
