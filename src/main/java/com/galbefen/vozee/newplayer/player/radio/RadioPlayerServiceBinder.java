package com.galbefen.vozee.newplayer.player.radio;

import android.os.Binder;

/**
 * What BackgroundRadioPlayer hands to a screen that binds to it: its player.
 */
public class RadioPlayerServiceBinder extends Binder {
    private final BackgroundRadioPlayer.BasePlayerImpl basePlayer;

    RadioPlayerServiceBinder(BackgroundRadioPlayer.BasePlayerImpl basePlayer) {
        this.basePlayer = basePlayer;
    }

    public BackgroundRadioPlayer.BasePlayerImpl getPlayerInstance() {
        return basePlayer;
    }
}
