package cn.norvavio.moffice.pdf.core.cleanup;

import cn.norvavio.moffice.pdf.core.pool.ObjectPools;
import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;

/**
 * Drops the idle objects the engine's Java side keeps for reuse once no reader needs them.
 */
public final class CoreCleaner {
    private CoreCleaner() {
    }

    public static void cleanAll() {
        ObjectPools.clearPools();
        CanvasPageRender.BitmapPool.getInstance().clear();
    }
}
