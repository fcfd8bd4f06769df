/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread that
 * every caller shares through one lazily built instance.
 */
package com.zenvavex.daixiaoer.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程
 */
public class ThreadUtils {

    private static ThreadUtils instance;
    /**
     * The shown code never shuts this executor down, so its thread lasts as long as the process.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ThreadUtils getInstance() {
        if (instance == null) {
            instance = new ThreadUtils();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
