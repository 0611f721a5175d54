/*
 * Runs work on a shared cached thread pool and posts results to the main looper through one
 * Handler. AppNetApi and ToastUtil use this pair to move work off the UI thread and back onto it.
 */
package com.galbefen.vozee.mvc.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work on a background thread, results on the main thread.
 */
public class ThreadUtil {

    /**
     * A cached pool reuses idle threads and creates new ones as needed, so many requests at once
     * each get a thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runSubThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runUIThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runUIThread(Runnable runnable, long delayMillis) {
        // The runnable runs on the main thread after at least delayMillis milliseconds.
        MAIN.postDelayed(runnable, delayMillis);
    }
}
