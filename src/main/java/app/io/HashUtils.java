package app.io;

/**
 * Short stable names made from text, used for cache files and cache keys.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters, so it is safe as a file name or a
     * DiskLruCache key. Null gives "".
     */
    public static String hash(String text) {
        return HexEncoder.digest("MD5", text);
    }
}
