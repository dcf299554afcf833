/*
 * Wraps native ARGB bitmaps, each identified by a pointer, and keeps a small static pool of
 * recycled ones. obtain reuses a pooled bitmap of exactly the requested size or creates a new
 * native one, and recycle puts a bitmap back. When adding would exceed four entries, the pool
 * disposes its oldest entry. getPixels copies native pixels into a Java array that is allocated on
 * first use.
 */
package cn.norvavio.moffice.pdf.core.shared;

import app.debug.DebugChecks;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.handle.NativeHandleFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PDFBitmap{
    /**
     * Holds recycled bitmaps oldest first; guarded by the PDFBitmap class lock.
     */
    private static final List<PDFBitmap> pool = new LinkedList<PDFBitmap>();
    private static final int MAX_SIZE = 4;

    private long nativePtr = 0;
    private int width;
    private int height;
    private int[] pixelBuffer;

    private PDFBitmap (long nativePtr, int width, int height) {
        this.nativePtr = nativePtr;
        this.width = width;
        this.height = height;
    }

    private native static int native_createARGB (int w, int h, NativeHandle handle);

    /**
     * When four bitmaps are already held, the oldest is removed and disposed before the new one is
     * added. A recycled bitmap may later be handed out again or disposed.
     */
    private static final synchronized void recycleToPool (PDFBitmap bmp) {
        if (pool.size () >= MAX_SIZE) {
            PDFBitmap old = pool.remove (0);
            old.disposeNative ();
        }
        pool.add (bmp);
    }

    public static final PDFBitmap obtain (int width, int height) {
        synchronized (PDFBitmap.class) {
            // Only an exact width and height match is reused. Pooled pixels keep their old
            // contents, which obtainWithColor overwrites.
            for (Iterator<PDFBitmap> iter = pool.iterator (); iter.hasNext ();) {
                PDFBitmap bmp = iter.next ();
                if (bmp.width == width && bmp.height == height) {
                    iter.remove ();
                    return bmp;
                }
            }
        }

        // Native creation runs outside the class lock. A nonzero result from native_createARGB
        // makes obtain return null.
        NativeHandle handle = NativeHandleFactory.create();
        // PDFBitmap.native_createARGB() 出错是有可能存在的情况
		int result = native_createARGB (width, height, handle);
        DebugChecks.checkNotNullNamed ("PDFBitmap.native_createARGB() failed", 0 == result && handle.value () != 0);
        return 0 == result ? new PDFBitmap (handle.value(), width, height) : null;
    }

    public static final PDFBitmap obtainWithColor (int width, int height, int color) {
        PDFBitmap bmp = obtain (width, height);
        if (null != bmp) {
            bmp.eraseColor (color);
        }

        return bmp;
    }

    public void recycle () {
        recycleToPool (this);
    }

    /**
     * Zeroing the pointer turns later eraseColor, getPixels and disposal calls into no-ops.
     */
    private void disposeNative () {
        if (0 == nativePtr) {
            return;
        }

        native_dispose (nativePtr);
        nativePtr = 0;
        pixelBuffer = null;
    }

    private native void native_dispose (long nativePtr);

    private native void native_getPixels (long nativePtr, int[] pixels);

    public void eraseColor (int c) {
        if (0 == nativePtr) {
            return;
        }

        native_eraseColor (nativePtr, c);
    }

    private native void native_eraseColor (long nativePtr, int c);
    
    public long getNativePtr() {
    	return nativePtr;
    }

    /**
     * Allocates width*height ints once and refills the same array on each call, so all callers
     * share it. Returns null after disposal.
     */
    public int[] getPixels () {
        if (0 == nativePtr) {
            return null;
        }

        if (null == pixelBuffer) {
            pixelBuffer = new int[width * height];
        }

        native_getPixels (nativePtr, pixelBuffer);
        return pixelBuffer;
    }
}
