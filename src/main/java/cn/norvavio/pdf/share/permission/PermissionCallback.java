package cn.norvavio.pdf.share.permission;

/**
 * Outcome of a permission request. Only onGranted must be implemented: a dismissed rationale
 * falls back to onCancel, and both onCancel and a permanent denial fall back to onDenied.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();

    public void onDenied() {
    }

    /** Denied with "don't ask again": the system will not show the request any more. */
    public void onPermanentlyDenied() {
        onDenied();
    }

    /** The rationale dialog was closed without going on to the request. */
    public void onDismissed() {
        onCancel();
    }

    public void onCancel() {
        onDenied();
    }
}
