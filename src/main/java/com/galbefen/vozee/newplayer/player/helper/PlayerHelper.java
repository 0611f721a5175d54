package com.galbefen.vozee.newplayer.player.helper;

import java.util.Locale;

/**
 * Formatting for the players.
 */
public class PlayerHelper {

    /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String getTimeString(int milliSeconds) {
        int seconds = Math.max(0, milliSeconds) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
