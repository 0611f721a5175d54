package com.galbefen.vozee.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.newplayer.player.radio.BackgroundRadioPlayer;
import com.galbefen.vozee.newplayer.player.radio.BaseRadioPlayer;
import com.galbefen.vozee.newplayer.playlist.PlayQueue;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.galbefen.vozee.ui.activity.HistoryMovieActivity;
import com.galbefen.vozee.ui.activity.MTrailerActivity;
import com.galbefen.vozee.ui.activity.MovieArtistActivity;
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

    /** The watch history screen: type 0 movies, 1 TV series. */
    public static void gotoHistoryMovieActivity(Activity activity, int type, int index) {
        activity.startActivity(new Intent(activity, HistoryMovieActivity.class).putExtra("type", type).putExtra("index", index));
    }

    /** The watch history screen with movies and TV series together. */
    public static void gotoHistoryMixActivity(Activity activity, int index) {
        gotoHistoryMovieActivity(activity, HistoryMovieActivity.TYPE_MIX, index);
    }

    /** An artist's page with the artist's titles. */
    public static void gotMovieArtistActivity(Activity activity, String id, String starName, String cover) {
        activity.startActivity(new Intent(activity, MovieArtistActivity.class).putExtra("id", id)
                .putExtra("name", starName).putExtra("cover", cover));
    }

    // TEMP i7 (until i4/i5 land theirs)
    public static void gotoPlayerMovieActivity(Activity activity, String id, String title, int movieType, int source, String artist, String movielistId) {
        activity.startActivity(new Intent().setClassName(activity, "com.galbefen.vozee.ui.activity.MoviePlayerActivity2").putExtra("movie_id", id));
    }

    public static void gotoPlayerMovieTVSeriesActivity(Activity activity, String id, int source, int videofrom, String title, int ttsource, String a, String listId) {
        activity.startActivity(new Intent().setClassName(activity, "com.galbefen.vozee.ui.activity.MovieTVSeriesActivity").putExtra("id", id));
    }
}
