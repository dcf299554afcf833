package cn.norvavio.pdf.share.util.file;

import cn.norvavio.pdf.share.util.StringUtil;

/**
 * Fixed-length keys (hex MD5) for file paths and other strings, safe to use as file names, cache
 * keys and URI parts.
 */
public class FileKeyHelper {

    public static String toKey(String text) {
        return StringUtil.md5String(text == null ? "" : text);
    }

    public static String hashKey(String text) {
        return toKey(text);
    }

    public static String encode(String text) {
        return toKey(text);
    }

    public static String formatKey(String text) {
        return toKey(text);
    }
}
