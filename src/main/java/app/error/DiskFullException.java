package app.error;

/**
 * A write failed because the storage has no space left.
 */
public class DiskFullException extends AppException {

    public DiskFullException() {
        super("No space left on device");
    }

    /**
     * True when the throwable, or one of its causes, reports ENOSPC ("No space left on device").
     */
    public static boolean isNoSpaceLeftException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            String message = t.getMessage();
            if (message != null && (message.contains("ENOSPC") || message.contains("No space left"))) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}
