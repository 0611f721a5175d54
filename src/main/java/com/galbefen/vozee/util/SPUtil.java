/*
 * Stores and reads single preference values in the private "share_data" file. A key must be
 * written and read with the same Java type, because SharedPreferences keeps the stored type and
 * reading it through another accessor throws a ClassCastException.
 */
package com.galbefen.vozee.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the app's preferences: the type of the value (or of the default) picks the
 * accessor, and getData returns it as an Object for the caller to cast.
 */
public class SPUtil {

    /**
     * This is a different file from the "config" file that SharedPreferencesUtil uses, so the same
     * key in the two classes names two separate values.
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any value that is not an Integer, Boolean, Float or Long is stored as its toString text. For
     * example, a Double 1.5 becomes "1.5" and must be read back with a String default. A null
     * value clears the key.
     */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but getData in this process sees the new value
        // at once.
        editor.apply();
    }

    /**
     * A null default reads the key as a String and returns null when the key is absent.
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = sp(context);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }
}
