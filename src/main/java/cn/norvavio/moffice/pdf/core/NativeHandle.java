package cn.norvavio.moffice.pdf.core;

/**
 * Out-parameter for native calls that create an engine object: the native side stores the new
 * object's handle here, and the caller reads it with value() once the call returned 0.
 */
public class NativeHandle {
    private long value;

    public long value() {
        return value;
    }

    /**
     * Called by the native side to hand back the handle it created.
     */
    public void set(long value) {
        this.value = value;
    }
}
