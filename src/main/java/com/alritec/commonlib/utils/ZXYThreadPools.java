/*
 * One process-wide cached thread pool. Submitted tasks reuse idle threads or get new ones, with no
 * cap on the thread count.
 */
package com.alritec.commonlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Shared background thread pool. */
public class ZXYThreadPools {
    private static final ZXYThreadPools INSTANCE = new ZXYThreadPools();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ZXYThreadPools getInstance() {
        return INSTANCE;
    }

    /**
     * The returned Future can cancel the task or rethrow its failure from get.
     */
    public Future<?> submit(Runnable task) {
        return pool.submit(task);
    }
}
