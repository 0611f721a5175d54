package com.galbefen.vozee.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;

import java.util.List;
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

    /** Hears whether songs were saved to a list (and, for callers that make one, whether it was made). */
    public interface OnCreatePlaylistCallback {
        void saveSuccess();

        void saveFailed();

        void creatFailed();

        void creatSucceass();
    }

    /** Adds the songs to the playlist on the backend. */
    public static void saveSongInPlayList(PlayList playList, Context context, List<SongList> songs, OnCreatePlaylistCallback callback) {
        AppNetApi.playlist_add_song(playList.albumId, songIds(songs), saveListener(callback));
    }

    /** Adds the songs to the favourites on the backend. */
    public static void saveFavorite(Context context, List<SongList> songs, OnCreatePlaylistCallback callback) {
        AppNetApi.favorite_add(songIds(songs), saveListener(callback));
    }

    private static String songIds(List<SongList> songs) {
        StringBuilder ids = new StringBuilder();
        for (SongList song : songs) {
            ids.append(ids.length() > 0 ? "," : "").append(song.getYoutube_id());
        }
        return ids.toString();
    }

    private static ApiListener saveListener(final OnCreatePlaylistCallback callback) {
        return new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                callback.saveSuccess();
            }

            @Override
            public void onFailed(int code, String json) {
                callback.saveFailed();
            }
        };
    }

    /** Downloads the songs, as audio (type "mp3") or video ("mp4"). */
    public static void goToDownload(Context context, List<SongList> songs, String type) {
        for (SongList song : songs) {
            DownVideoBean bean = new DownVideoBean();
            bean.setAudio("mp3".equals(type));
            bean.setYoutubeId(song.getYoutube_id() + type);
            bean.setFileName(song.getSong_name() == null ? "" : song.getSong_name());
            bean.setIsfree(false);
            bean.setVideofrom(0);
            bean.videoFormat = "mp3".equals(type) ? 0 : 3;
            AddDataUtils.newInstance().addDataVideo(bean, (Activity) context);
        }
    }

    /** Marks the show as seen, so that it no longer shows as new. */
    public static void redPointNetOrLocalNew(String id, String name, boolean isNet, boolean isNew) {
        SharedPreferencesUtil.setBoolean(App.getContext(), "RED_POINT_" + id, isNew);
    }
    /** Puts the item's station first in the radio's play history. */
    public static void addToRecentPlay(PlayQueueItem item) {
        if (item.getRadio() != null && item.getRadio().id != null) {
            RadioUtils.addHistoricalRecord(item.getRadio());
        }
    }
}
