package cn.norvavio.pdf.share.util;

/**
 * Lenient number parsing.
 */
public class NumberUtil {

    /** The text (trimmed) as an int, or defValue when it is null or not a number. */
    public static int parseInt(CharSequence text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
