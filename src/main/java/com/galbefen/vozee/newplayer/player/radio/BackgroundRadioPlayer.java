/*
 * Runs a foreground Android service that plays radio items through an inner BaseRadioPlayer
 * subclass and mirrors its state in a custom notification with a compact and an expanded layout.
 * Notification buttons send broadcasts carrying the ACTION_ constants; BasePlayerImpl adds them to
 * its filter in setupBroadcastReceiver and dispatches them in onBroadcastReceived to play/pause,
 * repeat, next, previous, close or open the controls screen. Player callbacks for progress,
 * thumbnails, item sync, play, pause and completion rebuild the RemoteViews with resetNotification
 * and repost them with updateNotification, while playPauseDrawableId, progressMax and progress
 * carry the last shown state across rebuilds. Bound clients get a binder wrapping the player and
 * can attach a PlayerEventListener for metadata, playback and progress updates; onClose tears
 * everything down and stops the service.
 */
package com.galbefen.vozee.newplayer.player.radio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.galbefen.vozee.R;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.newplayer.player.event.PlayerEventListener;
import com.galbefen.vozee.newplayer.player.helper.LockManager;
import com.galbefen.vozee.newplayer.player.helper.PlayerHelper;
import com.galbefen.vozee.newplayer.playlist.PlayQueueItem;
import com.galbefen.vozee.newplayer.util.ExoCacheTool;
import com.galbefen.vozee.newplayer.util.ListHelper;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.ShareUtils;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public final class BackgroundRadioPlayer extends Service {
    private static final String TAG = "BackgroundRadioPlayer";
    /**
     * A compile-time true, so every DEBUG-guarded log call runs; a few log calls are not guarded
     * at all.
     */
    private static final boolean DEBUG = true;

    /**
     * One id is used for startForeground, every notify and the final cancel, so each post replaces
     * the same notification. It is also the request code of every button PendingIntent, which stay
     * distinct because their intent actions differ.
     */
    private static final int NOTIFICATION_ID = 1237890;
    /**
     * These strings are both the click intents placed on the notification buttons and the actions
     * BasePlayerImpl registers for, so changing one value changes both sides together.
     * ACTION_PLAY_CHONGQI gets no button in setupNotification and is only received.
     */
    public static final String ACTION_CLOSE = "com.galbefen.vozee.player.BackgroundRadioPlayer.CLOSE";
    public static final String ACTION_PLAY_PAUSE = "com.galbefen.vozee.player.BackgroundRadioPlayer.PLAY_PAUSE";
    public static final String ACTION_OPEN_CONTROLS = "com.galbefen.vozee.player.BackgroundRadioPlayer.OPEN_CONTROLS";
    public static final String ACTION_REPEAT = "com.galbefen.vozee.player.BackgroundRadioPlayer.REPEAT";
    public static final String ACTION_PLAY_PREVIOUS = "com.galbefen.vozee.player.BackgroundRadioPlayer.ACTION_PLAY_PREVIOUS";
    public static final String ACTION_PLAY_NEXT = "com.galbefen.vozee.player.BackgroundRadioPlayer.ACTION_PLAY_NEXT";
    public static final String ACTION_PLAY_CHONGQI = "com.galbefen.vozee.youtobe.CHONGQI";

    /**
     * RemoteViews calls the view method named here by reflection in setControlsOpacity;
     * ImageView.setImageAlpha exists only from API 16, so older releases fall back to setAlpha.
     */
    private final String setAlphaMethodName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? "setImageAlpha" : "setAlpha";
    private int nowPosition = -1;

    /**
     * Null until onCreate builds it and again after onClose; onStartCommand and setRemoteViewsData
     * check for that.
     */
    private BasePlayerImpl basePlayerImpl;
    /**
     * Compact and expanded layouts. resetNotification replaces both on every call, so a reference
     * taken before a rebuild points at views that are no longer posted.
     */
    private RemoteViews notRemoteView;
    private RemoteViews bigNotRemoteView;
    private NotificationCompat.Builder notBuilder;
    private NotificationManager notificationManager;

    /**
     * False while the screen is off, which makes onUpdateProgress skip the notification rebuild;
     * the attached listener still gets every progress update.
     */
    private boolean shouldUpdateOnProgress;
    /** The play/pause icon (-1 while none is set) and the progress last shown, kept across rebuilds. */
    private int playPauseDrawableId = -1;
    private int progressMax = 100;
    private int progress;
    /**
     * Acquired in onPlaying and released on pause, completion and close; null after onClose.
     */
    private LockManager lockManager;
    private IBinder mBinder;

    @Override
    public void onCreate() {
        LogUtils.i("onCreate");

        if (DEBUG) {
            Log.d(TAG, "onCreate() called");
        }

        // Must come before setChannelId below, which needs notBuilder. basePlayerImpl is still
        // null here, so the first views carry only click intents and an empty bar, with no title,
        // artist or cover.
        resetNotification();
        // Must be set before updateNotification can post anything; updateNotification returns
        // without posting while it is null.
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        lockManager = new LockManager(this);
        // On O and newer a notification needs a channel, so it is created here and the service is
        // promoted to the foreground at once; on older releases the first startForeground happens
        // in BasePlayerImpl.handleIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getString(R.string.notification_channel_id);
            // Vibration and sound are turned off so that the frequent reposts, up to one per
            // progress tick, stay silent despite the high importance.
            NotificationChannel mChannel = new NotificationChannel(id,"aa", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
            notBuilder.setChannelId(id);
            startForeground(NOTIFICATION_ID, notBuilder.build());
        }
        // The binder wraps the player, so it can only be created after the player exists; onBind
        // then hands out this binder.
        basePlayerImpl = new BasePlayerImpl(this);
        basePlayerImpl.setup();
        mBinder = new RadioPlayerServiceBinder(basePlayerImpl);
        shouldUpdateOnProgress = true;

        // Registers mScreenActionReceiver, which onDestroy unregisters.
        initScreenLockUi();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i("onStartCommand");
        Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        // A null intent or a missing player is ignored. START_NOT_STICKY asks the system not to
        // recreate the service after killing it.
        if (basePlayerImpl == null || intent == null) {
            return Service.START_NOT_STICKY;
        }

        basePlayerImpl.handleIntent(intent);
        return Service.START_NOT_STICKY;
    }

    /**
     * Reached from the ACTION_OPEN_CONTROLS broadcast, which passes the application context.
     */
    public void openControl(Context context) {

        Intent intent = UIHelper.getNowPlayingRadioIntent(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Closing system dialogs collapses the notification shade so the screen just opened is
        // visible.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void onScreenOnOff(boolean on) {
        if (DEBUG) {
            Log.d(TAG, "onScreenOnOff() called with: on = [" + on + "]");
        }
        // Turning the screen back on asks the player for an immediate progress update, so the
        // notification catches up without waiting for the next tick.
        shouldUpdateOnProgress = on;
        basePlayerImpl.triggerProgressUpdate();
    }

    /**
     * Every call builds new RemoteViews and a new builder. The play/pause icon and the progress
     * last shown are set again on the new views.
     */
    private void resetNotification() {
        notBuilder = createNotification();
        // -1 means no icon was chosen yet, so the icon from the layout file stays.
        if (playPauseDrawableId != -1) {
            notRemoteView.setImageViewResource(R.id.notificationPlayPause, playPauseDrawableId);
            bigNotRemoteView.setImageViewResource(R.id.notificationPlayPause, playPauseDrawableId);
        }
        // Example: after onUpdateProgress(30000, 180000, …) progressMax is 180000 and progress
        // 30000, so a rebuild from onThumbnailReceived still shows the bar one sixth full instead
        // of empty.
        notRemoteView.setProgressBar(R.id.notificationProgressBar, progressMax, progress, false);
        bigNotRemoteView.setProgressBar(R.id.notificationProgressBar, progressMax, progress, false);
    }

    private NotificationCompat.Builder createNotification() {
        // Both layouts are looked up in the package named here, so it has to be the package that
        // owns those layout resources.
        notRemoteView = new RemoteViews("com.galbefen.vozee", R.layout.t22activity_louisiana);
        bigNotRemoteView = new RemoteViews("com.galbefen.vozee", R.layout.v3view_long);

        setupNotification(notRemoteView);
        setupNotification(bigNotRemoteView);

        // Built on the same channel id as onCreate. setOngoing keeps the notification from being
        // swiped away.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.w7service_selected)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setCustomContentView(notRemoteView)
                        .setCustomBigContentView(bigNotRemoteView);

        // Priority applies on releases before O; from O on, the channel importance set in onCreate
        // decides instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) builder.setPriority(NotificationCompat.PRIORITY_MAX);
        return builder;
    }

    private void setupNotification(RemoteViews remoteViews) {
        // Each button gets a broadcast PendingIntent. FLAG_UPDATE_CURRENT reuses the matching
        // PendingIntent on every rebuild instead of creating another.
        remoteViews.setOnClickPendingIntent(R.id.notificationPlayPause,
                PendingIntent
                        .getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.notificationStop,
                PendingIntent
                        .getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.notificationContent,
                PendingIntent
                        .getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_OPEN_CONTROLS), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.notificationRepeat,
                PendingIntent
                        .getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_REPEAT), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.notificationFRewind,
                PendingIntent
                        .getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.notificationFForward,
                PendingIntent
                        .getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_NEXT), PendingIntent.FLAG_UPDATE_CURRENT));

        // Fills in title, artist, cover and repeat icon; during onCreate the player is still null,
        // so nothing is filled in.
        setRemoteViewsData(remoteViews);
    }

    private void setRemoteViewsData(RemoteViews remoteViews) {

        // With either the player or the views missing, the layouts keep their default texts and
        // images.
        if (basePlayerImpl!=null&&remoteViews != null) {
            if (basePlayerImpl.getPlayQueue() != null) {
                basePlayerImpl.getPlayQueue().getIndex();
                // A thumbnail string without "http" is treated as a local file path and loaded
                // from its absolute path; any other non-null value is loaded as a URL.
                if (basePlayerImpl.getVideoThumbnail()!=null&&!basePlayerImpl.getVideoThumbnail().contains("http")) {
                    File file = new File(basePlayerImpl.getVideoThumbnail());
                    String filepath = file.getAbsolutePath();
                    // Glide loads asynchronously and scales to 100 by 100. The bitmap lands in
                    // these RemoteViews when ready and only appears once a notification built from
                    // these same views is posted again.
                    Glide.with(BackgroundRadioPlayer.this)
                            .load(filepath)
                            .apply(new RequestOptions().override(100, 100))
                            .into(new CustomTarget<Drawable>() {
                    @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // RemoteViews accepts only bitmaps, so the bitmap is taken out
                                    // of the drawable Glide delivers.
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                    remoteViews.setImageViewBitmap(R.id.notificationCover, bitmapDrawable.getBitmap());
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                }else if (basePlayerImpl.getVideoThumbnail()!=null){
                        Glide.with(BackgroundRadioPlayer.this)
                            .load(basePlayerImpl.getVideoThumbnail())
                            .apply(new RequestOptions().override(100, 100))
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                    remoteViews.setImageViewBitmap(R.id.notificationCover, bitmapDrawable.getBitmap());
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });

                    }
            }

            // Title and artist are set even when there is no play queue.
            remoteViews.setTextViewText(R.id.notificationSongName, basePlayerImpl.getVideoTitle());
            remoteViews.setTextViewText(R.id.notificationArtist, basePlayerImpl.getUploaderName());
            setRepeatModeIcon(remoteViews, basePlayerImpl.getRepeatMode());
        }
    }

    /**
     * Synchronized so that two callers cannot interleave an icon change and a post.
     */
    private synchronized void updateNotification(int drawableId) {
        if (notBuilder == null) return;

        // -1 keeps the current icon and only reposts. Any other id is remembered in
        // playPauseDrawableId so that later rebuilds apply it again.
        if (drawableId != -1) {
            playPauseDrawableId = drawableId;
            if (notRemoteView != null) notRemoteView.setImageViewResource(R.id.notificationPlayPause, drawableId);
            if (bigNotRemoteView != null) bigNotRemoteView.setImageViewResource(R.id.notificationPlayPause, drawableId);
        }

        // A failing notify is logged and swallowed, so a bad post never throws into the player
        // callback that triggered it.
        if (notificationManager != null&&notBuilder!=null)
            try {
                notificationManager.notify(NOTIFICATION_ID, notBuilder.build());
            }catch (Exception e){
                Log.e(TAG, "updateNotification() could not post the notification", e);
            }
    }

    /**
     * Applies one alpha, 0 transparent to 255 opaque, to play/pause, forward and rewind in both
     * layouts. The change lives only in the current views and is lost at the next
     * resetNotification.
     */
    private void setControlsOpacity(@IntRange(from = 0, to = 255) int opacity) {
        if (notRemoteView != null) {
            notRemoteView.setInt(R.id.notificationPlayPause, setAlphaMethodName, opacity);
        }
        if (bigNotRemoteView != null) {
            bigNotRemoteView.setInt(R.id.notificationPlayPause, setAlphaMethodName, opacity);
        }

        if (notRemoteView != null) {
            notRemoteView.setInt(R.id.notificationFForward, setAlphaMethodName, opacity);
        }
        if (bigNotRemoteView != null) {
            bigNotRemoteView.setInt(R.id.notificationFForward, setAlphaMethodName, opacity);
        }

        if (notRemoteView != null) {
            notRemoteView.setInt(R.id.notificationFRewind, setAlphaMethodName, opacity);
        }
        if (bigNotRemoteView != null) {
            bigNotRemoteView.setInt(R.id.notificationFRewind, setAlphaMethodName, opacity);
        }
    }

    private void setRepeatModeIcon(RemoteViews remoteViews, final int repeatMode) {
        // A value other than the three repeat modes leaves the layout's repeat icon unchanged.
        switch (repeatMode) {
            case Player.REPEAT_MODE_OFF:
                remoteViews.setInt(R.id.notificationRepeat, "setImageResource", R.drawable.exo_controls_repeat_off);
                break;
            case Player.REPEAT_MODE_ONE:
                remoteViews.setInt(R.id.notificationRepeat, "setImageResource", R.drawable.exo_controls_repeat_one);
                break;
            case Player.REPEAT_MODE_ALL:
                remoteViews.setInt(R.id.notificationRepeat, "setImageResource", R.drawable.exo_controls_repeat_all);
                break;
        }
    }

    @Override // Allows clients to give this service instructions while running in the background
    public IBinder onBind(Intent intent) {

        LogUtils.i("onBind");
        // Returns null once onClose has run.
        return mBinder;
    }

    // Called when all clients have disconnected
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i("onUnbind");
        // Service's default returns false, so onRebind is not called when clients bind again.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtils.i("onDestroy");
        if (DEBUG) Log.d(TAG, "destroy() called");
        // The receiver registered in initScreenLockUi has to be unregistered before the service
        // goes away, or the system reports it as leaked.
        if (mScreenActionReceiver != null) {
            unregisterReceiver(mScreenActionReceiver);
        }
        // Trace: ACTION_CLOSE runs onClose, whose stopSelf leads here to a second onClose. That
        // run finds lockManager and basePlayerImpl already null, so it only cancels the
        // notification and stops again.
        onClose();
    }

    private void onClose() {
        if (DEBUG) Log.d(TAG, "onClose() called");

        // The locks are released first. Then the listener is told the service stopped before the
        // player is destroyed, and only then is the notification removed.
        if (lockManager != null) lockManager.releaseWifiAndCpu();
        if (basePlayerImpl != null) {
            basePlayerImpl.stopActivityBinding();
            basePlayerImpl.destroy();
        }
        if (notificationManager != null) notificationManager.cancel(NOTIFICATION_ID);

        // Nulling these fields turns later onBind, onStartCommand and repeated onClose calls into
        // no-ops for the player.
        mBinder = null;
        basePlayerImpl = null;
        lockManager = null;
        stopForeground(true);
        stopSelf();
    }

    /**
     * Adds service behaviour to BaseRadioPlayer. Each callback that changes what is shown
     * refreshes the notification, and each state change is forwarded to an attached
     * PlayerEventListener.
     */
    public class BasePlayerImpl extends BaseRadioPlayer {
        /**
         * Each method reads this reference and returns early when the service has been collected.
         */
        private WeakReference<BackgroundRadioPlayer> reference;

        BasePlayerImpl(BackgroundRadioPlayer backgroundPlayer) {
            super(backgroundPlayer);
            reference = new WeakReference<>(backgroundPlayer);
        }

        @Override
        public void handleIntent(Intent intent) {
            super.handleIntent(intent);
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            // Each incoming intent reposts the foreground notification with a fresh layout, its
            // own play/pause icon and an empty progress bar (0 of 100).
            player.playPauseDrawableId = -1;
            player.progressMax = 100;
            player.progress = 0;
            player.resetNotification();
            if (player.bigNotRemoteView != null) player.bigNotRemoteView.setProgressBar(R.id.notificationProgressBar, 100, 0, false);
            if (player.notRemoteView != null) player.notRemoteView.setProgressBar(R.id.notificationProgressBar, 100, 0, false);

            // notBuilder here is the new builder from the resetNotification call above, so it
            // carries the layouts just reset.
            player.startForeground(NOTIFICATION_ID, player.notBuilder.build());
        }

        @Override
        public void initThumbnail(final String url) {
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;
            // The notification is rebuilt and reposted before the base class starts loading the
            // thumbnail for url.
            player.resetNotification();
            player.updateNotification(-1);
            super.initThumbnail(url);
        }

        @Override
        public void onThumbnailReceived(Bitmap thumbnail) {
            super.onThumbnailReceived(thumbnail);
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            // A null thumbnail leaves the notification untouched.
            if (thumbnail != null) {
                player.resetNotification();

                // Set after the rebuild because resetNotification creates views that do not hold
                // this bitmap.
                if (player.notRemoteView != null) player.notRemoteView.setImageViewBitmap(R.id.notificationCover, thumbnail);
                if (player.bigNotRemoteView != null) player.bigNotRemoteView.setImageViewBitmap(R.id.notificationCover, thumbnail);

                player.updateNotification(-1);
            }
        }

        @Override
        public void onPrepared(boolean playWhenReady) {
            super.onPrepared(playWhenReady);
            // Playback volume is put at full, 1.0, each time an item is prepared.
            simpleExoPlayer.setVolume(1.0F);
        }

        @Override
        public void onShuffleClicked() {
            super.onShuffleClicked();
            updatePlayback();
        }

        @Override
        public void onUpdateProgress(int currentProgress, int duration, int bufferPercent, String statusText) {
            // The listener gets every update, even while the screen is off.
            updateProgress(currentProgress, duration, bufferPercent, statusText);

            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;
            if (!player.shouldUpdateOnProgress) return;

            // The rebuild is needed because the bar and time are written into fresh views and
            // posted as a whole.
            player.resetNotification();

            if (player.bigNotRemoteView!=null){
                player.bigNotRemoteView.setProgressBar(R.id.notificationProgressBar, duration, currentProgress, false);
                // Only the expanded layout shows the elapsed and total time text.
                player.bigNotRemoteView.setTextViewText(R.id.notificationTime, PlayerHelper.getTimeString(currentProgress) + " / " + PlayerHelper.getTimeString(duration));
            }
            if (player.notRemoteView!=null)player.notRemoteView.setProgressBar(R.id.notificationProgressBar, duration, currentProgress, false);
            // Remembered so that rebuilds from other callbacks keep this bar position.
            player.progressMax = duration;
            player.progress = currentProgress;

            player.updateNotification(-1);
        }

        @Override
        public void onPlayPrevious() {
            super.onPlayPrevious();
            // Pushes progress right after the jump, so the bar and listener drop the previous
            // item's position.
            triggerProgressUpdate();
        }

        @Override
        public void onPlayNext() {
            super.onPlayNext();
            triggerProgressUpdate();
        }

        @Override
        public void destroy() {
            super.destroy();
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;
            // Runs after the base cleanup and clears the cover bitmaps from the current views.
            if (player.notRemoteView != null) player.notRemoteView.setImageViewBitmap(R.id.notificationCover, null);
            if (player.bigNotRemoteView != null) player.bigNotRemoteView.setImageViewBitmap(R.id.notificationCover, null);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            super.onPlaybackParametersChanged(playbackParameters);
            updatePlayback();
        }

        @Override
        public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
            BackgroundRadioPlayer player = reference.get();
            if (player != null) {
                // The rebuild picks up the new repeat icon through setRemoteViewsData.
                player.resetNotification();
                player.updateNotification(-1);
            }
            updatePlayback();
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            super.onPositionDiscontinuity(reason);
        }

        @Override
        public void sync(@NonNull PlayQueueItem item, @Nullable StreamInfo info) {
            super.sync(item, info);

            BackgroundRadioPlayer player = reference.get();
            if (player != null) {
                // The rebuild takes the synced item's title, artist and cover; updateMetadata then
                // informs the listener and records the item in recent plays.
                player.resetNotification();
                player.updateNotification(-1);
            }
            updateMetadata();
        }

        @Override
        public MediaSource sourceOf(final PlayQueueItem item, final StreamInfo info) {
            // info must be non-null here, since its streams and URL are read without a check.
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return null;
            int index = ListHelper.getDefaultAudioFormat(player, info.getAudioStreams());
            VideoStream stream;
            // A negative index means ListHelper found no default audio format among the audio
            // streams, so a plain URL is played instead.
            if (index < 0) {
                // Returns null when the item is not a podcast and has an empty URL.
                if (!item.isPodcast()&&item.getUrl().isEmpty()) return null;
                int musicType = (int) SPUtil.getData(UiUtils.getContext(), "MUSIC_TYPE", 1);
                boolean musicType2 = (boolean) SPUtil.getData(UiUtils.getContext(), "MUSIC_TYPE2", true);
                // Both settings default so that this branch runs: info's URL is preferred unless
                // the item URL contains "mp4". Example: item URL ending in "a.mp4" goes to the
                // else branch and plays the item URL.
                if (musicType == 1 && musicType2){
                    if (info.getUrl() != null&&!item.getUrl().contains("mp4")){
                        // The item keeps the resolved URL, so later reads of item.getUrl() see
                        // info's URL.
                        item.url = info.getUrl();
                        // Only URLs containing "http" are registered with ExoCacheTool, keyed by
                        // the info id.
                        if (info.getUrl().contains("http")) {
                            ExoCacheTool.setUpdateCacheData(info.getId(), info.getUrl());
                        }
                        return buildMediaSource(info.getUrl(), null);
                    }else{
                        if (item.getUrl().contains("http")) {
                            ExoCacheTool.setUpdateCacheData(info.getId(), item.getUrl());
                        }
                        return buildMediaSource(item.getUrl(), null);
                    }
                } else {
                    if (item.getUrl().contains("http")) {
                        ExoCacheTool.setUpdateCacheData(info.getId(), item.getUrl());
                    }
                    return buildMediaSource(item.getUrl(), null);
                }
            }else{
                // With a default audio format present, the stream chosen by
                // ListHelper.getVideoStream is played and registered in the cache tool.
                stream = ListHelper.getVideoStream(info);
                ExoCacheTool.setUpdateCacheData(info.getId(), stream.url);
                return buildMediaSource(stream.url, null);
            }
        }

        @Override
        public void shutdown() {
            super.shutdown();
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;
            // A player shutdown closes the whole service, notification included.
            player.onClose();
        }

        public void setActivityListener(PlayerEventListener listener) {
            BackgroundRadioPlayer player = reference.get();
            if (player != null) {
                // The listener is kept only while the service is alive. The pushes below send the
                // current metadata, playback state and progress right away, so a newly attached
                // screen is up to date.
                this.activityListener = listener;
            }

            updateMetadata();
            updatePlayback();
            triggerProgressUpdate();
        }

        public void removeActivityListener(PlayerEventListener listener) {
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            // Cleared only when it is the same listener, so a screen detaching late cannot remove
            // a newer one.
            if (activityListener == listener) {
                this.activityListener = null;
            }
        }

        private void updateMetadata() {
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            // Needs a current item; with none, neither the listener nor the recent-play list is
            // touched.
            if (activityListener != null&&currentItem!=null ) {
                activityListener.onMetadataUpdate(currentItem);
            }
            if (currentItem!=null) {
                ShareUtils.addToRecentPlay(currentItem);
            }
        }

        private void updatePlayback() {
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            // Skipped until the listener, the ExoPlayer and the queue all exist.
            if (activityListener != null && simpleExoPlayer != null && playQueue != null) {
                activityListener.onPlaybackUpdate(currentState, getRepeatMode(), playQueue.isShuffled(), getPlaybackParameters());
            }
        }

        private void updateProgress(int currentProgress, int duration, int bufferPercent, String statusText) {
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            if (activityListener != null) {
                activityListener.onProgressUpdate(currentProgress, duration, bufferPercent, statusText);
            }
        }

        private void stopActivityBinding() {
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            // The listener is told first and then dropped, so it gets no callbacks after
            // onServiceStopped.
            if (activityListener != null) {
                activityListener.onServiceStopped();
                activityListener = null;
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        /// Broadcast Receiver
        ///////////////////////////////////////////////////////////////////////////

        @Override
        protected void setupBroadcastReceiver(IntentFilter intentFilter) {
            // The base class adds its own actions first. ACTION_HEADSET_PLUG has no case in the
            // switch below, so any handling of it is left to super.onBroadcastReceived.
            super.setupBroadcastReceiver(intentFilter);
            intentFilter.addAction(ACTION_CLOSE);
            intentFilter.addAction(ACTION_PLAY_PAUSE);
            intentFilter.addAction(ACTION_OPEN_CONTROLS);
            intentFilter.addAction(ACTION_REPEAT);
            intentFilter.addAction(ACTION_PLAY_PREVIOUS);
            intentFilter.addAction(ACTION_PLAY_NEXT);
            intentFilter.addAction(ACTION_PLAY_CHONGQI);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        }

        @Override
        public void onBroadcastReceived(Intent intent) {
            super.onBroadcastReceived(intent);
            if (intent == null || intent.getAction() == null) return;

            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            if (DEBUG) Log.d("BasePlayer", "onBroadcastReceived() called with: intent = [" + intent + "]");

            switch (intent.getAction()) {
                // The IS_NEW_PLAYER_ON preference is cleared before the service closes itself.
                case ACTION_CLOSE:
                    SharedPreferencesUtil.setBoolean(player,"IS_NEW_PLAYER_ON",false);
                    player.onClose();
                    musicplayerRadioIsPlaying=false;
                    break;
                case ACTION_PLAY_PAUSE:
                    onVideoPlayPause();
                    // Read after the toggle, so the flag holds the new playing state.
                    musicplayerRadioIsPlaying=isPlaying();
                    break;
                case ACTION_PLAY_CHONGQI:
                    onVideoPlayChongQi();
                    break;
                case ACTION_OPEN_CONTROLS:
                    player.openControl(BackgroundRadioPlayer.this.getApplicationContext());
                    break;
                case ACTION_REPEAT:
                    onRepeatClicked();
                    break;
               case ACTION_PLAY_NEXT:
                    onPlayNext();
                    break;
               case ACTION_PLAY_PREVIOUS:
                    onPlayPrevious();
                    break;
                // Screen on/off only switches whether progress updates rebuild the notification.
                case Intent.ACTION_SCREEN_ON:
                    player.onScreenOnOff(true);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    player.onScreenOnOff(false);
                    break;
            }
            System.gc();
        }

        @Override
        public void changeState(int state) {
            super.changeState(state);
            // Every state change is forwarded to the listener.
            updatePlayback();
        }

        @Override
        public void onBlocked() {
            super.onBlocked();
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;
            // Reposts with the icon already stored.
            player.updateNotification(-1);
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            // The icon id is stored for rebuilds. The Wi-Fi and CPU locks keep the stream running
            // while the screen is off.
            player.updateNotification(R.drawable.p11mine_grumpily);
            player.lockManager.acquireWifiAndCpu();
        }

        @Override
        public void onPaused() {
            super.onPaused();
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;
            player.updateNotification(R.drawable.e9author_expected);

            // Stops the progress loop, so no ticks rebuild the notification while paused.
            if (isProgressLoopRunning()) stopProgressLoop();
            player.lockManager.releaseWifiAndCpu();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            BackgroundRadioPlayer player = reference.get();
            if (player == null) return;

            player.resetNotification();
            // The bar is shown full at 100 of 100 and remembered, so later rebuilds keep it full.
            if (player.bigNotRemoteView!=null)player.bigNotRemoteView.setProgressBar(R.id.notificationProgressBar, 100, 100, false);
            if (player.notRemoteView!=null)player.notRemoteView.setProgressBar(R.id.notificationProgressBar, 100, 100, false);
            player.progressMax = 100;
            player.progress = 100;
            player.updateNotification(R.drawable.m9prompt_shadow);
            player.lockManager.releaseWifiAndCpu();
        }
    }



    private void initScreenLockUi() {
        IntentFilter screenActionFilter = new IntentFilter();
        screenActionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenActionFilter.addAction(Intent.ACTION_SCREEN_ON);

        // The highest priority makes this receiver come early among ordered receivers for these
        // actions.
        screenActionFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mScreenActionReceiver, screenActionFilter);
    }


    /**
     * 监听广播
     */
    private BroadcastReceiver mScreenActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                SPUtil.getData(context, "USER_SELF_SHOW_LOCK", 1);
                SPUtil.getData(context, "PLAY_BACK_CHOOSE", 1);

                SharedPreferencesUtil.getBoolean(context, "IS_NEW_PLAYER_ON", false);
            }
        }
    };
}
