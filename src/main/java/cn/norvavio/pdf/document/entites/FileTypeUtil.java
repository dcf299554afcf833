package cn.norvavio.pdf.document.entites;

import android.text.TextUtils;

import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File kinds by extension. The is* checks take an extension, with or without the dot, in any case.
 */
public class FileTypeUtil {

    private static final Set<String> PDF = new HashSet<>(Arrays.asList("pdf"));
    private static final Set<String> WORD = new HashSet<>(Arrays.asList(
            "doc", "docx", "dot", "dotx", "docm", "dotm", "wps", "wpt", "rtf"));
    private static final Set<String> EXCEL = new HashSet<>(Arrays.asList(
            "xls", "xlsx", "xlt", "xltx", "xlsm", "xltm", "et", "ett", "csv"));
    private static final Set<String> PPT = new HashSet<>(Arrays.asList(
            "ppt", "pptx", "pot", "potx", "pps", "ppsx", "pptm", "dps", "dpt"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "bmp", "gif", "webp"));

    private static String normalize(String ext) {
        if (ext == null) {
            return "";
        }
        String e = ext.trim().toLowerCase(Locale.ENGLISH);
        return e.startsWith(".") ? e.substring(1) : e;
    }

    public static boolean isPdf(String ext) {
        return PDF.contains(normalize(ext));
    }

    public static boolean isWord(String ext) {
        return WORD.contains(normalize(ext));
    }

    public static boolean isExcel(String ext) {
        return EXCEL.contains(normalize(ext));
    }

    public static boolean isPpt(String ext) {
        return PPT.contains(normalize(ext));
    }

    public static boolean isImage(String ext) {
        return IMAGE.contains(normalize(ext));
    }

    /**
     * True for the document kinds the lists show: PDF, Word, Excel and PowerPoint files.
     */
    public static boolean isSupportedPath(String path) {
        String ext = FileNameUtil.getExtension(path);
        return isPdf(ext) || isWord(ext) || isExcel(ext) || isPpt(ext);
    }

    /**
     * The conversion to PDF for an image, Word or Excel extension; null for other kinds.
     */
    public static String getConvertMethod(String ext) {
        if (isImage(ext)) {
            return "image2pdf";
        }
        if (isWord(ext)) {
            return "word2pdf";
        }
        if (isExcel(ext)) {
            return "excel2pdf";
        }
        return null;
    }

    /**
     * The scan type whose files a conversion method takes: 4 (PDF) for the "pdf2..." methods,
     * otherwise 0 (all documents).
     */
    public static int getSuffixType(String method) {
        if (method != null && method.startsWith("pdf2")) {
            return 4;
        }
        return 0;
    }

    /**
     * The converter takes PDF files.
     */
    public static boolean isConvertibleFile(String path) {
        return isPdf(FileNameUtil.getExtension(path));
    }

    /**
     * Whether a listed path fits the conversion method: folders always do, and without a method
     * every file does.
     */
    public static boolean matchesMethod(String path, String method) {
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(path) || new File(path).isDirectory()) {
            return true;
        }
        if (method.startsWith("pdf2")) {
            return isConvertibleFile(path);
        }
        return true;
    }
}
