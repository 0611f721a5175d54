package com.galbefen.vozee.downservice.movieservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieFavoriteBean;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.data.bean.MovieTrailerBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

/**
 * The user's movies in the app's database: downloads, favourites, subscribed trailers and the
 * watch history. A row that is saved again becomes the newest.
 */
public class MovieUtils {

    private static MovieUtils instance;

    public static synchronized MovieUtils getInstance() {
        if (instance == null) {
            instance = new MovieUtils();
        }
        return instance;
    }

    /**
     * Queues a movie download (type 1, waiting), unless the movie is already in the downloads, and
     * has the download service fetch it.
     */
    public void addMovieData(DownMovieBean bean, Activity activity) {
        if (LiteOrmHelper.getInstance().queryById(bean.getMovie_id(), DownMovieBean.class) != null) {
            return;
        }
        bean.type = 1;
        bean.setDownStatus(FileMovieInfo.STATUS_WAITING);
        LiteOrmHelper.getInstance().save(bean);
        // The download service fetches the first direct link that the movie's detail gives.
        AppNetApi.movie_date_detail(bean.getMovie_id(), "PlayerActivity_release", new ApiListener() {
            @Override
            public void onSuccess(int code, String body) {
                MovieDetailBean detail = GsonUtils.jsonToBean(body, MovieDetailBean.class);
                if (detail == null || detail.data == null) {
                    return;
                }
                for (String url : new String[]{detail.data.v_1080p, detail.data.v_720p, detail.data.v_360p}) {
                    if (!TextUtils.isEmpty(url)) {
                        FileMovieInfo info = new FileMovieInfo();
                        info.movieId = bean.getMovie_id();
                        info.url = url;
                        info.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vozee/Movies/" + bean.getFileName() + ".mp4";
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

    /** Adds a series to the downloads as it is given, unless it is already there. */
    public void addMovieTvData(DownMovieBean bean, Activity activity) {
        if (LiteOrmHelper.getInstance().queryById(bean.getMovie_id(), DownMovieBean.class) == null) {
            LiteOrmHelper.getInstance().save(bean);
        }
    }

    public void saveHistoryData(MovieHistoryBean bean) {
        LiteOrmHelper.getInstance().save(bean);
    }

    public MovieHistoryBean getOneHistoryData(String movieId) {
        return LiteOrmHelper.getInstance().queryById(movieId, MovieHistoryBean.class);
    }

    /** The history, newest first. */
    public ArrayList<MovieHistoryBean> getHistoryData() {
        return newestFirst(MovieHistoryBean.class);
    }

    /** Adds the movie to the favourites, or removes it when it is there. */
    public void saveFavoriteData(MovieFavoriteBean bean) {
        if (isSaveFavorite(bean.movieId)) {
            LiteOrmHelper.getInstance().delete(bean);
        } else {
            LiteOrmHelper.getInstance().save(bean);
        }
    }

    public boolean isSaveFavorite(String movieId) {
        return LiteOrmHelper.getInstance().queryById(movieId, MovieFavoriteBean.class) != null;
    }

    /** The favourites, newest first. */
    public ArrayList<MovieFavoriteBean> getFavoriteData() {
        return newestFirst(MovieFavoriteBean.class);
    }

    /** Subscribes to the trailer, or unsubscribes when it is subscribed. */
    public void saveTrailerData(MovieTrailerBean bean) {
        if (isSaveTrailerBean(bean.movieId)) {
            LiteOrmHelper.getInstance().delete(bean);
        } else {
            LiteOrmHelper.getInstance().save(bean);
        }
    }

    public boolean isSaveTrailerBean(String movieId) {
        return LiteOrmHelper.getInstance().queryById(movieId, MovieTrailerBean.class) != null;
    }

    /** The subscribed trailers, newest first. */
    public ArrayList<MovieTrailerBean> getSaveTrailerData() {
        return newestFirst(MovieTrailerBean.class);
    }

    /** The downloads, newest first. */
    public ArrayList<DownMovieBean> getDownloadData() {
        return newestFirst(DownMovieBean.class);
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

    private static <T> ArrayList<T> newestFirst(Class<T> clazz) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(clazz).appendOrderDescBy("rowid"));
    }
}
