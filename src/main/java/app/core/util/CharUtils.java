package app.core.util;

/**
 * Character classes used when matching titles.
 */
public final class CharUtils {

    private CharUtils() {
    }

    /**
     * A CJK unified ideograph in U+4E00..U+9FA5.
     */
    public static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * Any punctuation mark, ASCII or full-width, such as ',', '。' or '（'.
     */
    public static boolean isPunctuation(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
