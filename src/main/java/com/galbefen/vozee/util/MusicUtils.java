/*
 * Tells whether a song's audio or video download has finished by searching all download records
 * for its download id, which is the song id plus "mp3" or "mp4".
 */
package com.galbefen.vozee.util;

import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.downservice.DownloadFileService;
import com.galbefen.vozee.mvc.presenter.DownLoadPresenter;

/**
 * What of a song is on the device.
 */
public class MusicUtils {

    public static boolean getisHaveAudio(String youtubeId) {
        return isDownloaded(youtubeId + "mp3");
    }

    public static boolean getisHaveVideo(String youtubeId) {
        return isDownloaded(youtubeId + "mp4");
    }

    private static boolean isDownloaded(String downId) {
        for (DownVideoBean bean : DownLoadPresenter.getDownFileAllDataList()) {
            // A record with this id that is not yet done counts as absent.
            if (downId.equals(bean.youtubeId) && bean.downStatus == DownloadFileService.STATUS_DONE) {
                return true;
            }
        }
        return false;
    }
}
