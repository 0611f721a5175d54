package com.galbefen.vozee.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in memory between screens: by key, the search counters by search word, and the
 * downloads that are running (by their youtubeId).
 */
public class DataHolder {

    /** How many songs of one search were played next or added to a list. */
    public static class SearchPoint {
        public int next_music_num;
        public int playlist_music_num;

        public void setNext_music_numAdd() {
            next_music_num++;
        }

        public void setPlaylist_music_numAdd() {
            playlist_music_num++;
        }
    }

    private static DataHolder instance;
    private final Map<String, Object> data = new HashMap<>();
    private final Map<String, SearchPoint> searchPoints = new HashMap<>();
    private final Map<String, Object> taskDownMap = new HashMap<>();

    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public synchronized void save(String key, Object value) {
        data.put(key, value);
    }

    /** The object saved under key, removed from the holder (null when none is). */
    public synchronized Object take(String key) {
        return data.remove(key);
    }

    public synchronized SearchPoint getSearchPoint(String word) {
        SearchPoint point = searchPoints.get(word);
        if (point == null) {
            point = new SearchPoint();
            searchPoints.put(word, point);
        }
        return point;
    }

    public synchronized void putTaskDownMap(String youtubeId, Object task) {
        taskDownMap.put(youtubeId, task);
    }

    public synchronized boolean hasTaskDownMap(String youtubeId) {
        return taskDownMap.containsKey(youtubeId);
    }

    public synchronized void removeTaskDownMap(String youtubeId) {
        taskDownMap.remove(youtubeId);
    }
}
