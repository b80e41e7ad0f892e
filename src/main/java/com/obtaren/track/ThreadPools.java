/*
 * Holds shared static executors: a single-thread queue for ordered background work, a general pool
 * and a single-thread scheduler. runOnAnyThread moves work off the main thread onto the single
 * worker and runs it inline on any other thread.
 */
package com.obtaren.track;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description 处理线程池
 *
 */
public class ThreadPools {
    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never grows beyond its 6 core
     * threads, so the maximum of 800 is not reached.
     */
    private static ExecutorService threadPool = new ThreadPoolExecutor(6, 800, 500,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private static ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    private static List<WeakReference<ScheduledFuture<?>>> scheduledFutures = new ArrayList<WeakReference<ScheduledFuture<?>>>();

    public static void runOnWorkThread(final Runnable runnable) {
        // A shut-down executor is replaced with a new one, so work submitted after a shutdown
        // still runs.
        if (singleExecutor.isShutdown()) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.execute(runnable);
    }

    /**
     * synchronized makes the shutdown check and replacement atomic for the scheduler.
     */
    public static synchronized void runOnScheduled(Runnable runnable) {
        if (scheduledExecutor.isShutdown()) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        scheduledExecutor.execute(runnable);
    }

    public static void runOnAnyThread(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (MainThreadUtils.isMainThread()) {
            runOnWorkThread(runnable);
        } else {
            try {
                // On a non-main thread the task runs synchronously on the caller's thread and its
                // exceptions are discarded.
                runnable.run();
            } catch (Throwable e) {
            }
        }
    }
}
