/*
 * A process-wide singleton, created lazily on first getInstance call, that owns one cached thread
 * pool for background work.
 */
package com.garralin.kim.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide threads for work that must stay off the main thread (database, network, files).
 */
public class ThreadManager {
    /**
     * volatile makes the double-checked locking publish a fully built instance to other threads.
     */
    private static volatile ThreadManager sInstance;
    /**
     * A cached pool starts threads on demand and reuses idle ones, with no cap on their number.
     */
    private final ExecutorService mIoExecutor = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadManager();
                }
            }
        }
        return sInstance;
    }

    private ThreadManager() {
    }

    public ExecutorService getIoExecutor() {
        return mIoExecutor;
    }
}
