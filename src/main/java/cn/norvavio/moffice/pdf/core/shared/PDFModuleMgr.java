/*
 * Loads the native libraries, then starts or finishes the native PDF module, whose handle is kept
 * in a field.
 */
package cn.norvavio.moffice.pdf.core.shared;

import app.debug.DebugChecks;

public class PDFModuleMgr {
	private long mNativePdfModule;

    static {
        // These libraries load in this order when the class is first initialized, before any
        // native method can run.
        System.loadLibrary ("opencv_core");
        System.loadLibrary ("opencv_highgui");
        System.loadLibrary ("opencv_imgproc");
        System.loadLibrary ("opencv_imgcodecs");
        System.loadLibrary ("opencv_videoio");
        System.loadLibrary ("kwopdf");
    }

	/**
	 * Returns -1 when a module handle is already held; otherwise returns the native result.
	 */
	public int initialize() {
		DebugChecks.checkNotNullNamed("PDFModuleMgr should has NOT been initialized.", 0 == mNativePdfModule);
		if (0 != mNativePdfModule) {
			return -1;
		}

		return native_initialize();
	}

	/**
	 * Returns -1 when no handle is held. Otherwise it finalizes the module and zeroes the handle,
	 * so a second call returns -1.
	 */
	public int dispose() {
		DebugChecks.checkNotNullNamed("PDFModuleMgr should has been initialized.", 0 != mNativePdfModule);
		if (0 == mNativePdfModule) {
			return -1;
		}

		int ret = native_finalize(mNativePdfModule);
		mNativePdfModule = 0;

		return ret;
	}

	private native int native_initialize();

	private native int native_finalize(long nativePdfModule);

}
