package cn.norvavio.moffice.pdf.core.config;

/**
 * Process-wide settings of the engine's Java side.
 */
public final class CoreConfig {
    private static int pageCacheSize = 20;

    private CoreConfig() {
    }

    /**
     * Sets how many pages the page caches keep open.
     */
    public static void init(int pageCacheSize) {
        CoreConfig.pageCacheSize = pageCacheSize;
    }

}
