/*
 * Shows the radio station now playing, with a play/pause button, by binding to the
 * BackgroundRadioPlayer service. The bind is made in setViewText without an auto-create flag, so
 * the screen attaches only to a service that exists. Once connected, the service's player takes
 * this activity as its listener and then drives the views through the four callbacks. onDestroy
 * removes the listener before unbinding, and the service stopping closes the screen.
 */
package com.galbefen.vozee.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.newplayer.player.event.PlayerEventListener;
import com.galbefen.vozee.newplayer.player.helper.PlayerHelper;
import com.galbefen.vozee.newplayer.player.radio.BackgroundRadioPlayer;
import com.galbefen.vozee.newplayer.player.radio.BaseRadioPlayer;
import com.galbefen.vozee.newplayer.player.radio.RadioPlayerServiceBinder;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.galbefen.vozee.util.GlideUtil;
import com.google.android.exoplayer2.PlaybackParameters;

/**
 * The radio now playing: bound to BackgroundRadioPlayer, it shows the station and its progress and
 * plays or pauses it.
 */
public class RadioPlayerActivity extends BaseActivity implements PlayerEventListener {
    /**
     * The service's player. It is null before the connection and after a disconnect, so each use
     * checks for null first.
     */
    private BackgroundRadioPlayer.BasePlayerImpl player;
    private TextView tvTitle;
    private TextView tvArtist;
    private TextView tvTime;
    private ImageButton ivPlay;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A closed service hands out no binder.
            if (service == null) return;
            // The binder is cast to RadioPlayerServiceBinder. Registering this activity as the
            // listener is what starts the metadata, playback and progress callbacks.
            player = ((RadioPlayerServiceBinder) service).getPlayerInstance();
            player.setActivityListener(RadioPlayerActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped here; the listener set on the player is not removed.
            player = null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio_player;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "RadioPlayerActivity";
    }

    @Override
    protected void setViewText() {
        tvTitle = findViewById(R.id.tv_title);
        tvArtist = findViewById(R.id.tv_artist);
        tvTime = findViewById(R.id.tv_time);
        ivPlay = findViewById(R.id.iv_play);
        // A tap before the service connects does nothing.
        ivPlay.setOnClickListener(v -> {
            if (player != null) player.onVideoPlayPause();
        });
        // Flags 0 leaves out BIND_AUTO_CREATE, so this call does not create the service;
        // onServiceConnected fires only once the service is running.
        bindService(new Intent(this, BackgroundRadioPlayer.class), connection, 0);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before unbinding so the player stops calling into views that are
        // being torn down.
        if (player != null) player.removeActivityListener(this);
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public void onMetadataUpdate(PlayQueueItem item) {
        tvTitle.setText(item.getTitle());
        tvArtist.setText(item.getUploader());
        // The cover view is looked up again on each update, and the mipmap is passed as its
        // default image.
        GlideUtil.setImageDefault(this, findViewById(R.id.iv_cover), item.getThumbnailUrl(), R.mipmap.w9playable_logged);
    }

    @Override
    public void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters) {
        // Only STATE_PLAYING picks the first drawable; every other state shows the second.
        ivPlay.setImageResource(state == BaseRadioPlayer.STATE_PLAYING ? R.drawable.p11mine_grumpily : R.drawable.e9author_expected);
    }

    @Override
    public void onProgressUpdate(int currentProgress, int duration, int bufferPercent, String statusText) {
        // Only the elapsed position is shown, formatted by getTimeString; the duration, buffer and
        // status text are not used.
        tvTime.setText(PlayerHelper.getTimeString(currentProgress));
    }

    @Override
    public void onServiceStopped() {
        // The screen has nothing to show without the service, so it closes.
        finish();
    }
}
