/*
 * Lists downloaded video records, filters them by the text typed in the search box, and plays,
 * opens options for, or deletes a tapped item. Data reaches the screen through initData: it checks
 * the storage permission and two SharedPreferences flags, starts a one-time database scan through
 * setScanStart if none has begun, shows a progress dialog while a scan is pending, and otherwise
 * loads every record on a worker thread and hands them to setData on the UI thread. When the scan
 * succeeds it broadcasts "DownloadPageFra_Refresh", and refreshReceiver answers by calling
 * initData again, which now takes the loading branch. downVideoList is the list the adapter holds;
 * dataFiltering refills it from allVideoDataList on every edit of the query.
 */
package com.galbefen.vozee.mvc.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.galbefen.vozee.R;
import com.galbefen.vozee.data.DataHolder;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.bean.LocalSong;
import com.galbefen.vozee.data.bean.PointEventBean;
import com.galbefen.vozee.data.db.LiteOrmHelper;
import com.galbefen.vozee.downservice.DownloadFileService;
import com.galbefen.vozee.downservice.FileInfo;
import com.galbefen.vozee.mvc.adapter.DownloadFileAdapter;
import com.galbefen.vozee.mvc.apptools.BroadcastUtil;
import com.galbefen.vozee.mvc.presenter.DownLoadPresenter;
import com.galbefen.vozee.mvc.presenter.DownLoadVideoPresenter;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.mvc.viewdialog.LoadingSingleDialog;
import com.galbefen.vozee.permission.OnPerssiomison;
import com.galbefen.vozee.ui.activity.AlbumSearchActivity;
import com.galbefen.vozee.ui.dialogs.ProgressDialogs;
import com.galbefen.vozee.ui.widget.ClearEditText;
import com.galbefen.vozee.ui.widget.ITextChangeListener;
import com.galbefen.vozee.util.AddDataUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PermissionSDUtils;
import com.galbefen.vozee.util.PermissionUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoSearchActivity extends BaseInitialActivity implements View.OnClickListener,DownloadFileAdapter.ViewItemClickListener {

    private LinearLayout ll_search2;
    private ClearEditText et_search;
    private TextView tv_cancel;
    private LinearLayout ly_go_link;
    private TextView tv_search_context;
    private DownLoadVideoPresenter downLoadVideoPresenter;
    private LoadingSingleDialog loadSingleDialog;
    private RecyclerView rcyv;
    private DownloadFileAdapter adapter;
    private TextView tv_nodata;


    /**
     * This is the same list instance given to the adapter in initRcyv, so it is cleared and
     * refilled in place and followed by notifyDataSetChanged rather than replaced; item positions
     * index into it, so they refer to the filtered view.
     */
    private List<DownVideoBean> downVideoList = new ArrayList<>();
    private List<DownVideoBean> searchResultList = new ArrayList<>();//搜索后所展示的列表
    /**
     * The full, unfiltered record set from the last setData; dataFiltering always restarts from
     * this list, so deleting letters widens the results again.
     */
    private List<DownVideoBean> allVideoDataList = new ArrayList<>();
    private List<DownVideoBean> endVideoDataList = new ArrayList<>();//下载完成的数据
    private List<DownVideoBean> progressVideoDataList = new ArrayList<>();//下载中的数据
    /**
     * Built only from finished downloads and passed to the player as its queue.
     */
    private List<LocalSong> videoLocalSongs = new ArrayList<>();//需要播放的列表


    /**
     * Sent as the event source in setChildClick_more and setChildClick_Delete; nothing in this
     * class changes it.
     */
    private int source=1;



    /**
     * Set when a scan begins and reset only if the scan call throws.
     */
    private boolean isScanStarted = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; setScanStart sends this action once
     * its scan succeeds, so the list reloads when the scan completes.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };


    @Override
    protected void setViewText() {
        et_search.setHint(LanguageStringUtils.newInstance().getMyString(105));
        tv_cancel.setText(getString(R.string.cancel));
        tv_nodata.setText(getString(R.string.text_empty));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p11length_ease);

        downLoadVideoPresenter = new DownLoadVideoPresenter(this, this);
        loadSingleDialog = new LoadingSingleDialog(context);

        // initView must come first because initRcyv uses the RecyclerView that initView looks up.
        initView();
        initRcyv();
        // Registered only after the views exist, because the receiver calls initData, which
        // touches the RecyclerView and the empty-state text.
        BroadcastUtil.register(new String[]{"DownloadPageFra_Refresh"}, refreshReceiver);
    }


    private void initView() {
        ll_search2 = (LinearLayout) findViewById(R.id.ll_search2);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ly_go_link = (LinearLayout) findViewById(R.id.ly_go_link);
        tv_search_context= (TextView) findViewById(R.id.tv_search_context);
        rcyv= (RecyclerView) findViewById(R.id.rcyv);
        tv_nodata= (TextView) findViewById(R.id.tv_nodata);

        ly_go_link.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);


        String hintFormat = LanguageStringUtils.newInstance().getMyString(122);
        // The hint placeholder gets the first string only when both the download mode and the
        // priority switch are off; if either is on it gets the second.
        boolean down_mode= SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE",false);
        boolean priority_switch= (boolean)SPUtil.getData(this,"PRIORITY_SWITCH_STATUS",false);
        String searched="";
        if (!down_mode && !priority_switch){
            searched=LanguageStringUtils.newInstance().getMyString(74);
        }else {
            searched=LanguageStringUtils.newInstance().getMyString(182);
        }
        et_search.setHint(String.format(hintFormat, searched));

        et_search.setOnCancelClickListener(new ClearEditText.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                // Setting empty text fires afterTextChanged, so clearing the box also resets the
                // list to the full set.
                et_search.setText("");
            }
        });
        et_search.setListener(new ITextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dataFiltering(editable.toString());
            }
        });
    }

    /**
     * 数据筛选
     */
    private void dataFiltering(String keyStr) {
        // Copying the full set first means a blank query shows every record without another load.
        downVideoList.clear();
        downVideoList.addAll(allVideoDataList);
        // A query of only spaces counts as empty, and the link row to the online search is hidden.
        if (TextUtils.isEmpty(keyStr.trim())) {
            ly_go_link.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }

        ly_go_link.setVisibility(View.VISIBLE);
        String resource = getResources().getString(R.string.search_to_link);
        // The link text uses the query as typed, without trimming, while the matching below trims
        // it.
        String formatResouce = String.format(resource, keyStr);
        tv_search_context.setText(formatResouce);

        searchResultList.clear();
        for (DownVideoBean downVideoBean : downVideoList) {
            // The match is a case-insensitive substring test on the trimmed key; for example "
            // Rock " matches a fileName of "My ROCK clip.mp4".
            if (downVideoBean.fileName.toLowerCase().contains(keyStr.trim().toLowerCase())) {
                searchResultList.add(downVideoBean);
            }
        }

        // The results are moved into the list the adapter already holds instead of handing it a
        // new list.
        downVideoList.clear();
        downVideoList.addAll(searchResultList);
        adapter.notifyDataSetChanged();
    }


    private void initRcyv() {
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DownloadFileAdapter(context, downVideoList, this);
        rcyv.setAdapter(adapter);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Closes a loading dialog left open by an item tap, which stays up while the player opens,
        // then reloads.
        if (loadSingleDialog!=null){
            loadSingleDialog.dismiss();
        }
        initData();
    }



    /**
     * 初始化数据
     */
    public void initData() {
        // Without storage permission, a callback is registered and the permission requested; when
        // it is granted, a scan starts only if "LOCAL_OR_SQLITE" is false. The return skips
        // loading until then.
        if (!PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setOnPerssiomison(new OnPerssiomison() {
                @Override
                public void onSucceed(int requestCode) {
                    boolean localSqlite = SharedPreferencesUtil.getBoolean(context, "LOCAL_OR_SQLITE", false);
                    if (!localSqlite) {
                        setScanStart();
                    }
                }
            });
            PermissionSDUtils.requestPermission(this,
                    2, new PermissionSDUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {

                        }
                    });

            return;
        }
        // setScanStart sets this flag before it scans, so false here means no scan has ever begun.
        boolean started = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", false);

        if (!started) {
            setScanStart();
            return;
        }

        boolean finish = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", false);

        // A scan has started but not finished: only the progress dialog is shown, and the reload
        // waits for the refresh broadcast.
        if (!finish) {
            showProgressDialog();
        } else {
            ThreadUtil.runSubThread(new Runnable() {
                @Override
                public void run() {
                    // The query runs on a worker thread; the result is posted back because setData
                    // touches views.
                    final List<DownVideoBean> videoAllDataList = DownLoadPresenter.getVideoAllDataList();
                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            setData(videoAllDataList);
                            dismissProgressDialog();
                        }
                    });
                }
            });
        }

    }

    private void setData(List<DownVideoBean> videoDataList) {
        // The derived lists are cleared on each call so that repeated reloads from the receiver
        // and onResume do not pile up duplicates.
        allVideoDataList.clear();
        endVideoDataList.clear();
        progressVideoDataList.clear();
        videoLocalSongs.clear();

        // With no records, the RecyclerView is hidden and the empty text shown.
        if (videoDataList.size() == 0) {
            rcyv.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            rcyv.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
            allVideoDataList.addAll(videoDataList);
            // The finished and in-progress subsets are picked out by DownLoadPresenter from the
            // same input; the play queue is made only from the finished ones.
            endVideoDataList.addAll(DownLoadPresenter.getVideoEndDatas(videoDataList));
            progressVideoDataList.addAll(DownLoadPresenter.getVideoProgressDatas(videoDataList));
            videoLocalSongs.addAll(downLoadVideoPresenter.getLocalSongs(endVideoDataList));
            // The reload keeps to the query still in the box.
            dataFiltering(et_search.getText().toString());
        }
    }


    @Override
    public void onItemViewClickListener(View view, int position) {
        // Dispatches by the id of the tapped child view; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.v_child_normal:
                setChildClick_normalItem(position);
                break;
            case R.id.rl_cb_ctn:
                setChildClick_more(position);
                break;
            case R.id.rl_cb_ctn_delete:
                setChildClick_Delete(position);
                break;
        }

    }

    private void setChildClick_normalItem(int position) {
        // The bean is taken from the displayed list on the UI thread, where the position matches
        // what the adapter shows; the database and player work then run on a worker thread.
        final DownVideoBean downVideoBean = downVideoList.get(position);
        loadSingleDialog.show();
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                dealChildNomalItemClick(downVideoBean);
            }
        });
    }

    /**
     * Runs on a worker thread: a record marked read has that flag cleared and saved with Replace,
     * and only the redraw is posted to the UI thread.
     */
    private void dealChildNomalItemClick(DownVideoBean downVideoBean) {
        if (downVideoBean.isRead()) {
            downVideoBean.setRead(false);
            LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
            ThreadUtil.runUIThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // With no file address there is nothing to play, so only the loading dialog is closed.
        if (TextUtils.isEmpty(downVideoBean.getAddress())) {
            ThreadUtil.runUIThread(new Runnable() {
                @Override
                public void run() {
                    loadSingleDialog.dismiss();
                }
            });
        } else {
            //本地视频播放时，MUSIC_TYPE_GO_BACK 都为true
            if (downVideoBean.getYoutubeId().indexOf("/") == -1) {
                SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
            }
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);
            // Opens the player on the file address with the finished-download queue; the loading
            // dialog is closed later by onPause or onResume.
            UIHelper.gotoPlayerActivity(context, downVideoBean.getAddress(), 3, downVideoBean.getId(),
                    0, 106,3, videoLocalSongs);
        }
    }

    private void setChildClick_more(int position) {
        DownVideoBean downVideoBean = downVideoList.get(position);
        // These preference flags are written before the options dialog opens.
        SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);
        SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
        SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", true);

        PointEventBean pointEventBean=new PointEventBean();
        pointEventBean.source=source;
        pointEventBean.pagetype=1;
        pointEventBean.cardtype=2;
        pointEventBean.name=downVideoBean.fileName;

        downLoadVideoPresenter.showVideoDialog(pointEventBean,downVideoBean, 106, 3);
    }

    private void setChildClick_Delete(int position) {
        // The item leaves the displayed list at once; the event is then logged, the entry keyed by
        // its YouTube id is dropped from DataHolder, the download service is told to delete the
        // file, and the presenter removes the task.
        DownVideoBean downVideoBean = downVideoList.get(position);
        downVideoList.remove(downVideoBean);
        adapter.notifyDataSetChanged();
        PointEvent.show_local_music_cl(source, 5,23,1,downVideoBean.fileName);
        DataHolder.getInstance().removeTaskDownMap(downVideoBean.getYoutubeId());
        sendDeleteFileInfo(downVideoBean);
        downLoadVideoPresenter.removeOneDownTask(downVideoBean);
    }

    /**
     * 通知下载服务删除该文件
     */
    private void sendDeleteFileInfo(DownVideoBean downVideoBean) {
        FileInfo fileInfo = getFileInfo(downVideoBean);

        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);
        // From Android O on, background service starts are restricted, so the foreground variant
        // is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private FileInfo getFileInfo(DownVideoBean downVideoBean) {
        // Copies the status, name, URL, YouTube id and file path into the FileInfo sent to the
        // download service.
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = downVideoBean.downStatus;
        fileInfo.name = downVideoBean.fileName;
        fileInfo.url = downVideoBean.downUrl;
        fileInfo.youtubeId = downVideoBean.getYoutubeId();
        fileInfo.path = downVideoBean.address;
        return fileInfo;
    }


    /**
     * synchronized together with isScanStarted keeps the permission-grant path and the resume path from
     * starting two scans.
     */
    private synchronized void setScanStart() {
        if (isScanStarted) {
            return;
        }
        // The flag is written before the work begins, so a later initData sees started=true and
        // shows progress instead of starting another scan.
        SharedPreferencesUtil.setBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", true);
        isScanStarted = true;
        final ProgressDialogs progressDialog = createProgressDialog();
        progressDialog.show();
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AddDataUtils.newInstance().refershDownVideoBeanDb(context, new AddDataUtils.OnCallbackListener() {
                        @Override
                        public void onSuccess() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The finish flag is set before the broadcast, so the receiver's
                            // initData takes the loading branch: both flags are now true.
                            SharedPreferencesUtil.setBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", true);
                            BroadcastUtil.send("DownloadPageFra_Refresh");
                        }
                    });

                } catch (Exception e) {
                    // Resetting the guard lets a later call start a scan again; the started flag
                    // in preferences is left as it is.
                    isScanStarted = false;
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadSingleDialog!=null){
            loadSingleDialog.dismiss();
        }

    }

    @Override
    public void onStop() {
        // The loading dialog is closed before the activity stops so it is not left showing after
        // the screen goes away.
        if (loadSingleDialog!=null){
            loadSingleDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later refresh broadcasts from calling initData on this destroyed
        // activity.
        BroadcastUtil.unRegister(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ly_go_link:
                // A blank query does nothing, which matches the link row being hidden in that
                // case.
                if (et_search==null || TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    return;
                }
                Intent intent = new Intent(this, AlbumSearchActivity.class);
                // "source" is saved as "3" before the search screen opens; the untrimmed query and
                // playlist_id "0" go along as extras.
                SPUtil.saveData(this, "source", "3");
                intent.putExtra("search_string", et_search.getText().toString());
                intent.putExtra("playlist_id", "0");
                startActivity(intent);
                break;
        }

    }
}
