/*
 * Both dialogs act on the list of songs passed in. showAddtoDownload picks a format with a
 * two-item dialog and hands the songs to ShareUtils.goToDownload. showAddtoPlayList loads the
 * user's playlists from AppRepository, lists their names, and hands the songs and the chosen
 * playlist to ShareUtils.saveSongInPlayList.
 */
package com.galbefen.vozee.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.SongList;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Dialogs that act on several songs at once: download them, or add them to a playlist.
 */
public class DialogUtil {

    /** Asks audio or video, then downloads each song in that form. */
    public static void showAddtoDownload(final Activity activity, final List<SongList> songs, int source) {
        // Item order sets the format: tapping the first item downloads "mp3", the second "mp4".
        String[] items = {LanguageStringUtils.newInstance().getMyString(142), LanguageStringUtils.newInstance().getMyString(106)};
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) ->
                ShareUtils.goToDownload(activity, songs, which == 0 ? "mp3" : "mp4")).show();
    }

    /** Lists the user's playlists; the songs are added to the one chosen. */
    public static void showAddtoPlayList(final Activity activity, final List<SongList> songs, int source) {
        // The playlists are fetched on an I/O thread and the dialog is built on the main thread; a
        // failed fetch shows only a toast with tip_info_2.
        AppRepository.getInstance().getUserPlaylists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // names follows the order of bean.data, so the tapped index which picks the
                    // same entry of bean.data below.
                    String[] names = new String[bean.data.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = bean.data.get(i).getName();
                    }
                    new AlertDialog.Builder(activity).setTitle(R.string.add_to_playlist).setItems(names, (dialog, which) -> {
                        PlayList playList = new PlayList();
                        playList.albumId = bean.data.get(which).getId();
                        // Both albumId and id carry the chosen playlist's id.
                        playList.id = Integer.valueOf(playList.albumId);
                        ShareUtils.saveSongInPlayList(playList, activity, songs, new ShareUtils.OnCreatePlaylistCallback() {
                            @Override
                            public void saveSuccess() {
                                // The toasts report the save result with texts 67 and 154 of
                                // language_strings; the create callbacks do nothing here.
                                ToastAUtil.showToast(activity, LanguageStringUtils.newInstance().getMyString(67));
                            }

                            @Override
                            public void saveFailed() {
                                ToastAUtil.showToast(activity, LanguageStringUtils.newInstance().getMyString(154));
                            }

                            @Override
                            public void creatFailed() {
                            }

                            @Override
                            public void creatSucceass() {
                            }
                        });
                    }).show();
                }, e -> ToastAUtil.showToast(activity, activity.getString(R.string.tip_info_2)));
    }
}
