/*
 * Shows short or long toasts from any thread: both entry points post to the main thread through
 * ThreadUtil, where the toast is made on UiUtils' context.
 */
package com.galbefen.vozee.mvc.utils;

import android.widget.Toast;

import com.galbefen.vozee.util.UiUtils;

/**
 * Toasts on the app context, posted to the main thread.
 */
public class ToastUtil {

    public static void showShortToast(final String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(final String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // Always posts, even from the main thread, so the toast appears after the main thread's
        // current work.
        ThreadUtil.runUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UiUtils.getContext(), text, duration).show();
            }
        });
    }
}
