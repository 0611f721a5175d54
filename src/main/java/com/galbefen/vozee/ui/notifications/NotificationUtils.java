/*
 * Builds and posts this app's Android notifications: a playback notification with collapsed and
 * expanded custom layouts whose buttons send broadcasts, download-complete notices that open the
 * local player or the main screen, and a quick-search bar shown only when a stored preference
 * allows it. One shared instance holds the NotificationManager and a reused Notification.Builder,
 * and the Context is static and set by the first getInstance call. The playback notice and the
 * quick-search bar each keep a fixed id, which cancel() and delNotification() remove. On Android O
 * and later every show method registers the same channel id before building; Android keeps a
 * channel's importance and sound from its first creation, so later calls with other settings do
 * not raise or change them.
 */
package com.galbefen.vozee.ui.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.ui.activity.LocalPlayerActivity;
import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.UiUtils;

public class NotificationUtils {

    public static final String TAG = "NotificationUtils";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static NotificationUtils instance = null;
    /**
     * Assigned only in the constructor, so it is the Context from the first getInstance call; a
     * Context passed to later calls is ignored.
     */
    private static Context context;


    NotificationManager mNotificationManager;

    /**
     * Shared by showButtonNotify and showComplateNotify. Settings made by one call remain on the
     * builder for the next, e.g. the "playing" ticker set for playback is still present when a
     * download notice is built from it.
     */
    Notification.Builder mBuilder;
    /**
     * Id of the playback notice. Each showButtonNotify call replaces it and cancel() removes it.
     */
    private int notifyId = 123;
    /**
     * Id of the quick-search bar, removed by delNotification.
     */
    private static int notifyIdQuickSearch = 321;

    private NotificationUtils(Context context) {
        super();
        NotificationUtils.context = context;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(context);

    }

    /**
     * Double-checked creation, so a single instance is built even if two threads call at once.
     */
    public static NotificationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationUtils.class) {
                if (instance == null) {
                    instance = new NotificationUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds both layouts on every call. playing picks the play-button icon and is also sent as
     * the "playing_tag" extra. A musicname or albumName that is null or empty leaves the layout's
     * default text.
     */
    public void showButtonNotify(boolean playing, String musicpath, String musicname,
                                 String albumName, Class cls) {



        // The builder is recreated only when absent, and the method does nothing if no Context was
        // ever stored.
        if (mBuilder == null) {
            if (context == null)
                return;
            mBuilder = new Notification.Builder(context);
        }

        RemoteViews bigViews = new RemoteViews(context.getPackageName(),
                R.layout.z6crash_subscribe);
        // The resource image is set first so that it stays in place if thumbnail extraction
        // throws or gives no frame.
        bigViews.setImageViewResource(R.id.widget_album, R.mipmap.q14cruise_shrink);
        try {
            Bitmap thumb = getVideoThumb2(musicpath, MediaStore.Video.Thumbnails.MINI_KIND);
            if (thumb != null)
                bigViews.setImageViewBitmap(R.id.widget_album, thumb);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(musicname))
            bigViews.setTextViewText(R.id.widget_title, "" + musicname);
        if (!TextUtils.isEmpty(albumName))
            bigViews.setTextViewText(R.id.widget_artist, "" + albumName);
        if (playing) {
            bigViews.setImageViewResource(R.id.widget_play,
                    R.drawable.y2observer_liked);
        } else {
            bigViews.setImageViewResource(R.id.widget_play,
                    R.drawable.u1size_shrink);
        }


        // One Intent is reused for every button. PendingIntent identity ignores extras, so the
        // distinct request codes 1 to 4 keep each button's "intent_buttonid_tag" separate: prev
        // gets code 1 with tag 1, play gets code 2 with tag 2.
        Intent intent = new Intent("com.galbefen.vozee.localmusic");
        intent.putExtra("playing_tag", playing);
        intent.putExtra("intent_buttonid_tag", 1);
        bigViews.setOnClickPendingIntent(R.id.widget_prev,
                PendingIntent.getBroadcast(context, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // getBroadcast stores the Intent's state at the time of the call, so changing the tag
        // afterward does not alter the button registered above.
        intent.putExtra("intent_buttonid_tag", 2);
        bigViews.setOnClickPendingIntent(R.id.widget_play,
                PendingIntent.getBroadcast(context, 2, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        intent.putExtra("intent_buttonid_tag", 3);
        bigViews.setOnClickPendingIntent(R.id.widget_next,
                PendingIntent.getBroadcast(context, 3, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        intent.putExtra("intent_buttonid_tag", 4);
        bigViews.setOnClickPendingIntent(R.id.widget_close,
                PendingIntent.getBroadcast(context, 4, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // The collapsed layout has play, next and close but no prev button.
        RemoteViews contentViews = new RemoteViews(context.getPackageName(),
                R.layout.i13agreeably_oakland);

        try {
            // The thumbnail is extracted a second time for the small view, and the result is
            // passed in directly.
            contentViews.setImageViewBitmap(R.id.widget_album,
                    getVideoThumb2(musicpath, MediaStore.Video.Thumbnails.MINI_KIND));
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(musicname))
            contentViews.setTextViewText(R.id.widget_title, "" + musicname);
        if (!TextUtils.isEmpty(albumName))
            contentViews.setTextViewText(R.id.widget_artist, "" + albumName);
        if (playing) {
            contentViews.setImageViewResource(R.id.widget_play,
                    R.drawable.y2observer_liked);
        } else {
            contentViews.setImageViewResource(R.id.widget_play,
                    R.drawable.u1size_shrink);
        }

        // Codes 2 to 4 match the expanded view's, so FLAG_UPDATE_CURRENT returns the same
        // PendingIntents with the same tags, and both layouts' buttons send identical broadcasts.
        intent.putExtra("intent_buttonid_tag", 2);
        contentViews.setOnClickPendingIntent(R.id.widget_play,
                PendingIntent.getBroadcast(context, 2, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        intent.putExtra("intent_buttonid_tag", 3);
        contentViews.setOnClickPendingIntent(R.id.widget_next,
                PendingIntent.getBroadcast(context, 3, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        intent.putExtra("intent_buttonid_tag", 4);
        contentViews.setOnClickPendingIntent(R.id.widget_close,
                PendingIntent.getBroadcast(context, 4, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification;
        mBuilder.setContent(contentViews)
                .setContentIntent(getDefalutIntent(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, cls))
                .setWhen(System.currentTimeMillis())
                .setTicker("playing")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.w7service_selected);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel name is the resource string with "s" appended.
            mNotificationManager.createNotificationChannel(new NotificationChannel(UiUtils.getString(R.string.notification_channel_id), UiUtils.getString(R.string.notification_channel_name)+"s", NotificationManager.IMPORTANCE_DEFAULT));
            mBuilder.setChannelId(UiUtils.getString(R.string.notification_channel_id));
        }

        notification = mBuilder.build();
        // Assignment replaces whatever flags build() set, leaving only FLAG_ONGOING_EVENT so the
        // user cannot swipe the notice away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The expanded layout is attached after build() by setting the field directly, on API
            // 16 and later.
            notification.bigContentView = bigViews;
        }


        mNotificationManager.notify(notifyId, notification);

    }

    /**
     * Uses request code 1 for an activity PendingIntent. It therefore cannot collide with the
     * broadcast PendingIntents that use the same code.
     * The tap goes back to the screen already open (its onNewIntent), not to a new one.
     */
    public PendingIntent getDefalutIntent(int flags, Class<Activity> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 1,
                intent, flags);
    }

    /**
     * Removes only the playback notice; download notices and the quick-search bar stay.
     */
    public void cancel() {
        try {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(notifyId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * createVideoThumbnail returns null when no frame can be read, and callers treat that as "keep
     * the current image".
     */
    public static Bitmap getVideoThumb2(String videoPat, int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoPat, kind);
    }

    /**
     * Shares mBuilder with the playback notice. The tap opens LocalPlayerActivity with the file
     * path in "PATH_LOCAL" and "PATH_TYPE" 2. Request code 6 and notify id 123888 are fixed, so
     * each completed download replaces the previous notice and its path.
     */
    public void showComplateNotify(String name, int indext, String data) {// 下载完成通知

        if (mBuilder == null) {
            if (context == null)
                return;
            mBuilder = new Notification.Builder(context);
        }

        Intent intent = new Intent(App.getInstance(), LocalPlayerActivity.class);
        intent.putExtra("PATH_LOCAL", data);
        intent.putExtra("PATH_TYPE", 2);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 6,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentViews = new RemoteViews(context.getPackageName(),
                R.layout.n23active_comments);
        contentViews.setTextViewText(R.id.tv_filename, name);

        Notification notification;

        // setOngoing(false) and the new content view override what a previous playback build left
        // on the shared builder.
        mBuilder.setContent(contentViews).setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
                .setAutoCancel(true).setContentIntent(pendingIntent)
                .setDeleteIntent(null)
                .setSmallIcon(R.drawable.w7service_selected);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(UiUtils.getString(R.string.notification_channel_id), UiUtils.getString(R.string.notification_channel_name)+"s", NotificationManager.IMPORTANCE_DEFAULT);
            // Disabling the channel sound affects only the first creation of this channel id.
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(UiUtils.getString(R.string.notification_channel_id));
        }

        notification = mBuilder.build();
        // On O and later the sound comes from the channel, so this default applies only on older
        // versions.
        notification.defaults = Notification.DEFAULT_SOUND;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        PointEvent.youngtunes_download_notify();
        mNotificationManager.notify(123888, notification);
    }

    /**
     * Uses a fresh builder, so nothing from the playback notice carries over. The tap opens
     * MainActivity with "MAIN_COME_FROM" 7 and "GO_MAIN_INDEX" 1.
     */
    public void showComplateNotifyMain(String name, int indext, String data) {// 下载完成通知

        if (context == null) {
            return;
        }
        // indext is both request code and notify id. indext 5 posts id 5 and leaves other
        // downloads' notices in place, while an indext of 123 or 321 would replace the playback
        // notice or the quick-search bar.
        Notification.Builder builder = new Notification.Builder(context);
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.putExtra("MAIN_COME_FROM", 7);
        intent.putExtra("GO_MAIN_INDEX", 1);
        // Both MainActivity variants use the notice's id as request code, so each notice keeps
        // its own extras and a repeated id rewrites them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, indext, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentViews = new RemoteViews(context.getPackageName(),
                R.layout.n23active_comments);
        contentViews.setTextViewText(R.id.tv_filename, name);
        // The tip line comes from LanguageStringUtils entry 156.
        contentViews.setTextViewText(R.id.tv_tip, LanguageStringUtils.newInstance().getMyString(156));

        Notification notification;

        builder.setContent(contentViews).setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
                .setAutoCancel(true).setContentIntent(pendingIntent)
                .setDeleteIntent(null)
                .setSmallIcon(R.drawable.w7service_selected);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(UiUtils.getString(R.string.notification_channel_id), UiUtils.getString(R.string.notification_channel_name)+"s", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(UiUtils.getString(R.string.notification_channel_id));
        }

        notification = builder.build();


        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        PointEvent.youngtunes_download_notify();
        mNotificationManager.notify(indext, notification);
    }

    /**
     * Same as the variant above except that the tap carries videoBean in "GO_MAIN_PLAY" instead of
     * a tab index.
     */
    public void showComplateNotifyMain(String name, int indext, String data, DownVideoBean videoBean) {// 下载完成通知

        if (context == null) {
            return;
        }
        Notification.Builder builder = new Notification.Builder(context);
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.putExtra("MAIN_COME_FROM", 7);
        intent.putExtra("GO_MAIN_PLAY", videoBean);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, indext, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentViews = new RemoteViews(context.getPackageName(),
                R.layout.n23active_comments);
        contentViews.setTextViewText(R.id.tv_filename, name);
        contentViews.setTextViewText(R.id.tv_tip, LanguageStringUtils.newInstance().getMyString(156));

        Notification notification;

        builder.setContent(contentViews).setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
                .setAutoCancel(true).setContentIntent(pendingIntent)
                .setDeleteIntent(null)
                .setSmallIcon(R.drawable.w7service_selected);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(UiUtils.getString(R.string.notification_channel_id), UiUtils.getString(R.string.notification_channel_name)+"s", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(UiUtils.getString(R.string.notification_channel_id));
        }

        notification = builder.build();


        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        PointEvent.youngtunes_download_notify();
        mNotificationManager.notify(indext, notification);
    }

    public void showSearchNotification() {// 快速搜索通知栏
        // Posts only when the stored "NOTIFI_QUICK_SEARCH" value is 1 and DataSource.isDowbload()
        // is true. With nothing stored the default 2 applies, and the method does nothing.
        int quickSearch = (int) SPUtil.getData(context, "NOTIFI_QUICK_SEARCH", 2);
        if (quickSearch == 1 && DataSource.isDowbload()) {
            if (context == null)
                return;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,UiUtils.getString(R.string.notification_channel_id));
            RemoteViews contentViews = new RemoteViews(context.getPackageName(),
                    R.layout.z10inviolate_smartly);
            // These Intents name NotificationReceiver explicitly and set the same action as the
            // playback buttons. Tags 1001 (search) and 1002 (more) keep them apart from the
            // playback tags 1 to 4.
            Intent intentAction = new Intent(context, NotificationReceiver.class);
            intentAction.putExtra("intent_buttonid_tag",
                    1001);
            intentAction.setAction("com.galbefen.vozee.localmusic");
            // Request codes 100 and 101 differ from the playback codes 1 to 4, so these
            // PendingIntents are never merged with those.
            contentViews.setOnClickPendingIntent(R.id.tv_search,
                    PendingIntent.getBroadcast(context, 100, intentAction, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent intentMore = new Intent(context, NotificationReceiver.class);
            intentMore.putExtra("intent_buttonid_tag",
                    1002);
            intentMore.setAction("com.galbefen.vozee.localmusic");
            contentViews.setOnClickPendingIntent(R.id.iv_more,
                    PendingIntent.getBroadcast(context, 101, intentMore, PendingIntent.FLAG_UPDATE_CURRENT));
            // PRIORITY_MAX only matters before O; on O and later the channel's importance decides.
            builder.setContent(contentViews).setPriority(NotificationCompat.PRIORITY_MAX).setVisibility(Notification.VISIBILITY_PUBLIC).setOngoing(true)
                    .setAutoCancel(false).setContentTitle(UiUtils.getString(R.string.notification_channel_id)).setDeleteIntent(null)
                    .setSmallIcon(R.drawable.w7service_selected);
            NotificationChannel mChannel = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This asks for IMPORTANCE_HIGH on the same channel id the other methods create at
                // default importance, so the importance from whichever call ran first stays.
                mChannel = new NotificationChannel(UiUtils.getString(R.string.notification_channel_id), UiUtils.getString(R.string.notification_channel_name)+"s", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setSound(null, null);
                mChannel.setLockscreenVisibility(4);
                builder.setChannelId(UiUtils.getString(R.string.notification_channel_id));
                mNotificationManager.createNotificationChannel(mChannel);
            }
            Notification notification = builder.build();

            // Repeated calls replace the bar in place under the same id.
            mNotificationManager.notify(notifyIdQuickSearch, notification);
        }
    }

    /**
     * Looks up the NotificationManager again from the static Context rather than using the field,
     * and removes only the quick-search bar.
     */
    public void delNotification() {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancel(notifyIdQuickSearch);
    }
}
