/*
 * Plays a PlayQueue of songs in a Service through one SimpleExoPlayer, which is built in onCreate
 * and released in onDestroy. onStartCommand reads the queue from the intent. It either replaces
 * the current queue and starts it, or, when DataHolder returns a value under PLAY_NEXT and a queue
 * already exists, inserts the new items after the current one without interrupting playback.
 * playCurrent turns the current item's url (a song id) into a stream address through AppRepository
 * on an io thread and hands it to the player on the main thread. The ended-state listener advances
 * the index and calls playCurrent again.
 */
package com.galbefen.vozee.newplayer.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.data.DataHolder;
import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.newplayer.playlist.PlayQueue;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Plays a queue of songs in the background: each song's stream address comes from the backend,
 * and the next song starts when one ends. A new start replaces the queue, unless its queue was
 * saved in DataHolder under PLAY_NEXT: then its songs go right after the playing one.
 */
public class BackgroundPlayer extends Service {

    public static final String PLAY_QUEUE = "play_queue";
    public static final String PLAY_NEXT = "play_queue_youtube";

    public SimpleExoPlayer player;
    public PlayQueue playQueue;
    private Subscription loading;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Advances only while a next item exists, so when the last song ends the index
                // stays on it and nothing more plays; this path never wraps around, although
                // setIndex could.
                if (state == Player.STATE_ENDED && playQueue != null && playQueue.getIndex() + 1 < playQueue.size()) {
                    playQueue.setIndex(playQueue.getIndex() + 1);
                    if (DataSource.playList != null) {
                        // Keeps the shared DataSource play list's index in step with the queue, so
                        // other screens point at the same playing song.
                        DataSource.playList.playingIndex++;
                    }
                    playCurrent();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra(PLAY_QUEUE) != null) {
            PlayQueue queue = (PlayQueue) intent.getSerializableExtra(PLAY_QUEUE);
            // take is evaluated before the playQueue check, so it runs on every start that carries
            // a queue, even when no queue exists yet.
            if (DataHolder.getInstance().take(PLAY_NEXT) != null && playQueue != null) {
                playQueue.addNext(queue);
            } else {
                playQueue = queue;
                playCurrent();
            }
        }
        // With START_NOT_STICKY the system does not recreate the service with a null intent after
        // killing it; the null check above still guards other callers.
        return START_NOT_STICKY;
    }

    private void playCurrent() {
        final PlayQueueItem item = playQueue.getItem();
        if (item == null) {
            return;
        }
        // Cancels a url lookup that is still running, so after a quick skip an older song's
        // address cannot arrive late and replace the newer one.
        if (loading != null) {
            loading.unsubscribe();
        }
        loading = AppRepository.getInstance().getSongUrl(item.getUrl())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    player.setMediaItem(MediaItem.fromUri(url));
                    player.prepare();
                    player.setPlayWhenReady(true);
                }, e -> player.stop());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (loading != null) {
            loading.unsubscribe();
        }
        player.release();
        super.onDestroy();
    }
}
