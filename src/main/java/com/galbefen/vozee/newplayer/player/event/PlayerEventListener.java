package com.galbefen.vozee.newplayer.player.event;

import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.google.android.exoplayer2.PlaybackParameters;

/**
 * What a player service pushes to the screen bound to it.
 */
public interface PlayerEventListener {
    void onMetadataUpdate(PlayQueueItem item);

    void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters);

    void onProgressUpdate(int currentProgress, int duration, int bufferPercent, String statusText);

    void onServiceStopped();
}
