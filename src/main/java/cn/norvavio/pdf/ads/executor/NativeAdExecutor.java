/*
 * Runs ad work on one shared pool of three threads, which is built lazily on the first execute
 * call. The nested factory names each thread from a pool number and a thread counter. It also
 * makes every thread non-daemon at normal priority, whatever settings the creating thread had.
 */
package cn.norvavio.pdf.ads.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeAdExecutor {

    /**
     * Volatile so that the double-checked creation in execute publishes a fully built pool to
     * threads that skip the lock.
     */
    private static volatile ExecutorService executor;
    static class PoolThreadFactory implements ThreadFactory {
        /**
         * Static, so the counter is shared by all factories: the first factory gets pool number 1,
         * the next gets 2, and so on.
         */
        private final static AtomicInteger poolNumber = new AtomicInteger(1);

        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        PoolThreadFactory() {
            SecurityManager secuManager = System.getSecurityManager();
            // New threads join the security manager's group when one is installed, and the
            // caller's group otherwise.
            group = (secuManager != null) ? secuManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "native_ad_pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        /**
         * Create a NativeAdThread
         * @param runnable runnable
         * @return Thread
         */
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
            	thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }

    public static void execute(Runnable runnable){
        if (executor == null) {
            synchronized (NativeAdExecutor.class) {
                // The second null check under the class lock stops two racing callers from each
                // building a pool.
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(3, new PoolThreadFactory());
                }
            }
       }
        executor.execute(runnable);
    }
}
