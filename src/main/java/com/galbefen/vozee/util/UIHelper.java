package com.galbefen.vozee.util;

import android.content.Context;

import com.galbefen.vozee.ui.activity.MTrailerActivity;

/**
 * Opens the app's screens: each area adds the entry it is called by.
 */
public class UIHelper {

    /** The trailer page of a movie, searching for its title. */
    public static void gotoMTrailerActivity(Context context, String mId, String title) {
        MTrailerActivity.startMyActivity(context, mId, title, title);
    }
}
