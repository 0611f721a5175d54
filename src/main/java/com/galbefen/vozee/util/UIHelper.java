package com.galbefen.vozee.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.newplayer.player.radio.BackgroundRadioPlayer;
import com.galbefen.vozee.newplayer.player.radio.BaseRadioPlayer;
import com.galbefen.vozee.newplayer.playlist.PlayQueue;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.galbefen.vozee.ui.activity.MTrailerActivity;
import com.galbefen.vozee.ui.activity.RadioPlayerActivity;

import java.util.Collections;

/**
 * Opens the app's screens: each area adds the entry it is called by.
 */
public class UIHelper {

    /** The trailer page of a movie, searching for its title. */
    public static void gotoMTrailerActivity(Context context, String mId, String title) {
        MTrailerActivity.startMyActivity(context, mId, title, title);
    }

    /** Plays the station in the background radio player and opens the now-playing screen. */
    public static void gotoRadioDetailNew(Context context, RadioTalkInfoBean bean, String from, int source, int pagetype, int page, int cardtype) {
        Intent intent = new Intent(context, BackgroundRadioPlayer.class);
        intent.putExtra(BaseRadioPlayer.PLAY_QUEUE, new PlayQueue(0, Collections.singletonList(new PlayQueueItem(bean))));
        ContextCompat.startForegroundService(context, intent);
        context.startActivity(getNowPlayingRadioIntent(context));
    }

    /** The now-playing screen of the radio; it can be started from outside an activity. */
    public static Intent getNowPlayingRadioIntent(Context context) {
        return new Intent(context, RadioPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
