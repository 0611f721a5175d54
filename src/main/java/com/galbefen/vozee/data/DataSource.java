package com.galbefen.vozee.data;

import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.util.SharedPreferencesUtil;

/**
 * The app's shared data: the list playing now.
 */
public class DataSource {

    /** The list the background player plays (null before any). */
    public static PlayList playList;

    /** Whether downloads are switched on (the DOWNLOAD_MODE setting). */
    public static boolean isDowbload() {
        return SharedPreferencesUtil.getBoolean(App.getContext(), "DOWNLOAD_MODE", false);
    }
}
