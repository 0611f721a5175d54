package com.galbefen.vozee.ui.popwindow;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.mvc.model.CacheDataBean;

/**
 * The menu of a cloud music song: the song menu (play next, share, download) of
 * PlayListsNewDialog, with where it was opened from and a listener for its owner.
 */
public class CloudMusicDialog extends PlayListsNewDialog {

    public interface OptionListener {
        void onToPlayListSuccess(boolean isAddPlayNext);

        void onAddPlayNext();

        void onDelete();

        void onShare();
    }

    private CacheDataBean pointSourse;
    private OptionListener listener;

    public CloudMusicDialog(Activity context, CallbackManager callbackManager, SongList song, int source, int pageType) {
        super(context, callbackManager, song, source, pageType);
    }

    public void setPointSourse(CacheDataBean pointSourse) {
        this.pointSourse = pointSourse;
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }
}
