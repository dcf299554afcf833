/*
 * Constant extension lists that callers match file names against; the class only holds them and
 * cannot be instantiated.
 */
package cn.norvavio.pdf.share.common;

/**
 * File name extensions by document kind, lower case and without the dot.
 */
public final class FileExtensions {
    public static final String[] BASE_EXTENSIONS = {"pdf"};
    public static final String[] WORD_EXTENSIONS = {"doc", "docx", "dot", "dotx", "wps", "wpt", "rtf", "odt"};
    public static final String[] SPREADSHEET_EXTENSIONS = {"xls", "xlsx", "xlt", "xltx", "et", "ett", "csv", "ods"};
    public static final String[] PRESENTATION_EXTENSIONS = {"ppt", "pptx", "pps", "ppsx", "pot", "potx", "dps", "dpt", "odp"};
    public static final String[] TEXT_EXTENSIONS = {"txt", "log", "xml", "htm", "html"};
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "bmp", "gif", "webp"};
    /**
     * Not the union of the lists above: it adds macro formats (docm, dotm, xlsm, xltm, pptm) and
     * leaves out the OpenDocument, text and image extensions.
     */
    public static final String[] SHARE_EXTENSIONS = {"pdf", "doc", "docx", "dot", "dotx", "docm", "dotm", "wps", "wpt", "rtf",
            "xls", "xlsx", "xlt", "xltx", "xlsm", "xltm", "et", "ett", "csv", "ppt", "pptx", "pot", "potx", "pps", "ppsx", "pptm", "dps", "dpt"};

    private FileExtensions() {
    }
}
