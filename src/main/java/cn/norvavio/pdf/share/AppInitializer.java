package cn.norvavio.pdf.share;

import android.app.Application;

import cn.norvavio.pdf.share.util.MainThreadHandler;

/**
 * Startup work shared by every app flavour, run from ShareApplication.initSdks on the main
 * thread.
 */
final class AppInitializer {

    private AppInitializer() {
    }

    static void initialize(Application application) {
        // Created here so the shared handler is bound to the main looper before any worker uses it.
        MainThreadHandler.getInstance();
    }
}
