package app.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams without caring about errors. Null is allowed everywhere.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            AppLog.errorWithThrowable("IoUtils", "close failed", e);
        }
    }

    public static void closeSafely(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
