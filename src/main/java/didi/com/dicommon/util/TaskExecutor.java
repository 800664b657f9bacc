/*
 * Process-wide thread pool reached through a lazily created singleton. The static block sizes a
 * fixed pool from the CPU count, and execute passes each Runnable to it. Tasks beyond the running
 * threads wait in an unbounded queue. A task the pool rejects runs on the caller's thread instead.
 */
package didi.com.dicommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private final static int cpuCount;
    private final static int maxPoolSize;
    private static final RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            //多余的任务改成直接在调用线程执行
            r.run();
        }
    };

    private static final ExecutorService executor;

    private static final class Holder {
        static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return Holder.INSTANCE;
    }

    static {
        cpuCount = Runtime.getRuntime().availableProcessors();
        // Twice the processor count plus one, used as both the core and the maximum size; for
        // example, 4 CPUs give (4 << 1) + 1 = 9 threads.
        maxPoolSize = (cpuCount << 1) + 1;
        // Core threads may time out, so a 30 second keep-alive lets every idle thread exit.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), rejectHandler);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    private TaskExecutor() {
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
