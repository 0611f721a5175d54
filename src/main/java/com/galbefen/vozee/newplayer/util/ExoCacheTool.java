package com.galbefen.vozee.newplayer.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The players' media cache bookkeeping.
 */
public class ExoCacheTool {
    public static final String TAG = "ExoCacheTool";

    private static final Map<String, String> latestUrls = new HashMap<>();

    /** Records the address an item (by id) was last played from. */
    public static void setUpdateCacheData(String id, String url) {
        latestUrls.put(id, url);
    }
}
