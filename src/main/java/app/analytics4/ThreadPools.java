/*
 * Holds one shared ThreadPoolExecutor sized from the CPU count, with a core size one above the
 * count and a maximum of twice the count plus one; on 4 CPUs that gives core 5 and maximum 9.
 */
package app.analytics4;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    private static final int CORE_POOL_SIZE;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final ThreadPoolExecutor EXECUTOR;
    private static final int MAXIMUM_POOL_SIZE;

    static {
        int cpuCount = CPU_COUNT;
        CORE_POOL_SIZE = cpuCount + 1;
        MAXIMUM_POOL_SIZE = (cpuCount * 2) + 1;
        EXECUTOR = createExecutor();
    }

    private static void setCoreTimeOut(ThreadPoolExecutor threadPoolExecutor, boolean allow) {
        threadPoolExecutor.allowCoreThreadTimeOut(allow);
    }

    private static ThreadPoolExecutor createExecutor() {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Core threads may also time out, so an idle pool shrinks to zero threads after 10
        // seconds.
        setCoreTimeOut(threadPoolExecutor, true);
        return threadPoolExecutor;
    }
}
