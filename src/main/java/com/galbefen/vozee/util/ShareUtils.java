package com.galbefen.vozee.util;

import android.content.Context;
import android.content.Intent;

import com.galbefen.vozee.R;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;

/**
 * Sharing: a text with the item's link, through the system's share chooser.
 */
public class ShareUtils {

    /** Shares a song or list (type) by id; from tells which screen shared it. */
    public static void shareAllNew(Context context, String type, String id, int from) {
        shareAllNewVideo(context, type, id, "", from);
    }

    /** Shares a movie or series (type) by id, its title first. */
    public static void shareAllNewVideo(Context context, String type, String id, String title, int from) {
        String link = Config.getHost() + "share?type=" + type + "&id=" + id + "&from=" + from;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? link : title + " " + link);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_shared));
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Puts the item's station first in the radio's play history. */
    public static void addToRecentPlay(PlayQueueItem item) {
        if (item.getRadio() != null && item.getRadio().id != null) {
            RadioUtils.addHistoricalRecord(item.getRadio());
        }
    }
}
