/*
 * Wraps a native pause object whose handle is created at construction and handed to rendering code
 * through getHandle. destroy frees it once and zeroes the handle, after which pause does nothing.
 */
package cn.norvavio.moffice.pdf.core.std;

public class AtomPause implements RenderPauser {
    private long handle;

    public AtomPause() {
        handle = native_create();
    }

    @Override
    public long getHandle() {
        return handle;
    }

    @Override
    public synchronized void destroy() {
        if(0 == handle) {
            return;
        }
        native_destroy(handle);
        handle = 0;
    }

    @Override
    public synchronized void pause() {
        if(0 == handle) {
            return;
        }
        native_pause(handle);
    }


    private native long native_create();
    private native void native_pause(long handle);
    private native void native_destroy(long handle);

}
