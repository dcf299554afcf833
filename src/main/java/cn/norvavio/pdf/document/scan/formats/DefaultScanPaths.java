package cn.norvavio.pdf.document.scan.formats;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The default extension set of each scanned file type: 1 Word, 2 Excel, 3 PowerPoint, 4 PDF and
 * 5 text. Type 0 stands for types 1 to 4 together and has no set of its own.
 */
public class DefaultScanPaths {

    public static SparseArray<HashSet<String>> getDefaultPaths() {
        SparseArray<HashSet<String>> paths = new SparseArray<>();
        paths.put(1, new HashSet<>(Arrays.asList("doc", "docx", "dot", "dotx", "wps", "wpt", "rtf")));
        paths.put(2, new HashSet<>(Arrays.asList("xls", "xlsx", "xlt", "xltx", "et", "ett", "csv")));
        paths.put(3, new HashSet<>(Arrays.asList("ppt", "pptx", "pot", "potx", "pps", "ppsx", "dps", "dpt")));
        paths.put(4, new HashSet<>(Arrays.asList("pdf")));
        paths.put(5, new HashSet<>(Arrays.asList("txt")));
        return paths;
    }
}
