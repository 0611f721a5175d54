package com.galbefen.vozee.mvc.helper;

import android.view.View;
import android.widget.ImageView;

import com.galbefen.vozee.data.DataSource;

/**
 * Shared bits of the screens' toolbars.
 */
public class AppUiHelper {

    /** Shows the toolbar's play icon only while there is a list to go back to. */
    public static void setShowIVPlay(ImageView ivPlay) {
        boolean playing = DataSource.playList != null && DataSource.playList.songs != null
                && !DataSource.playList.songs.isEmpty();
        ivPlay.setVisibility(playing ? View.VISIBLE : View.GONE);
    }
}
