package com.galbefen.vozee.newplayer.util;

import java.util.Locale;

/**
 * Formats for the player.
 */
public class Localization {

    /** A duration in seconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String getDurationString(long duration) {
        if (duration < 0) {
            duration = 0;
        }
        long hours = duration / 3600;
        long minutes = duration % 3600 / 60;
        long seconds = duration % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
