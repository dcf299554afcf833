/*
 * Shared durations in milliseconds; refreshInterval is four hours, which is 14,400,000 ms.
 */
package cn.norvavio.pdf.ads.bridge.core;

import java.util.concurrent.TimeUnit;

public interface AdConstants {
    long refreshInterval = TimeUnit.HOURS.toMillis(4);
    long cacheTimeout = initCacheTimeout();

    /**
     * Picks the larger of the two values: 55 minutes, which is 3,300,000 ms.
     */
    static long initCacheTimeout() {
        return TimeUnit.MINUTES.toMillis(25) > TimeUnit.MINUTES.toMillis(55) ? TimeUnit.MINUTES.toMillis(25)
                : TimeUnit.MINUTES.toMillis(55);
    }
}
