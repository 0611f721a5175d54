package com.galbefen.vozee.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.galbefen.vozee.base.App;

/**
 * The app context and its resources, for code that has no context of its own.
 */
public class UiUtils {

    public static Context getContext() {
        return App.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }
}
