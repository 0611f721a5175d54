/*
 * Reads the system-wide brightness setting through the content resolver; nothing is written.
 */
package com.galbefen.vozee.view.videogesture;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system's screen brightness.
 */
public class BrightnessHelper {

    private final Context context;

    public BrightnessHelper(Context context) {
        this.context = context;
    }

    /** The system brightness, 0 to 255. */
    public int getBrightness() {
        // When the setting is missing, 255 is returned.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
