package com.galbefen.vozee.util;

import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;

/**
 * Sharing and the lists of what was played.
 */
public class ShareUtils {

    /** Puts the item's station first in the radio's play history. */
    public static void addToRecentPlay(PlayQueueItem item) {
        if (item.getRadio() != null && item.getRadio().id != null) {
            RadioUtils.addHistoricalRecord(item.getRadio());
        }
    }
}
