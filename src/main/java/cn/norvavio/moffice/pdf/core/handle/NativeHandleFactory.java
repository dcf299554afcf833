package cn.norvavio.moffice.pdf.core.handle;

import cn.norvavio.moffice.pdf.core.NativeHandle;

/**
 * Hands out empty NativeHandle holders for the native create calls.
 */
public final class NativeHandleFactory {
    private NativeHandleFactory() {
    }

    public static NativeHandle create() {
        return new NativeHandle();
    }
}
