/*
 * Each public method reports one event under a name equal to the method's own name, passing its
 * values unchanged to the private report, the single caller of AppNetApi.point_event. Nothing is
 * checked, stored or retried here. The meaning, number and types of the values are left to each
 * caller.
 */
package com.galbefen.vozee.util;

import com.galbefen.vozee.mvc.common.AppNetApi;

/**
 * The app's event reports: each call sends its event name and values, in order, to the backend's
 * report endpoint.
 */
public class PointEvent {

    /**
     * report is private, so events can be sent only through the named methods of this class.
     */
    private static void report(String event, Object... values) {
        // Every public method goes through this line, so a change to how events reach the backend
        // needs making only here.
        AppNetApi.point_event(event, values);
    }

    /**
     * The string literal is what the backend receives: renaming a method leaves its event name as
     * it is, while changing the string changes the event.
     */
    public static void actor_cl(Object... values) {
        report("actor_cl", values);
    }

    public static void additem_searchresult_cl(Object... values) {
        report("additem_searchresult_cl", values);
    }

    public static void cloudmusic_sh(Object... values) {
        report("cloudmusic_sh", values);
    }

    public static void fullscreen_sh(Object... values) {
        report("fullscreen_sh", values);
    }

    public static void home_movies_cl(Object... values) {
        report("home_movies_cl", values);
    }

    public static void home_radio_cl(Object... values) {
        report("home_radio_cl", values);
    }

    public static void home_radio_sh(Object... values) {
        report("home_radio_sh", values);
    }

    public static void home_radiomore_cl(Object... values) {
        report("home_radiomore_cl", values);
    }

    public static void lyric_setcl(Object... values) {
        report("lyric_setcl", values);
    }

    public static void lyric_settime(Object... values) {
        report("lyric_settime", values);
    }

    public static void miniplay_sh(Object... values) {
        report("miniplay_sh", values);
    }

    public static void movie_play_cl(Object... values) {
        report("movie_play_cl", values);
    }

    public static void movie_play_len(Object... values) {
        report("movie_play_len", values);
    }

    public static void movie_play_sh(Object... values) {
        report("movie_play_sh", values);
    }

    public static void movie_switch(Object... values) {
        report("movie_switch", values);
    }

    public static void movielist_cl(Object... values) {
        report("movielist_cl", values);
    }

    public static void mymovies_cl(Object... values) {
        report("mymovies_cl", values);
    }

    public static void mymovies_sh(Object... values) {
        report("mymovies_sh", values);
    }

    public static void rewarded_sh(Object... values) {
        report("rewarded_sh", values);
    }

    public static void selfpage_cl_new(Object... values) {
        report("selfpage_cl_new", values);
    }

    public static void show_local_music_cl(Object... values) {
        report("show_local_music_cl", values);
    }

    public static void trailer_cl(Object... values) {
        report("trailer_cl", values);
    }

    public static void trailer_sh(Object... values) {
        report("trailer_sh", values);
    }

    public static void vip_cl(Object... values) {
        report("vip_cl", values);
    }

    public static void vip_sh(Object... values) {
        report("vip_sh", values);
    }

    public static void youngtunes_cloudmusic_cl(Object... values) {
        report("youngtunes_cloudmusic_cl", values);
    }

    public static void youngtunes_download_notify(Object... values) {
        report("youngtunes_download_notify", values);
    }

    public static void youngtunes_list_cl(Object... values) {
        report("youngtunes_list_cl", values);
    }

    /**
     * A call with no values still sends the event, with an empty values array.
     */
    public static void youngtunes_play_finished(Object... values) {
        report("youngtunes_play_finished", values);
    }
}
