/*
 * Regex checks on strings. hasInvalidFileNameChars finds any of / : * ? " < > | or a backslash,
 * and hasSpecialChars finds any of ! @ # $ ^ * < > ?. A single occurrence is enough.
 */
package cn.norvavio.pdf.share.util;

import java.util.regex.Pattern;

public class FileNameValidator {
    private static final Pattern CRE_SPECIAL_PHONE_NUMBER = Pattern.compile("\\d{11}");
    private static final Pattern CRE_SPECIAL_STR = Pattern.compile("[!@#$^*<>?]");

    public static boolean hasInvalidFileNameChars(String filename) {
        return Pattern.compile("[/:*?\"<>|\\\\]").matcher(filename).find();
    }

    public static boolean hasSpecialChars(String str) {
        return CRE_SPECIAL_STR.matcher(str).find();
    }
}
