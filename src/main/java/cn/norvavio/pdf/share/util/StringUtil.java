package cn.norvavio.pdf.share.util;

/**
 * 字符串工具类
 */

public class StringUtil {
    /**
     * True for null or zero length. A string of only whitespace counts as not empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
