/*
 * Typed getters and setters over the private "config" preferences file. Each setter writes one key
 * with apply, so the disk write happens asynchronously while reads in this process see the value
 * at once. A key read with a type other than the one it was written with throws.
 */
package com.galbefen.vozee.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags, texts and numbers in the app's settings file.
 */
public class SharedPreferencesUtil {

    /**
     * This is a different file from SPUtil's "share_data", so equal keys in the two classes do not
     * collide.
     */
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
