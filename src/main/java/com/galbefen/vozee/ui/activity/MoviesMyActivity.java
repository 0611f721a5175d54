/*
 * Shows the user's downloaded movies, favourites and saved trailers as one list, plus a
 * storage-usage bar. onCreate registers for EventBus events and a local refresh broadcast, builds
 * the views, then calls initData. initData uses preference flags to choose between starting a
 * background database scan and loading the download list. When the scan finishes it broadcasts
 * "DownloadMovies_Refresh", and the receiver calls initData again, which then loads the list.
 * While resumed, the activity binds DownloadMovieFileService and gives it a Messenger over
 * MyHandler. The service's replies update status and progress in the downloads section, and they
 * are ignored whenever the activity is not resumed.
 */
package com.galbefen.vozee.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.FavouriteTvStatusBean;
import com.galbefen.vozee.data.bean.MovieAndFavBean;
import com.galbefen.vozee.data.bean.MovieFavoriteBean;
import com.galbefen.vozee.data.bean.MovieTrailerBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.movieservice.DownloadMovieFileService;
import com.galbefen.vozee.downservice.movieservice.FileMovieInfo;
import com.galbefen.vozee.downservice.movieservice.MovieTVSeriesUtils;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.apptools.BroadcastUtil;
import com.galbefen.vozee.mvc.apptools.adBrand.AdBrandTool;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.helper.AppUiHelper;
import com.galbefen.vozee.mvc.presenter.DownLoadPresenter;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.mvc.utils.ToastUtil;
import com.galbefen.vozee.permission.OnPerssiomison;
import com.galbefen.vozee.ui.adapter.MoviesMyAdapter;
import com.galbefen.vozee.util.AddDataUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PermissionUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoviesMyActivity extends BaseActivity {
    /**
     * The activity itself, used as the context for permission checks, preferences and service
     * binding.
     */
    private Context context = this;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.iv_icon_play)
    ImageView iv_icon_play;
    @BindView(R.id.rcyv)
    RecyclerView rcyv;
    @BindView(R.id.btn_retry)
    Button btnRetry;

    @BindView(R.id.tv_used)
    TextView tv_used;

    @BindView(R.id.tv_available)
    TextView tv_available;

    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.tv_used_title)
    TextView tv_used_title;
    @BindView(R.id.tv_available_title)
    TextView tv_available_title;

    @Override
    protected void setViewText() {
        tv_used_title.setText(getString(R.string.download_Used));
        tv_available_title.setText(getString(R.string.download_Available));
    }

    @BindView(R.id.down_progress)
    ProgressBar down_progress;

    /**
     * Filled by setData with four sections in a fixed order: index 0 downloads (type 0), 1
     * favourites (type 1), 2 trailers (type 3), 3 an empty ad entry (type 2). The update handlers
     * read index 0 by position, so this order must not change.
     */
    private List<MovieAndFavBean> dataList = new ArrayList<>();
    /**
     * Local broadcast actions the receiver listens for; only the refresh action that setScanStart
     * sends when a scan completes.
     */
    private String[] actions = {"DownloadMovies_Refresh"};
    private MoviesMyAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.b4refresh_danser;
    }

    @Override
    protected String pageName() {
        return null;
    }

    /**
     * True between onResume and onPause; the update methods return early when it is false, so
     * service messages never touch the list while the activity is in the background.
     */
    boolean isOnResume;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, because EventBus throws if the same subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registered before initData runs, so the refresh broadcast from a scan started there is
        // not missed.
        BroadcastUtil.register(actions, localReceiver);
        // Created on the main thread, so the service replies that MyHandler receives are handled
        // on the UI thread. It must exist before onResume binds the service.
        mHandler = new MyHandler();
        // initView must run first because setData, reached from initData, uses mAdapter and the
        // views.
        initView();
        initData();
    }

    /**
     * A refresh broadcast shows the progress dialog and reruns initData. Once the scan has set its
     * finish flag, initData takes the branch that loads and shows the data.
     */
    private void setReceive(Context context, Intent intent) {
        if ("DownloadMovies_Refresh".equals(intent.getAction())) {
            showProgressDialog(0);
            initData();
            ToastUtil.showShortToast(App.getContext().getResources().getString(R.string.refresh_success));
        }
    }

    /**
     * Without write-storage permission it only requests it and returns; on grant it clears
     * LOCAL_OR_SQLITEmovie and scans if LOCAL_OR_SQLITE is false. With permission: on the first
     * visit it scans; if DOWNLOAD_SaoMiaoKU_Scaning is unset it scans; if scanning but
     * DOWNLOAD_SaoMiaoKU_Finish is unset it only shows the dialog and waits for the broadcast;
     * otherwise it loads the list.
     */
    private void initData() {
        if (!PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestWriteStorage(new OnPerssiomison() {
                @Override
                public void onSucceed(int requestCode) {
                    SharedPreferencesUtil.setBoolean(context, "LOCAL_OR_SQLITEmovie", false);
                    if(!SharedPreferencesUtil.getBoolean(context,"LOCAL_OR_SQLITE",false)) {
                        setScanStart();
                    }
                }
            });
            return;
        }
        // The default is true, so on a fresh install neither flag exists, firstVisit is true and a
        // scan starts.
        boolean firstVisit = SharedPreferencesUtil.getBoolean(context, "LOCAL_OR_SQLITEmovie", true);
        if(firstVisit){
            SharedPreferencesUtil.setBoolean(context, "LOCAL_OR_SQLITEmovie", false);
            setScanStart();
        }else{
            var scanning = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", false);
           if(!scanning){
               setScanStart();
           }else{
               var scanFinished = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", false);
               if(!scanFinished){
                   showProgressDialog(0);
               }else{
                   readSDCard();
                   // The download list is read on a worker thread; sorting and setData run on the
                   // UI thread because setData changes views and the adapter.
                   ThreadUtil.runSubThread(new Runnable() {
                       @Override
                       public void run() {
                           List<DownMovieBean> videoDataList = DownLoadPresenter.getDownFileMoviesAllDataList();
                           ThreadUtil.runUIThread(new Runnable() {
                               @Override
                               public void run() {
                                   //根据下载时间进行排序所有的下载
                                   DownLoadPresenter.sortMoviesDownFilesByDate(videoDataList);
                                   setData(videoDataList);
                               }
                           });
                       }
                   });
               }
           }

        }
    }

    /**
     * Stops a second scan from starting in the same activity instance; it is reset only when the
     * scan call throws.
     */
    private boolean isCheck = false;

    /**
     * Synchronized together with isCheck, so at most one scan starts per instance. The scanning
     * flag is saved before the work starts, so a later initData waits for this scan instead of
     * starting another.
     */
    private synchronized void setScanStart() {
        if (!isCheck) {
            SharedPreferencesUtil.setBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", true);
            isCheck = true;
            // Keeps the returned dialog so the success callback below can dismiss it.
            progressDialog=showProgressDialog(0);
            ThreadUtil.runSubThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AddDataUtils.newInstance().refershDownMoviesBeanDb(context, new AddDataUtils.OnCallbackListener() {
                            @Override
                            public void onSuccess() {
                                if (progressDialog != null&&progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                SharedPreferencesUtil.setBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", true);
                                BroadcastUtil.send("DownloadMovies_Refresh");
                            }
                        });
                    }catch (Exception e){
                        // Clears the guard so a later setScanStart call in this instance can try
                        // again.
                        isCheck=false;
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the four sections, toggles the empty message, reports the counts, then asks the
     * server about the favourited TV titles.
     */
    private void setData(List<DownMovieBean> movieDownData) {
        // Dismisses the dialog shown by initData or setReceive before the list is rebuilt.
        dismissProgressDialog();
        // Clearing and refilling the same list object keeps the adapter, which was given this list
        // in initView, pointing at current data.
        dataList.clear();
        MovieAndFavBean downBean = new MovieAndFavBean();
        downBean.type = 0;//下载
        downBean.downloadData = movieDownData;
        dataList.add(downBean);

        //加入最爱数据
        ArrayList<MovieFavoriteBean> favoriteData = MovieUtils.getInstance().getFavoriteData();
        MovieAndFavBean favBean = new MovieAndFavBean();
        favBean.type = 1;
        favBean.favoriteData = favoriteData;
        dataList.add(favBean);

        //加入预告片数据
        ArrayList<MovieTrailerBean> saveTrailerData = MovieUtils.getInstance().getSaveTrailerData();
        MovieAndFavBean trailerBean = new MovieAndFavBean();
        trailerBean.type = 3;
        trailerBean.trailerData = saveTrailerData;
        dataList.add(trailerBean);

        MovieAndFavBean adsBean = new MovieAndFavBean();
        adsBean.type = 2;
        dataList.add(adsBean);

        // The empty message appears only when there are no downloads and both other lists are
        // non-null and empty. For example, 0 downloads with a null favourites list still shows the
        // RecyclerView.
        if (movieDownData.size() == 0 && favoriteData != null && favoriteData.size() == 0  && saveTrailerData != null && saveTrailerData.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            rcyv.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            rcyv.setVisibility(View.VISIBLE);
        }

        mAdapter.setDatas(dataList);
        mAdapter.notifyDataSetChanged();

        //上报我的数据统计已下载和最爱数量
        PointEvent.mymovies_sh(movieDownData.size(),favoriteData == null ? 0 : favoriteData.size());


        // Joins the TV ids of favourites whose videofrom is non-zero with a trailing comma, for
        // example "idA,idB,". With none it stays empty, and the request is still sent.
        List<MovieFavoriteBean> favoriteList = dataList.get(1).favoriteData;
        StringBuilder postIds = new StringBuilder();
        if (favoriteList != null && favoriteList.size() > 0) {
            for (MovieFavoriteBean favorite : favoriteList) {
                if (favorite.videofrom != 0) {
                    postIds.append(MovieTVSeriesUtils.getInstance().getTVId(favorite.movieId));
                    postIds.append(",");
                }
            }
        }

        // The reply is matched by ttid against each favourite's TV id. The first match copies
        // new_flag and ss_eps onto that favourite object in place, and the adapter shows them
        // because it holds the same objects. The adapter is refreshed even when the reply has no
        // data; a failed request leaves the list unchanged.
        AppNetApi.is_my_tt_update(postIds.toString(), new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                Log.d("postIds", "onSuccess: " + json);
                FavouriteTvStatusBean bean = GsonUtils.jsonToBean(json, FavouriteTvStatusBean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    List<FavouriteTvStatusBean.DataBean> data = bean.getData();
                    if (favoriteList != null && favoriteList.size() > 0) {
                        for (MovieFavoriteBean favorite : favoriteList) {
                            if (favorite.videofrom != 0) {
                                for (FavouriteTvStatusBean.DataBean dataBean : data) {
                                    if (TextUtils.equals(dataBean.getTtid(), MovieTVSeriesUtils.getInstance().getTVId(favorite.movieId))){
                                        favorite.setNew_flag(dataBean.getNew_flag());
                                        favorite.setSs_eps(dataBean.getSs_eps());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String json) {
            }
        });
    }

    private void initView() {
        // 设置图标
        AppUiHelper.setShowIVPlay(iv_icon_play);
        iv_icon_play.setVisibility(View.GONE);
        // The title string index depends on the AdBrandTool flag.
        if (AdBrandTool.getInstance().isMttOpenOrOn()) {
            toolbar_title.setText(LanguageStringUtils.newInstance().getMyString(9));
        } else {
            toolbar_title.setText(LanguageStringUtils.newInstance().getMyString(124));
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the back tap with the values (1, 0) after handing it to the normal back
                // handling.
                onBackPressed();
                PointEvent.mymovies_cl(1,0);

            }
        });
        // 设置adapter
        rcyv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MoviesMyAdapter(this);
        mAdapter.setDatas(dataList);
        rcyv.setAdapter(mAdapter);
        // Fills the storage bar as soon as the views exist, before any data loads.
        readSDCard();
    }

    /**
     * Dispatches service messages by what: -2, -1 and 5 reload everything; 6, 7 and 8 apply a
     * status change; 16 a progress tick; 17 an error; 769 and 1793 start-all and pause-all. For
     * the per-file codes, obj must be a FileMovieInfo or the cast throws.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    initData();
                    break;
                case -1:
                    initData();
                    break;
                case 5:
                    initData();
                    break;
                case 6:
                    upData((FileMovieInfo) msg.obj);
                    break;
                case 7:
                    upData((FileMovieInfo) msg.obj);
                    break;
                case 8:
                    upData((FileMovieInfo) msg.obj);
                    break;
                case 16:
                    upDataProgress((FileMovieInfo) msg.obj);
                    break;
                case 17: // 出错
                    exceptionTypeHandling((FileMovieInfo) msg.obj);
                    break;
                case 769: // 全部开始
                    upDateAllUI(FileMovieInfo.STATUS_WAITING);
                    break;
                case 1793: // 全部暂停
                    upDateAllUI(FileMovieInfo.STATUS_PAUSED);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绑定下载服务
     */
    private void bindServiceDownloadService() {
        Intent intent = new Intent(context, DownloadMovieFileService.class);
        // Keeps the bindService result so that onPause unbinds only after a bind that succeeded.
        isConnected = context.bindService(intent, sc, BIND_AUTO_CREATE);
    }

    /**
     * 解绑下载服务
     */
    private void unbindServiceDownloadService() {
        // Unbinding a connection that was never bound throws IllegalArgumentException, so the flag
        // is checked and then cleared.
        if (isConnected) {
            context.unbindService(sc);
            isConnected = false;
        }
    }

    private MyHandler mHandler;
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("[DownLoadVideoActivity] 收到本地广播: " + intent.getAction());
            setReceive(context, intent);
        }
    };
    private Messenger mServiceMessenger;
    private boolean isConnected = false;
    private ServiceConnection sc = new ServiceConnection() {
        //Activity与Service连接成功时回调该方法
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // Wraps the binder and sends a message with what 2 whose replyTo Messenger wraps
            // mHandler. This gives the service a channel for the status messages that MyHandler
            // handles.
            mServiceMessenger = new Messenger(service);
            //向服务发送 what 为 2 的消息，附带接收回复的 Messenger
            Messenger mGetReplyMessenger = new Messenger(mHandler);
            Message msg = new Message();
            msg.what = 2;
            msg.replyTo = mGetReplyMessenger;
            try {
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void exceptionTypeHandling(FileMovieInfo mFileInfo) {
        upError(mFileInfo);
    }

    /**
     * Finds every entry in section 0 whose movie id equals the message's movieId, with no early
     * break, so duplicate ids are all updated. It sets type 3, copies status, sizes, progress and
     * speed, and uses the adapter's lighter progress refresh.
     */
    private void upDataProgress(FileMovieInfo mFileInfo) {
        if (mFileInfo == null) return;
        if (dataList.size() == 0) {
            return;
        }
        if (!isOnResume) {
            // 如果当前没有onResume则不刷新
            return;
        }
        //控制刷新进度
        List<DownMovieBean> downMoviesList = dataList.get(0).downloadData;
        for (int i = 0; i < downMoviesList.size(); i++) {
            DownMovieBean mMovieInfo = downMoviesList.get(i);

            if (mMovieInfo != null && mMovieInfo.getMovie_id() != null && mMovieInfo.getMovie_id().equals(mFileInfo.movieId)) {
                mMovieInfo.setType(3);
                mMovieInfo.setDownStatus(mFileInfo.status);
                mMovieInfo.setTotalSize(mFileInfo.totalSize);
                mMovieInfo.setLoadingLength(mFileInfo.loadingLength);
                mMovieInfo.setProgress(mFileInfo.progress);
                mMovieInfo.setSpeed(mFileInfo.speed);
                mAdapter.upItemDataProgress(0, mMovieInfo);
            }
        }
    }

    /**
     * Works like upData, but a paused status in the message does not overwrite the entry's status.
     */
    private void upError(FileMovieInfo mFileInfo) {
        if (mFileInfo == null) return;
        if (dataList.size() == 0) {
            return;
        }
        if (!isOnResume) {
            // 如果当前没有onResume则不刷新
            return;
        }
        //控制刷新进度
        List<DownMovieBean> downMoviesList = dataList.get(0).downloadData;
        for (int i = 0; i < downMoviesList.size(); i++) {
            DownMovieBean mMovieInfo = downMoviesList.get(i);
            if (mMovieInfo != null && mMovieInfo.getMovie_id() != null && mMovieInfo.getMovie_id().equals(mFileInfo.movieId)) {
                mMovieInfo.setType(3);
                // For example, an error report with STATUS_PAUSED keeps the shown status but still
                // copies the size, progress and speed.
                if (mFileInfo.status != FileMovieInfo.STATUS_PAUSED) {
                    mMovieInfo.setDownStatus(mFileInfo.status);
                }
                mMovieInfo.setTotalSize(mFileInfo.totalSize);
                mMovieInfo.setLoadingLength(mFileInfo.loadingLength);
                mMovieInfo.setProgress(mFileInfo.progress);
                mMovieInfo.setSpeed(mFileInfo.speed);
                mAdapter.upItemData(0, mMovieInfo);
            }
        }
        // Every error report that reaches here sends the file back to the service with
        // ACTION_STOP_OR_START_TRY.
        sendTryStart(mFileInfo);
    }

    /**
     * Applies a status change for a file to the matching entries and refreshes them with
     * upItemData rather than the progress-only update.
     */
    private void upData(FileMovieInfo mFileInfo) {
        if (mFileInfo == null) return;
        if (dataList.size() == 0) {
            return;
        }
        if (!isOnResume) {
            // 如果当前没有onResume则不刷新
            return;
        }
        //控制刷新进度
        List<DownMovieBean> downMoviesList = dataList.get(0).downloadData;
        for (int i = 0; i < downMoviesList.size(); i++) {
            DownMovieBean mMovieInfo = downMoviesList.get(i);

            if (mMovieInfo != null && mMovieInfo.getMovie_id() != null && mMovieInfo.getMovie_id().equals(mFileInfo.movieId)) {
                mMovieInfo.setType(3);
                mMovieInfo.setDownStatus(mFileInfo.status);
                mMovieInfo.setTotalSize(mFileInfo.totalSize);
                mMovieInfo.setLoadingLength(mFileInfo.loadingLength);
                mMovieInfo.setProgress(mFileInfo.progress);
                mMovieInfo.setSpeed(mFileInfo.speed);
                mAdapter.upItemData(0, mMovieInfo);
            }
        }

    }

    /**
     * Skips finished entries and types 6 and 2. Types 1 and 7 are toggled (pause gives 7, start
     * gives 1) and saved, type 5 is left as is, and all others become type 3 with a new status.
     * For example, with STATUS_WAITING an entry of type 7 becomes type 1, and a type 3 entry that
     * is downloading keeps its status.
     */
    private void upDateAllUI(int status) {
        if (dataList.size() == 0) {
            return;
        }
        if (!isOnResume) {
            // 如果当前没有onResume则不刷新
            return;
        }
        //控制刷新进度
        List<DownMovieBean> downMoviesList = dataList.get(0).downloadData;
        for (DownMovieBean mMovieInfo : downMoviesList) {
            if (mMovieInfo.getDownStatus() == FileMovieInfo.STATUS_DONE) {
                continue;
            }
            if (mMovieInfo.type == 6) {
                continue;
            }

            if (mMovieInfo.type == 2) {
                continue;
            }
            if (mMovieInfo.type == 1 || mMovieInfo.type == 7 || mMovieInfo.type == 5) {
                if (mMovieInfo.type == 1) {
                    if (FileMovieInfo.STATUS_PAUSED == status) {
                        mMovieInfo.type = 7;
                        // Writes the changed type row to the database, replacing the existing row
                        // on conflict.
                        LiteOrmHelper.getInstance().update(mMovieInfo, ConflictAlgorithm.Replace);
                    }
                } else if (mMovieInfo.type == 7) {
                    if (FileMovieInfo.STATUS_PAUSED != status) {
                        mMovieInfo.type = 1;
                        LiteOrmHelper.getInstance().update(mMovieInfo, ConflictAlgorithm.Replace);
                    }
                }
                continue;
            }
            mMovieInfo.setType(3);

            if (FileMovieInfo.STATUS_PAUSED == status) {
                mMovieInfo.setDownStatus(status);
            } else {
                // When starting all, an entry that is already downloading is not shown as waiting.
                if (mMovieInfo.getDownStatus() != FileMovieInfo.STATUS_DOWNLOADING) {
                    mMovieInfo.setDownStatus(status);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Both download utilities are told to start all after the UI update, for start-all only.
        if (context != null && status != FileMovieInfo.STATUS_PAUSED) {
            MovieUtils.getInstance().startAllDownload();
            MovieTVSeriesUtils.getInstance().startAllDownload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;

        // 开启服务
        bindServiceDownloadService();
        showAds();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        unbindServiceDownloadService();
    }


    @Override
    protected void onDestroy() {
        BroadcastUtil.unRegister(localReceiver);
        EventBus.getDefault().unregister(this);
        // 移除handler所有消息和回调
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String s) {
        LogUtils.i("onEvent: " + s);
        //刷新状态
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                MovieUtils.getInstance().getDownloadData();

                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    //开启Service
    public void sendAllStart() {
        Intent intent = new Intent(MoviesMyActivity.this, DownloadMovieFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT < 26) {
            startService(intent);
        } else {
            startForegroundService(intent);
        }
    }

    //开启Service
    public void sendTryStart(FileMovieInfo mFileInfo) {
        Intent intent = new Intent(MoviesMyActivity.this, DownloadMovieFileService.class);
        intent.setAction("ACTION_STOP_OR_START_TRY");
        intent.putExtra("FileMovieInfo", mFileInfo);
        if (Build.VERSION.SDK_INT < 26) {
            startService(intent);
        } else {
            startForegroundService(intent);
        }
    }

    /**
     * Converts block counts to GiB. For example, blockSize 4096, 16,777,216 blocks and 2,621,440
     * available give 64 total, 10 available, 54 used and progress 84. At 0.1 GiB or less
     * available, a different drawable is used. If the storage is not mounted, nothing changes, and
     * errors are swallowed.
     */
    public void readSDCard() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();

            float sumCount = (blockSize * blockCount / 1024f) / 1024f / 1024f;

            float mAvailableSp = (blockSize * availCount / 1024f) / 1024f / 1024f;

            float used = sumCount - mAvailableSp;
            try {
                if (mAvailableSp <= 0.1) {
                    down_progress.setProgressDrawable(App.getContext().getResources().getDrawable(R.drawable.u18morsels_options));
                } else {
                    down_progress.setProgressDrawable(App.getContext().getResources().getDrawable(R.drawable.u24updated_accurse));
                }
                // If the total is 0 the ratio is NaN, and the int cast gives progress 0.
                down_progress.setProgress((int) (used / sumCount * 100));

                // String.format uses the default locale, so the decimal separator can be a comma.
                String usedText = String.format("%.2f", used);
                String availableText = String.format("%.2f", mAvailableSp);
                tv_used.setText("  "+usedText + "GB");
                tv_available.setText("  "+availableText + "GB");

            } catch (Exception e) {
            }
        }

    }

    private void showAds() {
    }
}
