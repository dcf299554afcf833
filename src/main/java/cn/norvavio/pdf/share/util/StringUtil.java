/*
 * String helpers: a null-or-empty check, and lowercase hex MD5 digests of text or of a file's
 * bytes, with an empty string returned in place of any failure.
 */
package cn.norvavio.pdf.share.util;

/**
 * 字符串工具类
 */

public class StringUtil {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /** Hex MD5 of the text's UTF-8 bytes; "" when it cannot be computed. */
    public static String md5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** Hex MD5 of the file's content; "" when it cannot be read. */
    public static String md5File(java.io.File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        // The file is read in 8 KB chunks, so a large file needs no full copy in memory;
        // try-with-resources closes the stream on every path.
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending, so byte -1 becomes "ff";
            // each byte gives two digits, making 32 for an MD5.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
