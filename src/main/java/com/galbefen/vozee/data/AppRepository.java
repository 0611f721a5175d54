/*
 * Single shared entry to the music and podcast backend: each public method calls the Retrofit
 * interface and returns its Observable unchanged, except getSongUrl, which maps the reply to its
 * url field. The interface is built lazily and rebuilt whenever Config.getHost() returns a
 * different address, so calls follow a host change without a restart.
 */
package com.galbefen.vozee.data;

import com.galbefen.vozee.data.bean.MoodsBean;
import com.galbefen.vozee.data.bean.PodcastSubList;
import com.galbefen.vozee.data.bean.RecomdBean;
import com.galbefen.vozee.data.bean.RecommendListData;
import com.galbefen.vozee.util.Config;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import rx.Observable;
import retrofit2.http.POST;

/**
 * The music and podcast data from the backend (Retrofit, RxJava 1). Each call is an Observable
 * that runs when subscribed.
 */
public class AppRepository {

    /**
     * moods and playlists post to the same endpoint and differ only in the type Gson parses the
     * reply into.
     */
    interface Api {
        @POST("podcast_sub_list")
        Observable<List<PodcastSubList>> podcastSubList();

        @FormUrlEncoded
        @POST("music_playlists")
        Observable<MoodsBean> moods(@Field("kind") String kind, @Field("tag_id") String tagId);

        @FormUrlEncoded
        @POST("music_playlists")
        Observable<RecomdBean> playlists(@Field("kind") String kind, @Field("tag_id") String tagId);

        @FormUrlEncoded
        @POST("playlist_songs")
        Observable<RecommendListData> playlistSongs(@Field("id") String id);

        @FormUrlEncoded
        @POST("song_search")
        Observable<RecommendListData> searchSongs(@Field("word") String word);

        @FormUrlEncoded
        @POST("song_url")
        Observable<JsonObject> songUrl(@Field("youtube_id") String youtubeId);
    }

    private static AppRepository instance;
    private Api api;
    private String host;

    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /** The backend's api, made again when the backend's address changes. */
    private synchronized Api api() {
        String now = Config.getHost();
        // Compared with equals, so a new string with the same text reuses the existing interface.
        if (api == null || !now.equals(host)) {
            host = now;
            api = new Retrofit.Builder().baseUrl(host)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(Api.class);
        }
        return api;
    }

    public Observable<List<PodcastSubList>> getPodcastSubList() {
        return api().podcastSubList();
    }

    public Observable<MoodsBean> getMoods() {
        // The mood list is asked for with kind "mood" and an empty tag id.
        return api().moods("mood", "");
    }

    /** The recommended playlists, or with a tag id the playlists of that tag. */
    public Observable<RecomdBean> getPlaylists(String tagId) {
        // A null tagId sends kind "recommend" with an empty tag; any other value, even empty,
        // sends an empty kind and the id, e.g. getPlaylists("12") posts kind "" and tag_id "12".
        return api().playlists(tagId == null ? "recommend" : "", tagId == null ? "" : tagId);
    }

    /** The user's own playlists. */
    public Observable<RecomdBean> getUserPlaylists() {
        return api().playlists("user", "");
    }

    public Observable<RecommendListData> getPlaylistSongs(String id) {
        return api().playlistSongs(id);
    }

    public Observable<RecommendListData> searchSongs(String word) {
        return api().searchSongs(word);
    }

    /** The address the song with this id streams from. */
    public Observable<String> getSongUrl(String youtubeId) {
        // A reply without url makes get return null and getAsString throw, and RxJava delivers
        // that to the subscriber's onError.
        return api().songUrl(youtubeId).map(json -> json.get("url").getAsString());
    }
}
