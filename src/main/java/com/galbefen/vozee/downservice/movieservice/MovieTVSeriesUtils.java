package com.galbefen.vozee.downservice.movieservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.DownMovieTVBean;
import com.galbefen.vozee.data.bean.MovieTVSeriesMyflixerDetailShareBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.util.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The downloaded TV episodes in the app's database (DownMovieTVBean, keyed
 * "<watch_id>@@<tv_id>@@TV@@mp4") and the keys of their series ("<tv_id>@@TV<season_id>").
 */
public class MovieTVSeriesUtils {

    private static MovieTVSeriesUtils instance;

    public static synchronized MovieTVSeriesUtils getInstance() {
        if (instance == null) {
            instance = new MovieTVSeriesUtils();
        }
        return instance;
    }

    /** The "@@"-separated parts of a title as it is stored; a plain title is one part. */
    public List<String> getFormatFromDB(String title) {
        if (TextUtils.isEmpty(title)) {
            return new ArrayList<>();
        }
        return Arrays.asList(title.split("@@"));
    }

    /** The series id of a series key "<tv_id>@@TV<season_id>" (a plain id is returned as it is). */
    public String getTVId(String movieId) {
        if (movieId == null) {
            return "";
        }
        int at = movieId.indexOf("@@");
        return at < 0 ? movieId : movieId.substring(0, at);
    }

    /**
     * Adds the episode to the downloads, unless it is there already, and has the download service
     * fetch its shared link (backend tv_own_link) into the series' folder.
     */
    public void addTVData(final DownMovieTVBean bean, Activity activity) {
        if (LiteOrmHelper.getInstance().queryById(bean.getTvId(), DownMovieTVBean.class) != null) {
            return;
        }
        LiteOrmHelper.getInstance().save(bean);
        AppNetApi.tv_own_link(bean.getTvId().split("@@")[0], new ApiListener() {
            @Override
            public void onSuccess(int code, String body) {
                MovieTVSeriesMyflixerDetailShareBean.DataBean links = GsonUtils.jsonToBean(body, MovieTVSeriesMyflixerDetailShareBean.class).data;
                for (String url : new String[]{links.v_1080p, links.v_720p, links.v_360p, links.mflx_fast, links.mflx_vid}) {
                    if (!TextUtils.isEmpty(url)) {
                        FileMovieInfo info = new FileMovieInfo();
                        info.movieId = bean.getTvId();
                        info.url = url;
                        info.filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + Config.getDownloadTVPath(App.getContext()) + "/" + bean.listTitle + "/" + bean.getFileName() + ".mp4";
                        startService(new Intent(App.getContext(), DownloadMovieFileService.class)
                                .setAction(DownloadMovieFileService.ACTION_START).putExtra("FileMovieInfo", info));
                        return;
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /** Has the download service start every download it holds that is not running or done. */
    public void startAllDownload() {
        startService(new Intent(App.getContext(), DownloadMovieFileService.class).setAction(DownloadMovieFileService.ALL_START));
    }

    private static void startService(Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            App.getContext().startService(intent);
        } else {
            App.getContext().startForegroundService(intent);
        }
    }
}
