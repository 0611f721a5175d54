package com.galbefen.vozee.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * The device's language and id.
 */
public class VersionUtil {

    /** The device language's short code, e.g. "en". */
    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
