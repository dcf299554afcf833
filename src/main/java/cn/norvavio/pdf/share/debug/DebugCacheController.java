package cn.norvavio.pdf.share.debug;

import app.io.AppLog;

import cn.norvavio.pdf.share.common.environment.AppEnvironment;

/**
 * Logs where the app keeps its caches, so they can be inspected while debugging.
 */
final class DebugCacheController {
    private static final String TAG = "DebugCache";

    DebugCacheController(DebugVM debugVM) {
        AppEnvironment environment = AppEnvironment.getInstance(debugVM.getApplication());
        AppLog.debug(TAG, "cache: " + environment.getPaths().getCacheDir());
        AppLog.debug(TAG, "data: " + environment.getPaths().getDataDir());
    }
}
