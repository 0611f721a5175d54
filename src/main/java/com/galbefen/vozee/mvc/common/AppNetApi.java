/*
 * Sends the app's backend requests and file downloads. Each public endpoint method packs its
 * arguments into name/value pairs and calls post. post builds a URL-encoded form, sends it by POST
 * to Config.getHost() plus the endpoint name on ThreadUtil's pool, and reads the reply body. It
 * then hands the status and body to deliver, which calls the listener on the main thread.
 * downloadFile takes the same thread path but writes a GET response to a file.
 */
package com.galbefen.vozee.mvc.common;

import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The app's backend calls: each one is an HTTP POST of its parameters to the backend's endpoint of
 * the same name, on a background thread; the reply goes to the listener on the main thread
 * (onSuccess with the body for HTTP 200, else onFailed with the status, -1 when unreachable).
 */
public class AppNetApi {

    /**
     * Connect and read timeouts in milliseconds, 15 seconds each; a stalled server ends as an
     * IOException, which is reported with code -1.
     */
    private static final int TIMEOUT = 15000;

    /** keyValues: name, value, name, value... */
    private static void post(final String endpoint, final ApiListener listener, final Object... keyValues) {
        // The whole request runs on a pooled background thread, so the caller, usually the UI
        // thread, never blocks on the network.
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    // The endpoint name is appended directly to the host, so the host string must
                    // already end with whatever separator the backend's paths need.
                    HttpURLConnection connection = (HttpURLConnection) new URL(Config.getHost() + endpoint).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Closing the request stream here ends the form body before the response code
                    // is read.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form(keyValues).getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode blocks until the status line arrives.
                    code = connection.getResponseCode();
                    // For statuses of 400 and above the body is on the error stream, where
                    // getInputStream would throw. getErrorStream may return null when there is no
                    // body, hence the empty-string fallback.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    // -1 marks a failure before any HTTP status, such as a timeout or no network.
                    // The body is then the exception message, or the text "null" when it has none.
                    code = -1;
                    body = String.valueOf(e.getMessage());
                }
                // Sits outside the try, so the listener is called once after either the success
                // path or the IOException path.
                deliver(listener, code, body);
            }
        });
    }

    private static void deliver(final ApiListener listener, final int code, final String body) {
        // A null listener means fire-and-forget, as point_event uses it; nothing is posted to the
        // main thread.
        if (listener == null) {
            return;
        }
        ThreadUtil.runUIThread(new Runnable() {
            @Override
            public void run() {
                // Only exactly 200 counts as success; a 204 or a 302, for example, goes to
                // onFailed with its code and body.
                if (code == HttpURLConnection.HTTP_OK) {
                    listener.onSuccess(code, body);
                } else {
                    listener.onFailed(code, body);
                }
            }
        });
    }

    /**
     * Example: ("id", "7", "tag", "a b") gives "id=7&tag=a+b". Each item goes through
     * String.valueOf, so an int is sent as its decimal text and a null as the text "null". A
     * trailing key without a value is dropped by the i + 1 bound.
     */
    private static String form(Object... keyValues) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Puts an ampersand between pairs, never before the first pair.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(keyValues[i]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8, closing the stream once it is
     * fully read.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream; each pass copies only the n bytes actually read.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static void getBussinessDownLoad(ApiListener listener) {
        post("getBussinessDownLoad", listener);
    }

    public static void verify_sharelink(ApiListener listener) {
        post("verify_sharelink", listener);
    }

    public static void take_part_info(ApiListener listener) {
        post("take_part_info", listener);
    }

    public static void is_my_tt_update(String ids, ApiListener listener) {
        post("is_my_tt_update", listener, "ids", ids);
    }

    public static void movie_date_detail(String id, String tag, ApiListener listener) {
        post("movie_date_detail", listener, "id", id, "tag", tag);
    }

    public static void movie_date_detail(String id, String tag, String time, String script, ApiListener listener) {
        post("movie_date_detail", listener, "id", id, "tag", tag, "time", time, "script", script);
    }

    public static void movie_src_link(String src, ApiListener listener) {
        post("movie_src_link", listener, "src", src);
    }

    public static void sendurl(String url, ApiListener listener) {
        post("sendurl", listener, "url", url);
    }

    public static void tbsource(String url, ApiListener listener) {
        post("tbsource", listener, "url", url);
    }

    public static void video_subtitle(String id, String type, ApiListener listener) {
        post("video_subtitle", listener, "id", id, "type", type);
    }

    public static void commit_user_feedback_new(int type, String id, int server, String lang, ApiListener listener) {
        post("commit_user_feedback_new", listener, "type", type, "id", id, "server", server, "lang", lang);
    }

    public static void movie_link_share(String link, String id, String source, ApiListener listener) {
        post("movie_link_share", listener, "link", link, "id", id, "source", source);
    }

    public static void show_cast_movielist(String id, ApiListener listener) {
        post("show_cast_movielist", listener, "id", id);
    }

    public static void movie_show_movie_list(String id, int page, int size, ApiListener listener) {
        post("movie_show_movie_list", listener, "id", id, "page", page, "size", size);
    }

    public static void mflx_ss3(String text, int type, String source, ApiListener listener) {
        post("mflx_ss3", listener, "text", text, "type", type, "source", source);
    }

    public static void mflx_rsrc_link(String id, String url, int type, ApiListener listener) {
        post("mflx_rsrc_link", listener, "id", id, "url", url, "type", type);
    }

    public static void tv_own_link(String watch_id, ApiListener listener) {
        post("tv_own_link", listener, "watch_id", watch_id);
    }

    public static void tv_detail(String id, ApiListener listener) {
        post("tv_detail", listener, "id", id);
    }

    public static void tv_link_share(String link, String id, String type, ApiListener listener) {
        post("tv_link_share", listener, "link", link, "id", id, "type", type);
    }

    public static void getRadioHomeInfo(String country_code, ApiListener listener) {
        post("getRadioHomeInfo", listener, "country_code", country_code);
    }

    public static void getRadioPlaylist(int page, int size, String keyword, String category, String country_code, ApiListener listener) {
        post("getRadioPlaylist", listener, "page", page, "size", size, "keyword", keyword, "category", category, "country_code", country_code);
    }

    /** The countries the radio can show. */
    public static void getRadioCountry(ApiListener listener) {
        post("getRadioCountry", listener);
    }

    /** The radio's tiles of a country: its locations (type 10) or its genres (type 11). */
    public static void getRadioGenres(int type, String country_code, ApiListener listener) {
        post("getRadioGenres", listener, "type", type, "country_code", country_code);
    }

    /** The sections of a home tab (tab: movie, mix or tv). */
    public static void home_tab(String tab, ApiListener listener) {
        post("home_tab", listener, "tab", tab);
    }

    /** Titles filtered by order, genre and release (type 1 movies, 2 TV series). */
    public static void movie_screen(int type, String orderby, String genres, String release, ApiListener listener) {
        post("movie_screen", listener, "type", type, "orderby", orderby, "genres", genres, "release", release);
    }

    /** An event report (util.PointEvent): its name and its values, comma-joined. */
    public static void point_event(String event, Object... values) {
        // Joins the values with commas: ("home", 3, true) becomes "home,3,true", and a null value
        // is appended as "null". With no values the field is empty.
        StringBuilder joined = new StringBuilder();
        for (Object value : values) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(value);
        }
        // No listener is passed, so the report is sent and its outcome ignored.
        post("point_event", null, "event", event, "values", joined);
    }

    public static void playlist_add_song(String playlistId, String ids, ApiListener listener) {
        post("playlist_add_song", listener, "playlist_id", playlistId, "ids", ids);
    }

    public static void favorite_add(String ids, ApiListener listener) {
        post("favorite_add", listener, "ids", ids);
    }

    /** Fetches url (a GET) into the file path, on a background thread; the end on the main thread. */
    public static void downloadFile(final String url, final String path, final ApiDownloadFileListener listener) {
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                // error stays null only when the whole file was copied; any non-null text is what
                // onFailed receives.
                String error = null;
                File file = new File(path);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    // Any status but 200 is a failure with the text "HTTP " plus the code, for
                    // example "HTTP 404", and no file is written.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        error = "HTTP " + connection.getResponseCode();
                    } else {
                        // Creates missing parent folders first. If they can't be made, the
                        // FileOutputStream below throws and the failure is reported through the
                        // catch.
                        file.getParentFile().mkdirs();
                        // Both streams are closed when the copy ends, whether it completes or
                        // throws.
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                }
                // A final copy of error, so the main-thread Runnable can capture it.
                final String failure = error;
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            // listener is used without a null check, so every downloadFile call
                            // needs a listener.
                            listener.onSuccess(file);
                        } else {
                            listener.onFailed(failure);
                        }
                    }
                });
            }
        });
    }
}
