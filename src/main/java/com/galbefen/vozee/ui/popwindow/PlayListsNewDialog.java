/*
 * Shows a bottom-sheet menu of actions for one song: play next, share, and download when download
 * mode or the priority switch is on. The constructor inflates the layout, builds the entries,
 * binds the click handler and subscribes to an RxBus stream. onStop unsubscribes from that stream
 * and onStart subscribes again. A tap is matched by the icon resource id of its entry. Play next
 * either starts a new one-song PlayList and opens the detail screen, or inserts the song into
 * DataSource.playList after the playing index and passes it to a running BackgroundPlayer.
 * Download asks for a permission first, and the same download also starts when a
 * "dialog_permission_download" bus event arrives.
 */
package com.galbefen.vozee.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.DataHolder;
import com.galbefen.vozee.data.DataSource;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.RecommendListData;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.data.bean.SongOperateBean;
import com.galbefen.vozee.mvc.helper.UserHelper;
import com.galbefen.vozee.newplayer.SyncBeans;
import com.galbefen.vozee.newplayer.player.BackgroundPlayer;
import com.galbefen.vozee.newplayer.playlist.PlayQueue;
import com.galbefen.vozee.ui.adapter.ListOpAdapter;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PermissionUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.ServiceUtils;
import com.galbefen.vozee.util.ShareUtils;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.ToastAUtil;
import com.galbefen.vozee.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/*
 * 操作列表
 */
public class PlayListsNewDialog extends Dialog {
    private Activity context;

    private RecommendListData listData;
    private PopupWindow popupWindow;

    /**
     * Passed unchanged to UIHelper.gotoDetail, and only when play next has to start a new
     * playlist.
     */
    private final int source1;
    private final int page_type;

    TextView mTvTitle;
    ListView mListView;
    CallbackManager callbackManager;
    private ListOpAdapter mAdapter;
    private int position;
    ArrayList<SongOperateBean> datas;
    SongList currentSong;

    SongList nextSong;
    /**
     * Both type and word are read when a tap or bus event happens, not when the dialog is built,
     * so setting them after construction still takes effect; word also picks the DataHolder search
     * point whose counters are raised.
     */
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    private String word = "";

    public void setWord(String word) {
        this.word = word;
    }

    List<SongList> songLists;

    /** The bus events below, heard until the dialog is dismissed and again when it shows anew. */
    private Observable<Object> busEvents;
    private Subscription busSubscription;

    public PlayListsNewDialog(Activity context,
                              CallbackManager callbackManager,
                              SongList initSong,
                              int source1,
                              int page_type) {
        // The NoBackGroundDialog theme is applied here, before setAttrs builds the content.
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        currentSong = initSong;
        this.callbackManager = callbackManager;
        this.source1 = source1;
        this.page_type = page_type;

        // The entries are built once, here, from the state given to the constructor; a later
        // change to currentSong does not rebuild them.
        setAttrs();
    }

    private void setAttrs() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.l8indicator_article, null, false);
        // Android requires requestWindowFeature before setContentView; called after it, the dialog
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initViews(view);

        // Any "dialog_permission_download" event on the bus starts the download of currentSong
        // with the current type and word, until the dialog is dismissed. Other events are ignored.
        busEvents = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o.equals("dialog_permission_download")) {
                            if (currentSong != null) {
                                // The download source flag is set before the download starts, the
                                // same as in the tap path.
                                SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                UIHelper.goDownLoadVideos(context, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, type, word);
                            }
                        }
                    }
                });
        // Rx observables are lazy, so the doOnNext work runs only while this subscription is live;
        // the subscriber itself only keeps the stream running.
        busSubscription = busEvents.subscribe(RxBus.defaultSubscriber());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The constructor already subscribed, so the first show skips this; after a dismiss,
        // onStop has unsubscribed and the same busEvents chain is subscribed again.
        if (busSubscription.isUnsubscribed()) {
            busSubscription = busEvents.subscribe(RxBus.defaultSubscriber());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While the dialog is hidden, bus events no longer start downloads.
        busSubscription.unsubscribe();
    }

    private void initViews(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_optitle);
        mListView = (ListView) view.findViewById(R.id.user_oper_list);
        initOpterates();
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        // The window is set to full screen width with bottom gravity each time the dialog shows,
        // so it slides up as a sheet.
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void initOpterates() {
        // Guard: position must be a valid index into songs_info. Example: with 3 songs and
        // position 2, currentSong becomes songs[2] and nextSong stays as it was, because 3 is not
        // greater than 3.
        if (listData != null && listData.getData() != null && listData.getData().getSongs_info() != null && listData.getData().getSongs_info().size() > position) {
            songLists = listData.getData().getSongs_info();
            currentSong = songLists.get(position);
            if (songLists.size() > position + 1) {
                nextSong = songLists.get(position + 1);
            }
        }

        initDatas();
    }

    private void initDatas() {
        if (currentSong != null) {
            // If currentSong is null, the title keeps whatever text the layout gives it.
            mTvTitle.setText(String.format(context.getString(R.string.play_list_song), currentSong.getSong_name()));
        }
        // Play next is always the first entry; share and download are added only for a song whose
        // YouTube id is non-empty.
        datas = new ArrayList<SongOperateBean>(5);

        SongOperateBean playNextBean = new SongOperateBean();
        playNextBean.setResId(R.drawable.c11merged_cosmetics);
        playNextBean.setText(context.getString(R.string.play_next));
        datas.add(playNextBean);

        if(currentSong != null && currentSong.getYoutube_id() != null && currentSong.getYoutube_id().length() > 0) {
            SongOperateBean shareBean = new SongOperateBean();
            shareBean.setResId(R.drawable.q1menu_header);
            shareBean.setText(context.getString(R.string.share_it));
            datas.add(shareBean);

            // Download is offered if either DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is true; both
            // default to false, so with neither stored there is no download entry.
            boolean downloadSwitch = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
            Boolean priority_status = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
            if (priority_status==true) {
                downloadSwitch = true;
            }
            if (downloadSwitch) {
                SongOperateBean downBean = new SongOperateBean();
                downBean.setResId(R.drawable.b17observer_operations);
                downBean.setText(LanguageStringUtils.newInstance().getMyString(142));
                datas.add(downBean);
            }
        }

        bindDatas();
    }

    private void bindDatas() {
        mAdapter = new ListOpAdapter(context, datas);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are matched by resId, not by position, because the entries vary; for a song
                // with no YouTube id, position 0 is play next and no other entry exists.
                if (datas.get(position) == null) {
                    return;
                }
                switch (datas.get(position).getResId()) {
                    case R.drawable.c11merged_cosmetics:
                        // Counts a play-next tap on the search point for the current word.
                        DataHolder.getInstance().getSearchPoint(word).setNext_music_numAdd();

                        PlayList playList = DataSource.playList;
                        // With no global playlist, or an empty one, a new playlist holding only
                        // this song is built from its name and id and opened on the detail screen.
                        if (playList == null || playList.songs == null || playList.songs.size() <= 0) {
                            // 第一首歌添加Play next
                            String youtube_id = currentSong.getYoutube_id();
                            String song_name = currentSong.getSong_name();
                            SongList songList = new SongList(song_name, song_name, "", song_name, youtube_id);
                            playList = new PlayList(songList);
                            playList.prepare();

                            ToastAUtil.showToast(context, context.getString(R.string.added_as_next));

                            UIHelper.gotoDetail(context, playList, -2, source1, page_type,null);
                        } else {
                            // insert right after the currently playing song
                            int nextIndex = playList.playingIndex + 1;

                            if (DataSource.playList.songs == null
                                    || nextIndex < 0
                                    || nextIndex > DataSource.playList.songs.size()) {
                                // A failed insert returns before dismiss, so the dialog stays open
                                // after the failure toast.
                                ToastAUtil.showToast(context, context.getString(R.string.added_failed));
                                return;
                            }

                            // The shared list is changed first, then the running background player
                            // is told about the same song.
                            DataSource.playList.addSong(currentSong, nextIndex);
                            newPlayerAddAsNext(currentSong);
                            ToastAUtil.showToast(context, context.getString(R.string.added_as_next));
                        }
                        dismiss();
                        break;
                    case R.drawable.m16insertion_hauled:

                        if (UserHelper.isLogin()) {
                            PointEvent.selfpage_cl_new(2, 11);
                        } else {
                            PointEvent.selfpage_cl_new(1, 11);
                        }

                        DataHolder.getInstance().getSearchPoint(word).setPlaylist_music_numAdd();
                        // FavAndListsDialog dismisses this dialog through its success callback,
                        // not right away.
                        showAddtoPlayList();
                        break;
                    case R.drawable.b17observer_operations:
                        // Permission request code 2. The download runs in the grant callback,
                        // which can fire after the dismiss below, so it reads currentSong, type
                        // and word at that point.
                        PermissionUtils.requestPermission(context, 2,
                                new PermissionUtils.PermissionGrant() {
                                    @Override
                                    public void onPermissionGranted(int requestCode) {
                                        if (currentSong != null) {
                                            SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                            UIHelper.goDownLoadVideos(context, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, type, word);
                                        }
                                    }
                                });
                        dismiss();
                        break;
                    case R.drawable.q1menu_header:
                        // Share does not dismiss the dialog.
                        ShareUtils.shareAllNew(context, "song", currentSong.getYoutube_id(), 1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showAddtoPlayList() {
        FavAndListsDialog dialog = new FavAndListsDialog(context, currentSong, null);
        dialog.setListener(new FavAndListsDialog.IFavOptionListener() {
            @Override
            public void onFavToPlayListSuccess(boolean isplaylists) {
                dismiss();
            }
        });
        // The dialog has just been created, so the isShowing check passes and show is called.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Acts only when the id is non-empty and BackgroundPlayer is running. The queue is saved under
     * "play_queue_youtube" and then opened, and it holds only this song.
     * BackgroundPlayer, finding it saved there, puts the song right after the playing one.
     */
    private void newPlayerAddAsNext(SongList songList) {
        if (songList != null && !TextUtils.isEmpty(songList.getYoutube_id())) {
            Class<?> player = BackgroundPlayer.class;
            // The check matches the service by the BackgroundPlayer class name, so nothing is
            // saved or opened when the player is not running.
            boolean isServiceRunning = ServiceUtils.isServiceRunning(context, player.getName());

            if (isServiceRunning) {
                PlayList playList = new PlayList(songList);
                // SyncBeans turns the one-song PlayList into the PlayQueue form that the
                // background player is given.
                PlayQueue playQueue = SyncBeans.initPlayList(playList);
                DataHolder.getInstance().save("play_queue_youtube", playQueue);
                UIHelper.openNormalBackgroundPlayer(context, playQueue);
            }
        }
    }
}
