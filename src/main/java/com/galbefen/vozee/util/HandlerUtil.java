/*
 * Creates one Handler on the first caller's main looper; later calls return that same Handler and
 * ignore their context.
 */
package com.galbefen.vozee.util;

import android.content.Context;
import android.os.Handler;

/**
 * The main thread's Handler.
 */
public class HandlerUtil {

    private static Handler handler;

    public static synchronized Handler getInstance(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        return handler;
    }
}
