/*
 * Thin wrappers over android.util.Log at info, debug and error level; the one-argument forms use a
 * fixed default tag.
 */
package com.galbefen.vozee.mvc.utils;

import android.util.Log;

/**
 * The app's log lines.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i("LogUtils", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("vozee", msg);
    }
}
