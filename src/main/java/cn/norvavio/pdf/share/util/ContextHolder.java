package cn.norvavio.pdf.share.util;

/**
 * Values taken from the device's current context.
 */
public class ContextHolder {

    /** Today's date in the device locale's medium format, e.g. "Jan 12, 2024". */
    public static String getCurrentDate() {
        return DateUtils.getLocalizedDate();
    }
}
