/*
 * Stores the radio play history as a Gson JSON list under one SPUtil key. getHistoricalRecord
 * reads it back, and addHistoricalRecord reads, edits and writes the whole list; radioIsRunning
 * reads BaseRadioPlayer's static flag.
 */
package com.galbefen.vozee.util;

import android.content.Context;

import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.newplayer.player.radio.BaseRadioPlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio's play history (newest first, each station once) and its playing state.
 */
public class RadioUtils {

    private static final String HISTORY = "RADIO_HISTORICAL_RECORD";
    private static final int HISTORY_SIZE = 50;

    public static List<RadioTalkInfoBean> getHistoricalRecord() {
        String json = (String) SPUtil.getData(UiUtils.getContext(), HISTORY, "");
        // An empty saved string, or JSON that parses to null, gives a new empty list.
        List<RadioTalkInfoBean> list = json.isEmpty() ? null
                : new Gson().<List<RadioTalkInfoBean>>fromJson(json, new TypeToken<List<RadioTalkInfoBean>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void addHistoricalRecord(RadioTalkInfoBean bean) {
        List<RadioTalkInfoBean> list = getHistoricalRecord();
        // Walking from the end lets remove(i) run without skipping entries; null entries are
        // dropped too, and bean.id must not be null.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == null || bean.id.equals(list.get(i).id)) {
                list.remove(i);
            }
        }
        list.add(0, bean);
        // With HISTORY_SIZE at 50, adding a new station to a full list makes 51 and drops the
        // oldest, which is last; replaying a station already listed keeps the size.
        while (list.size() > HISTORY_SIZE) {
            list.remove(list.size() - 1);
        }
        SPUtil.saveData(UiUtils.getContext(), HISTORY, new Gson().toJson(list));
    }

    public static boolean radioIsRunning(Context context) {
        // The context is not read.
        return BaseRadioPlayer.musicplayerRadioIsPlaying;
    }
}
