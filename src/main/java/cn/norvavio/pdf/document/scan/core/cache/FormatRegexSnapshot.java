package cn.norvavio.pdf.document.scan.core.cache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The extension sets per file type that the stored scan used. A change of these sets forces a
 * full scan.
 */
public class FormatRegexSnapshot implements Serializable {
    private static final long serialVersionUID = 1L;

    public HashMap<Integer, HashSet<String>> mFormatRegex;
}
