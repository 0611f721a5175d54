/*
 * Builds an ExoPlayer for the local file in onCreate and starts playback. It then registers a
 * broadcast receiver that drives the same player from the notification's buttons. After each
 * handled button the notification is shown again with the current getPlayWhenReady value, so its
 * play state stays in step. onDestroy undoes the setup: it unregisters the receiver, cancels the
 * notification and releases the player. The receiver reads the player field, which is why the
 * player is built before the receiver is registered.
 */
package com.galbefen.vozee.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.ui.notifications.NotificationUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

/**
 * Plays a file on this device (extras PATH_LOCAL, the file's path, and PATH_TYPE). While it
 * plays, the player notification shows; its buttons (broadcast com.galbefen.vozee.localmusic,
 * intent_buttonid_tag 1 previous, 2 play/pause, 3 next, 4 close) act on this player.
 */
public class LocalPlayerActivity extends BaseActivity {

    public SimpleExoPlayer player;
    private String path;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the tag reads as 0 and falls to default, which does nothing.
            switch (intent.getIntExtra("intent_buttonid_tag", 0)) {
                case 1:
                    player.previous();
                    break;
                case 2:
                    // Flips between playing and paused without moving the position.
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    break;
                case 3:
                    player.next();
                    break;
                case 4:
                    // Returning here skips showNotify, because finishing leads to onDestroy, which
                    // cancels the notification.
                    finish();
                    return;
                default:
                    return;
            }
            // Only tags 1 to 3 reach this call, which passes the new play state to the
            // notification.
            showNotify();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_player;
    }

    @Override
    protected String pageName() {
        return "LocalPlayerActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // new File(path) on the next line throws if PATH_LOCAL is missing, so callers must always
        // supply it.
        path = getIntent().getStringExtra("PATH_LOCAL");
        ((TextView) findViewById(R.id.tv_name)).setText(new File(path).getName());
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        // The file is played through a file URI built from the same path that gives the displayed
        // name.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        player.prepare();
        player.setPlayWhenReady(true);
        registerReceiver(receiver, new IntentFilter("com.galbefen.vozee.localmusic"));
        showNotify();
    }

    private void showNotify() {
        NotificationUtils.getInstance(this).showButtonNotify(player.getPlayWhenReady(), path, new File(path).getName(), "", LocalPlayerActivity.class);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate. Android throws when unregistering a receiver that
        // is not registered.
        unregisterReceiver(receiver);
        NotificationUtils.getInstance(this).cancel();
        player.release();
        super.onDestroy();
    }
}
