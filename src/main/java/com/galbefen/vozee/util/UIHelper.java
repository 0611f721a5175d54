package com.galbefen.vozee.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.data.bean.LocalSong;
import com.facebook.CallbackManager;
import com.galbefen.vozee.data.bean.MovieTVSeriesMyflixerDetailEPSBean;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.newplayer.SyncBeans;
import com.galbefen.vozee.newplayer.player.BackgroundPlayer;
import com.galbefen.vozee.newplayer.player.radio.BackgroundRadioPlayer;
import com.galbefen.vozee.newplayer.player.radio.BaseRadioPlayer;
import com.galbefen.vozee.newplayer.playlist.PlayQueue;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.galbefen.vozee.ui.activity.LocalPlayerActivity;
import com.galbefen.vozee.ui.activity.HistoryMovieActivity;
import com.galbefen.vozee.ui.activity.MTrailerActivity;
import com.galbefen.vozee.ui.activity.MovieArtistActivity;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.activity.MoviePlayerActivity2;
import com.galbefen.vozee.ui.activity.TVDLanActivity;
import com.galbefen.vozee.ui.activity.WebPlayerActivity;
import com.galbefen.vozee.ui.activity.MovieTVSeriesActivity;
import com.galbefen.vozee.ui.activity.MovieTVSeriesPlayerFullScreenActivity;
import com.galbefen.vozee.ui.activity.RadioPlayerActivity;
import com.galbefen.vozee.ui.activity.TagDetailActivity;
import com.galbefen.vozee.ui.activity.TopShowsActivity;

import java.util.Collections;
import java.util.List;

/**
 * Opens the app's screens: each area adds the entry it is called by.
 */
public class UIHelper {

    /** The playlists of a tag. */
    public static void gotoTagDetail(Context context, String tag, String tagId) {
        context.startActivity(new Intent(context, TagDetailActivity.class).putExtra("tag", tag).putExtra("tag_id", tagId));
    }

    /**
     * Makes the list the one playing, from index (or, when index is negative, from its playing
     * index), and plays it in the background player.
     */
    public static void gotoDetail(Context context, PlayList playList, int index, int source, int pageType, String from) {
        if (index >= 0) {
            playList.playingIndex = index;
        }
        DataSource.playList = playList;
        openNormalBackgroundPlayer(context, SyncBeans.initPlayList(playList));
    }

    /** Plays the queue in the background player, in place of what it plays (see BackgroundPlayer.PLAY_NEXT). */
    public static void openNormalBackgroundPlayer(Context context, PlayQueue playQueue) {
        context.startService(new Intent(context, BackgroundPlayer.class).putExtra(BackgroundPlayer.PLAY_QUEUE, playQueue));
    }

    /** A podcast show: its episodes from its feed address. */
    public static void gotoTopShowsActivity(Activity activity, String url, String authorname, int id, String name, String desc, String cover, boolean subscribed) {
        activity.startActivity(new Intent(activity, TopShowsActivity.class).putExtra("url", url)
                .putExtra("authorname", authorname).putExtra("id", id).putExtra("name", name));
    }

    /** Downloads the song's audio. */
    public static void goDownLoadVideos(Context context, String youtubeId, String title, CallbackManager callbackManager) {
        ShareUtils.goToDownload(context, Collections.singletonList(new SongList(title, "", "", "", youtubeId)), "mp3");
    }

    /** Downloads the song's audio, as goDownLoadVideos(context, youtubeId, title, callbackManager). */
    public static void goDownLoadVideos(Context context, String youtubeId, String title, CallbackManager callbackManager, int type, String word) {
        goDownLoadVideos(context, youtubeId, title, callbackManager);
    }
    /** The movie player for one movie; source tells which list it was opened from. */
    public static void gotoPlayerMovieActivity(Context context, String movieId, String title, int movieType,
                                               int source, String artist, String movielistId) {
        MoviePlayerActivity2.startMyActivity(context, movieId, title, movieType, source, artist, movielistId,
                false, false, false, false);
    }

    /** Plays a link in the web player. */
    public static void gotWebViewActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebPlayerActivity.class)
                .putExtra("url", url).putExtra("title", title));
    }

    /** Sends a stream to a TV on the network. */
    public static void goTVDLanActivity(Context context, String url, String title, String id) {
        context.startActivity(new Intent(context, TVDLanActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("id", id));
    }

    /** Back to the main screen, closing the screens above it. */
    public static void goMainPage(Context context) {
        context.startActivity(new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** The trailer page of a movie, searching for its title. */
    public static void gotoMTrailerActivity(Context context, String mId, String title) {
        MTrailerActivity.startMyActivity(context, mId, title, title);
    }

    /** A TV series' page: its seasons and episodes. */
    public static void gotoPlayerMovieTVSeriesActivity(Context context, String id, int source, int videofrom, String title,
                                                       int ttsource, String artist, String movielistId) {
        MovieTVSeriesActivity.startMyActivity(context, id, source, videofrom, title, ttsource);
    }

    /** The TV series player on one episode, with the episode list of its season. */
    public static void gotoPlayTvSeriesFullScreenActivity2(Context context, String seriesTitle, String title, String cover, String link,
                                                          String tv_id, String watch_id, String season_id, int source,
                                                          List<MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2> episodes,
                                                          boolean isFirst, int currentProgress, String ttsource) {
        MovieTVSeriesPlayerFullScreenActivity.startMyActivity(context, seriesTitle, title, cover, link, tv_id, watch_id, season_id,
                source, episodes, isFirst, currentProgress, ttsource);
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
