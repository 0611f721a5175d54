package com.galbefen.vozee.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.data.bean.LocalSong;
import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.newplayer.player.radio.BackgroundRadioPlayer;
import com.galbefen.vozee.newplayer.player.radio.BaseRadioPlayer;
import com.galbefen.vozee.newplayer.playlist.PlayQueue;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.galbefen.vozee.ui.activity.LocalPlayerActivity;
import com.galbefen.vozee.ui.activity.MTrailerActivity;
import com.galbefen.vozee.ui.activity.RadioPlayerActivity;

import java.util.Collections;
import java.util.List;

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

    /** Plays the local file at path in the local player. */
    public static void gotoPlayerActivity(Context context, String path, int type, long id, int index, int source, int pageType, List<LocalSong> songs) {
        context.startActivity(new Intent(context, LocalPlayerActivity.class).putExtra("PATH_LOCAL", path).putExtra("PATH_TYPE", type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Back to what is playing: the list the player plays, when there is one. */
    public static void goLocalByIcon(Activity activity, int source, int pageType) {
        if (DataSource.playList != null && !DataSource.playList.songs.isEmpty()) {
            gotoDetail(activity, DataSource.playList, -1, source, pageType, null);
        }
    }
}
