package com.galbefen.vozee.newplayer.util;

import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.UiUtils;

/**
 * The players' stream cache notes: the last stream url each item played from.
 */
public class ExoCacheTool {

    public static final String TAG = "ExoCacheTool";

    public static void setUpdateCacheData(String id, String url) {
        SPUtil.saveData(UiUtils.getContext(), "EXO_CACHE_" + id, url);
    }
}
