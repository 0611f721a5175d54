package com.galbefen.vozee.data;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.NoDataBean;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.SyncMydlOperDelRequestBean;
import com.galbefen.vozee.data.event.ICallback;
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;
import com.galbefen.vozee.util.Config;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user's data on the backend (Retrofit) and the list that is playing.
 */
public class DataSource {

    /** The list the player plays. */
    public static PlayList playList;

    interface Api {
        @FormUrlEncoded
        @POST("syncMydlList")
        Call<JsonObject> syncMydlList(@Field("uid") String uid);

        @FormUrlEncoded
        @POST("song_url")
        Call<JsonObject> songUrl(@Field("youtube_id") String youtubeId);

        @FormUrlEncoded
        @POST("syncMydlOperDel")
        Call<NoDataBean> syncMydlOperDel(@Field("uid") String uid, @Field("list") String list);
    }

    private static Api api;
    private static String host;

    private static synchronized Api api() {
        String now = Config.getHost();
        if (api == null || !now.equals(host)) {
            host = now;
            api = new Retrofit.Builder().baseUrl(host)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(Api.class);
        }
        return api;
    }

    /** Whether downloading is on (the download mode or the priority switch). */
    public static boolean isDowbload() {
        return SharedPreferencesUtil.getBoolean(App.getContext(), "DOWNLOAD_MODE", false)
                || (Boolean) SPUtil.getData(App.getContext(), "PRIORITY_SWITCH_STATUS", false);
    }

    /** The user's cloud list from the backend, read on the calling thread. */
    public static List<MydlInfoItemBean> syncMydlList(String uid) throws IOException {
        JsonObject body = api().syncMydlList(uid).execute().body();
        if (body == null || !body.has("data")) {
            throw new IOException("no cloud list");
        }
        return new Gson().fromJson(body.get("data"), new TypeToken<List<MydlInfoItemBean>>() {
        }.getType());
    }

    /** The address the song with this id streams from, read on the calling thread. */
    public static String songUrl(String youtubeId) throws IOException {
        JsonObject body = api().songUrl(youtubeId).execute().body();
        if (body == null || !body.has("url")) {
            throw new IOException("no address for " + youtubeId);
        }
        return body.get("url").getAsString();
    }

    /** Deletes the entries from the user's cloud list on the backend. */
    public static void syncMydlOperDel(String uid, List<SyncMydlOperDelRequestBean> list, ICallback<NoDataBean> callback) {
        api().syncMydlOperDel(uid, new Gson().toJson(list)).enqueue(callback);
    }
}
