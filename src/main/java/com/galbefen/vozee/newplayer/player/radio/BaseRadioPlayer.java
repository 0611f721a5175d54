/*
 * Drives a SimpleExoPlayer for radio stations and turns its events into four states that
 * subclasses react to through overridable hooks. Calls must come in order: setup builds the
 * player, lets the subclass fill the broadcast filter and registers the receiver; handleIntent
 * then starts a queue; destroy or shutdown finally releases everything. play gets a media source
 * from the subclass's sourceOf and prepares it. ExoPlayer states map through changeState to
 * BLOCKED, PLAYING, PAUSED or COMPLETED, and a main-thread loop reports the position every 500 ms
 * to onUpdateProgress. The statics playingRadio and musicplayerRadioIsPlaying are shared by all
 * instances and cleared on destroy.
 */
package com.galbefen.vozee.newplayer.player.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.newplayer.player.event.PlayerEventListener;
import com.galbefen.vozee.newplayer.playlist.PlayQueue;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * The radio player over ExoPlayer: plays the current item of a PlayQueue handed in by intent,
 * reports its states and progress to the subclass, and takes the controls the subclass forwards.
 */
public abstract class BaseRadioPlayer implements Player.EventListener {
    /** The intent extra holding the PlayQueue to play. */
    public static final String PLAY_QUEUE = "play_queue";

    /**
     * The four states changeState dispatches on. currentState holds the last one set and starts at
     * STATE_BLOCKED.
     */
    public static final int STATE_BLOCKED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;

    /**
     * Milliseconds between two progress reports while the loop runs.
     */
    private static final int PROGRESS_LOOP_INTERVAL = 500;

    /** The station now playing, for the lists' playing mark. */
    public static RadioTalkInfoBean playingRadio;
    /** Whether the radio plays. */
    public static boolean musicplayerRadioIsPlaying;

    protected final Context context;
    protected SimpleExoPlayer simpleExoPlayer;
    protected PlayerEventListener activityListener;
    protected PlayQueue playQueue;
    protected PlayQueueItem currentItem;
    protected int currentState = STATE_BLOCKED;

    /**
     * Stays false from each new source until its first READY, so onPrepared fires once per
     * prepared source and not on every buffering-to-ready cycle.
     */
    private boolean isPrepared;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private boolean progressLoopRunning;
    /**
     * Posts itself again after each report, so it repeats until stopProgressLoop removes it from
     * progressHandler.
     */
    private final Runnable progressLoop = new Runnable() {
        @Override
        public void run() {
            triggerProgressUpdate();
            progressHandler.postDelayed(this, PROGRESS_LOOP_INTERVAL);
        }
    };
    /**
     * Passes each broadcast to onBroadcastReceived, so subclasses handle the actions they added in
     * setupBroadcastReceiver.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    public BaseRadioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Must run before handleIntent, because play returns without doing anything while
     * simpleExoPlayer is null. The filter goes to the subclass before registration, so the actions
     * it adds are included.
     */
    public void setup() {
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        simpleExoPlayer.addListener(this);
        IntentFilter filter = new IntentFilter();
        setupBroadcastReceiver(filter);
        context.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * A missing queue, or one whose current item is null, is ignored, and the previous queue keeps
     * playing.
     */
    public void handleIntent(Intent intent) {
        PlayQueue queue = (PlayQueue) intent.getSerializableExtra(PLAY_QUEUE);
        if (queue == null || queue.getItem() == null) {
            return;
        }
        playQueue = queue;
        play(queue.getItem());
    }

    private void play(PlayQueueItem item) {
        if (simpleExoPlayer == null) {
            return;
        }
        // sync runs before sourceOf, so currentItem and playingRadio already name the new item
        // when the subclass builds its source.
        StreamInfo info = new StreamInfo(item.getRadio().id, item.getUrl());
        sync(item, info);
        initThumbnail(item.getThumbnailUrl());
        MediaSource source = sourceOf(item, info);
        // When the subclass returns no source the player keeps its old media, while currentItem
        // and the thumbnail request already refer to the new item.
        if (source == null) {
            return;
        }
        // Reset before prepare, so the coming READY counts as the first one for this source.
        isPrepared = false;
        simpleExoPlayer.setMediaSource(source);
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
    }

    public void sync(@NonNull PlayQueueItem item, @Nullable StreamInfo info) {
        currentItem = item;
        playingRadio = item.getRadio();
    }

    public abstract MediaSource sourceOf(PlayQueueItem item, StreamInfo info);

    public MediaSource buildMediaSource(String url, String overrideExtension) {
        return new DefaultMediaSourceFactory(context).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }

    /** Loads the cover and hands it to onThumbnailReceived. */
    public void initThumbnail(String url) {
        // A null or empty url loads nothing and onThumbnailReceived is not called, so the subclass
        // keeps its previous cover.
        if (url == null || url.isEmpty()) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                onThumbnailReceived(resource);
            }

            @Override
            public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
            }
        });
    }

    public void onThumbnailReceived(Bitmap thumbnail) {
    }

    public void onPrepared(boolean playWhenReady) {
    }

    ///////////////////////////////////////////////////////////////////////////
    // States
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // BUFFERING maps to BLOCKED, READY to PLAYING or PAUSED according to playWhenReady, and
        // ENDED to COMPLETED. IDLE falls to default and changes nothing.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                changeState(STATE_BLOCKED);
                break;
            case Player.STATE_READY:
                if (!isPrepared) {
                    isPrepared = true;
                    onPrepared(playWhenReady);
                }
                changeState(playWhenReady ? STATE_PLAYING : STATE_PAUSED);
                break;
            case Player.STATE_ENDED:
                changeState(STATE_COMPLETED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any playback error ends the player through shutdown. After that simpleExoPlayer is null,
        // so onVideoPlayChongQi and the other controls return at once.
        shutdown();
    }

    /**
     * currentState is set before the hook runs, so hooks that read it see the new state.
     */
    public void changeState(int state) {
        currentState = state;
        switch (state) {
            case STATE_BLOCKED:
                onBlocked();
                break;
            case STATE_PLAYING:
                onPlaying();
                break;
            case STATE_PAUSED:
                onPaused();
                break;
            case STATE_COMPLETED:
                onCompleted();
                break;
        }
    }

    public void onBlocked() {
        // The loop also starts while buffering, so positions keep being reported during a stall.
        if (!isProgressLoopRunning()) startProgressLoop();
    }

    public void onPlaying() {
        musicplayerRadioIsPlaying = true;
        if (!isProgressLoopRunning()) startProgressLoop();
    }

    /**
     * Pausing leaves the progress loop running; only completion and destroy stop it.
     */
    public void onPaused() {
        musicplayerRadioIsPlaying = false;
    }

    public void onCompleted() {
        musicplayerRadioIsPlaying = false;
        if (isProgressLoopRunning()) stopProgressLoop();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Progress loop
    ///////////////////////////////////////////////////////////////////////////

    public abstract void onUpdateProgress(int currentProgress, int duration, int bufferPercent, String statusText);

    public void triggerProgressUpdate() {
        if (simpleExoPlayer == null) {
            return;
        }
        // getDuration gives C.TIME_UNSET while the length is unknown, as for a live stream, and
        // that is reported as 0; a negative position is clamped to 0.
        long duration = simpleExoPlayer.getDuration();
        onUpdateProgress((int) Math.max(0, simpleExoPlayer.getCurrentPosition()),
                duration == C.TIME_UNSET ? 0 : (int) duration,
                simpleExoPlayer.getBufferedPercentage(), "");
    }

    private void startProgressLoop() {
        progressLoopRunning = true;
        // The hooks check isProgressLoopRunning first, so only one copy of the Runnable is queued;
        // post runs the first report at once.
        progressHandler.post(progressLoop);
    }

    public void stopProgressLoop() {
        progressLoopRunning = false;
        // removeCallbacks drops the pending run, so no report arrives after the loop stops.
        progressHandler.removeCallbacks(progressLoop);
    }

    public boolean isProgressLoopRunning() {
        return progressLoopRunning;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Controls
    ///////////////////////////////////////////////////////////////////////////

    public void onVideoPlayPause() {
        if (simpleExoPlayer == null) {
            return;
        }
        // Only toggles playWhenReady; the READY branch of onPlayerStateChanged turns the change
        // into PLAYING or PAUSED.
        simpleExoPlayer.setPlayWhenReady(!simpleExoPlayer.getPlayWhenReady());
    }

    /** Plays again after an interruption (a phone call): prepares anew a stopped stream. */
    public void onVideoPlayChongQi() {
        if (simpleExoPlayer == null || currentItem == null) {
            return;
        }
        // A stopped player sits in STATE_IDLE and must be prepared again with its current media
        // before it can play. In any other state, setting playWhenReady is enough.
        if (simpleExoPlayer.getPlaybackState() == Player.STATE_IDLE) {
            simpleExoPlayer.prepare();
        }
        simpleExoPlayer.setPlayWhenReady(true);
    }

    public void onRepeatClicked() {
        if (simpleExoPlayer == null) {
            return;
        }
        // Cycles OFF to ONE, ONE to ALL, and any other mode back to OFF.
        switch (simpleExoPlayer.getRepeatMode()) {
            case Player.REPEAT_MODE_OFF:
                simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                break;
            case Player.REPEAT_MODE_ONE:
                simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                break;
            default:
                simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
                break;
        }
    }

    public void onShuffleClicked() {
        if (playQueue != null) {
            // Changes only the queue order: the playing item stays current and playback is not
            // restarted.
            playQueue.toggleShuffle();
        }
    }

    public void onPlayPrevious() {
        if (playQueue != null) {
            // setIndex wraps around. From index 0 of a 3-item queue, previous gives (-1 % 3 + 3) %
            // 3 = 2, the last item; next from 2 gives 0.
            playQueue.setIndex(playQueue.getIndex() - 1);
            play(playQueue.getItem());
        }
    }

    public void onPlayNext() {
        if (playQueue != null) {
            playQueue.setIndex(playQueue.getIndex() + 1);
            play(playQueue.getItem());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Broadcasts
    ///////////////////////////////////////////////////////////////////////////

    protected void setupBroadcastReceiver(IntentFilter intentFilter) {
    }

    public void onBroadcastReceived(Intent intent) {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public String getVideoThumbnail() {
        // Before any item has been synced, the thumbnail is null and the title and uploader are
        // empty strings.
        return currentItem == null ? null : currentItem.getThumbnailUrl();
    }

    public String getVideoTitle() {
        return currentItem == null ? "" : currentItem.getTitle();
    }

    public String getUploaderName() {
        return currentItem == null ? "" : currentItem.getUploader();
    }

    public int getRepeatMode() {
        // These fallbacks apply while no player exists, that is before setup or after destroy.
        return simpleExoPlayer == null ? Player.REPEAT_MODE_OFF : simpleExoPlayer.getRepeatMode();
    }

    public PlaybackParameters getPlaybackParameters() {
        return simpleExoPlayer == null ? PlaybackParameters.DEFAULT : simpleExoPlayer.getPlaybackParameters();
    }

    public boolean isPlaying() {
        // playWhenReady stays true after a stream ends, so ENDED is excluded explicitly.
        return simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()
                && simpleExoPlayer.getPlaybackState() != Player.STATE_ENDED;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Teardown
    ///////////////////////////////////////////////////////////////////////////

    /** Stops for good; the subclass closes its host. */
    public void shutdown() {
        destroy();
    }

    public void destroy() {
        // Stops reports and clears the shared statics on every call. Release and unregister run
        // only while simpleExoPlayer is non-null, so a second destroy does not unregister the
        // receiver twice.
        stopProgressLoop();
        musicplayerRadioIsPlaying = false;
        playingRadio = null;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.removeListener(this);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            context.unregisterReceiver(broadcastReceiver);
        }
    }
}
