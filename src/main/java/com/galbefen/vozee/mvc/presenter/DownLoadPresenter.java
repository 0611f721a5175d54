/*
 * Queries download records from LiteOrm and derives the lists the download screens show. Songs
 * come from one DownVideoBean table, split by the audio flag and by whether downStatus equals
 * DownloadFileService.STATUS_DONE. Movies come from the DownMovieBean table. Every read runs a
 * fresh query, and the sort methods reorder the caller's list in place.
 */
package com.galbefen.vozee.mvc.presenter;

import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.DownloadFileService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the download records: songs (audio and video, DownVideoBean) and movies (DownMovieBean).
 */
public class DownLoadPresenter {

    /** Sort order: newest download first. Any other order sorts by file name. */
    public static final int SORT_BY_DATE = 101;

    public static List<DownVideoBean> getDownFileAllDataList() {
        return LiteOrmHelper.getInstance().query(DownVideoBean.class);
    }

    public static List<DownVideoBean> getVideoAllDataList() {
        List<DownVideoBean> list = new ArrayList<>();
        for (DownVideoBean bean : getDownFileAllDataList()) {
            // Keeps the rows whose audio flag is false, the videos.
            if (!bean.audio) {
                list.add(bean);
            }
        }
        return list;
    }

    public static List<DownVideoBean> getVideoEndDatas() {
        return getVideoEndDatas(getVideoAllDataList());
    }

    public static List<DownVideoBean> getVideoEndDatas(List<DownVideoBean> list) {
        List<DownVideoBean> out = new ArrayList<>();
        for (DownVideoBean bean : list) {
            // Keeps only finished downloads; every other status counts as in progress.
            if (bean.downStatus == DownloadFileService.STATUS_DONE) {
                out.add(bean);
            }
        }
        return out;
    }

    public static List<DownVideoBean> getVideoProgressDatas(List<DownVideoBean> list) {
        // Copies the input so the caller's list stays unchanged, then removes the finished
        // entries; the rest keep their order.
        List<DownVideoBean> out = new ArrayList<>(list);
        out.removeAll(getVideoEndDatas(list));
        return out;
    }

    /** The audio downloads that have not finished. */
    public static List<DownVideoBean> getAudioProgressDatas() {
        List<DownVideoBean> out = new ArrayList<>();
        for (DownVideoBean bean : getDownFileAllDataList()) {
            if (bean.audio && bean.downStatus != DownloadFileService.STATUS_DONE) {
                out.add(bean);
            }
        }
        return out;
    }

    public static void sortDownFiles(int sortOrder, List<DownVideoBean> list) {
        if (sortOrder == SORT_BY_DATE) {
            // Compares b before a to sort in descending order: a downTime of 300 comes before 100.
            Collections.sort(list, (a, b) -> Long.compare(b.downTime, a.downTime));
        } else {
            // Sorts by file name, ignoring case; a null fileName sorts as the text "null".
            Collections.sort(list, Comparator.comparing(a -> String.valueOf(a.fileName).toLowerCase()));
        }
    }

    public static List<DownMovieBean> getDownFileMoviesAllDataList() {
        return LiteOrmHelper.getInstance().query(DownMovieBean.class);
    }

    /** Newest movie file first. */
    public static void sortMoviesDownFilesByDate(List<DownMovieBean> list) {
        // Compares b before a, so files with later modification times come first.
        Collections.sort(list, (a, b) -> Long.compare(modified(b), modified(a)));
    }

    private static long modified(DownMovieBean bean) {
        // A record without a path gets 0, and lastModified also gives 0 for a missing file, so
        // both sort last.
        return bean.local_address == null ? 0 : new File(bean.local_address).lastModified();
    }
}
