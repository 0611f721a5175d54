package com.galbefen.vozee.util;

import android.content.Context;

import com.galbefen.vozee.R;

/**
 * App-wide settings and values.
 */
public class Config {

    /** Setting that holds the backend's address; the string backend_url is its default. */
    public static final String BACKEND_URL = "BACKEND_URL";

    /** The app's id with the backend, sent with the invite link. */
    public static final String APP_ID = "com.galbefen.vozee";
    /** The invite link, its text and this client's address, as take_part_info last gave them. */
    public static String INVITE_FRIEND_LINK = "";
    public static String INVITE_FRIEND_TXT = "";
    public static String INVITE_FRIEND_IP = "";

    /** The backend's address, ending in "/". */
    public static String getHost() {
        String host = SharedPreferencesUtil.getString(UiUtils.getContext(), BACKEND_URL,
                UiUtils.getString(R.string.backend_url));
        return host.endsWith("/") ? host : host + "/";
    }

    /** Where the movie subtitles are downloaded and unpacked. */
    public static String getMovieSubtitlePath() {
        return UiUtils.getContext().getFilesDir().getAbsolutePath() + "/MovieSubtitle";
    }

    /** The folder of the TV series downloads, under the external storage. */
    public static String getDownloadTVPath(Context context) {
        return "/Vozee/TV";
    }
}
