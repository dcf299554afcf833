/*
 * Lazily created singleton that loads the native scanner library and initializes it once, then
 * passes a bitmap and four corner coordinates to a native transform that returns a Bitmap.
 */
package cn.norvavio.scan;

import android.graphics.Bitmap;

public class Scanner {

    private static Scanner instance;

    public static class ScanLogger {
        public void log(String str) {
            throw null;
        }
    }

    private static ScanLogger logger;
    private static native Bitmap nGetTransformed(Bitmap src, float leftTopX, float leftTopY, float leftBottomX, float leftBottomY, float rightTopX, float rightTopY, float rightBottomX, float rightBottomY);

    public static Scanner getInstance() {
        if(instance == null) {
            synchronized(Scanner.class) {
                // Checked again under the lock so two threads that both pass the first test create
                // only one instance.
                if(instance == null) {
                    instance = new Scanner();
                }
            }
        }

        return instance;
    }

    private Scanner() {
        this.init();
    }

    private static void loadLibrary() {
        // With a logger set, the library name goes to it and System.loadLibrary is not called.
        if(logger != null) {
            logger.log("scanner");
        } else {
            System.loadLibrary("scanner");
        }

    }

    private static native void nInit();

    private void init() {
        // The library must be loaded before nInit, or the native method has no implementation to
        // link to.
        loadLibrary();
        nInit();
    }

    public Bitmap getTransformed(Bitmap src, float leftTopX, float leftTopY, float leftBottomX, float leftBottomY, float rightTopX, float rightTopY, float rightBottomX, float rightBottomY) {
        // Corners are passed as left-top, left-bottom, right-top, right-bottom, each as x then y,
        // in the order the native method declares.
        return nGetTransformed(src, leftTopX, leftTopY, leftBottomX, leftBottomY, rightTopX, rightTopY, rightBottomX, rightBottomY);
    }
}
