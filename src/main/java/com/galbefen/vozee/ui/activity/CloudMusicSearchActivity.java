/*
 * Lists the items that UserHelper.getMydlAllData returns for the stored user id and filters them
 * by title as the user types. initData loads the full list on a worker thread and then, on the UI
 * thread, fills both the shown list and a master copy. getLocalFileInfo then collects the ids of
 * downloaded files so the adapter can tell which rows already have local data. Each text change
 * rebuilds the shown list from the master copy and reveals a row that opens AlbumSearchActivity
 * with the query. The more icon on a row opens a CloudMusicDialog for that row's item.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.CallbackManager;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.mvc.adapter.ProfileAudioAdapter;
import com.galbefen.vozee.mvc.helper.UserHelper;
import com.galbefen.vozee.mvc.model.CacheDataBean;
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;
import com.galbefen.vozee.mvc.presenter.DownLoadPresenter;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.ui.popwindow.CloudMusicDialog;
import com.galbefen.vozee.ui.widget.ClearEditText;
import com.galbefen.vozee.ui.widget.ITextChangeListener;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudMusicSearchActivity extends BaseActivity implements ProfileAudioAdapter.ViewItemClickListener, View.OnClickListener {
    @BindView(R.id.rcyv)
    RecyclerView recyclerview;
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.ly_go_link)
    LinearLayout ly_go_link;
    @BindView(R.id.tv_search_context)
    TextView tv_search_context;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    private ProfileAudioAdapter adapter;
    /**
     * Rows the adapter displays. It is passed to the adapter once and afterwards only cleared and
     * refilled in place, never reassigned, so the adapter is always handed the same list object.
     */
    private List<MydlInfoItemBean> downDataList = new ArrayList<MydlInfoItemBean>();
    /**
     * Master copy of every loaded item. Filtering reads from it but never changes it, so clearing
     * the query can restore the full list.
     */
    private List<MydlInfoItemBean> downDataListAll = new ArrayList<MydlInfoItemBean>();
    /**
     * Created on the first dialog and reused for every later one.
     */
    private CallbackManager callbackManager;
    /**
     * Rebuilt on a worker thread on each getLocalFileInfo run, then handed to the adapter.
     */
    private List<String> youtobeIdList = new ArrayList<String>();

    @Override
    protected void setViewText() {
        et_search.setHint(LanguageStringUtils.newInstance().getMyString(105));
        tv_cancel.setText(getString(R.string.cancel));
        tv_nodata.setText(getString(R.string.text_empty));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v24feller_bounce;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must run first: initData's callbacks call adapter methods, and the adapter is
        // only created in initview.
        initview();
        initData();
    }


    private void initview() {
        recyclerview.setFocusableInTouchMode(false);
        recyclerview.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new ProfileAudioAdapter(this, downDataList, this);
        recyclerview.setAdapter(adapter);
        ly_go_link.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // The localized format is expected to hold one %s, which is filled with the localized
        // search word.
        String hintFormat = LanguageStringUtils.newInstance().getMyString(122);
        String searchStr = LanguageStringUtils.newInstance().getMyString(24);
        et_search.setHint(String.format(hintFormat, searchStr));

        et_search.setOnCancelClickListener(new ClearEditText.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                et_search.setText("");
            }
        });


        et_search.setListener(new ITextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering re-runs on the whole current text after every edit, not on the changed
                // part alone.
                dataFiltering(s.toString());
            }
        });

    }

    /**
     * An empty or null query restores every master item and hides the link row. Otherwise matching
     * is a case-insensitive substring test on the trimmed query. For example, with titles "Blue
     * Sky", "Skyline" and "Rain", the query " SKY" becomes "sky" and keeps the first two. A query
     * of only spaces trims to "", which every title contains, so all rows stay and the link row
     * still shows.
     */
    private void dataFiltering(String filterText) {
        downDataList.clear();
        if (filterText == null || filterText.length() < 1) {
            downDataList.addAll(downDataListAll);
            adapter.notifyDataSetChanged();
            ly_go_link.setVisibility(View.GONE);

            return;
        }


        for (int i = 0; i < downDataListAll.size(); i++) {

            MydlInfoItemBean item = downDataListAll.get(i);
            if (item.title.toLowerCase().contains(filterText.trim().toLowerCase())) {
                downDataList.add(item);
            }

        }


        ly_go_link.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

        // The link row shows the query as typed, untrimmed, even though matching used the trimmed
        // form.
        tv_search_context.setText(String.format(getResources().getString(R.string.search_to_link), filterText));

    }


    /**
     * The progress dialog is dismissed in every case. When the loader returns null, the views stay
     * as they were and getLocalFileInfo is not run.
     */
    private void initData() {
        showProgressDialog(0);
        // Falls back to "" when no user id has been saved.
        String uidStr = SharedPreferencesUtil.getString(App.getContext(), "PERSONAL_UID", "");
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                List<MydlInfoItemBean> listdata = UserHelper.getMydlAllData(uidStr);
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listdata != null) {
                            setData(listdata);
                            getLocalFileInfo();
                        }
                        dismissProgressDialog();

                    }
                });
            }
        });


    }

    /**
     * An empty result shows the no-data text, hides the list and leaves the master copy untouched.
     * A non-empty result is appended to both lists without clearing them first, which assumes a
     * single call per screen.
     */
    private void setData(List<MydlInfoItemBean> listdata) {
        if (listdata.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            downDataList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        tv_nodata.setVisibility(View.GONE);
        recyclerview.setVisibility(View.VISIBLE);
        downDataList.addAll(listdata);
        downDataListAll.addAll(listdata);
        adapter.notifyDataSetChanged();

    }


    /**
     * Id collection runs off the UI thread and the adapter gets the result there. Only the redraw
     * is posted back to the UI thread. Empty ids are skipped. For example, a stored id "abcdefg"
     * is added as "abcd".
     */
    private void getLocalFileInfo() {
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                List<DownVideoBean> downVideoDataList = DownLoadPresenter.getDownFileAllDataList();
                youtobeIdList.clear();
                for (DownVideoBean item : downVideoDataList) {
                    String youtubeId = item.getYoutubeId();
                    if (!TextUtils.isEmpty(youtubeId)) {
                        // stored ids carry a 3-character suffix that is stripped here
                        youtobeIdList.add(youtubeId.substring(0, youtubeId.length() - 3));
                    }
                }
                adapter.setHadDownData(youtobeIdList);

                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }


    /************************adapter 回调******************************************************************************************/
    @Override
    public void onViewClickListener(View v, int position) {
        if (v.getId() == R.id.iv_more_icon) {
            // The position indexes the filtered list, not the master copy, so it matches the row
            // that was tapped.
            MydlInfoItemBean data = downDataList.get(position);
            // Only the title, artist and ytbid carry over; the two middle fields are empty
            // strings.
            SongList songList = new SongList(data.title, "", "", data.artist, data.ytbid);
            showOperatDialog(songList);

        }

    }

    private void showOperatDialog(SongList item) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        final CloudMusicDialog dialog = new CloudMusicDialog(this, callbackManager, item, 103, 3);
        CacheDataBean cacheData = new CacheDataBean();
        cacheData.isFromHome = true;
        cacheData.youtubeId = item.youtube_id;
        dialog.setPointSourse(cacheData);

        dialog.setListener(new CloudMusicDialog.OptionListener() {
            @Override
            public void onToPlayListSuccess(boolean isAddPlayNext) {
                // Only a successful playlist add closes the dialog; the other callbacks do
                // nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAddPlayNext() {
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void onShare() {

            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ly_go_link:
                // A blank or whitespace-only query does nothing. The query is passed untrimmed,
                // after the "source" preference is set to "2".
                if (et_search != null && !TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    Intent intent = new Intent(CloudMusicSearchActivity.this, AlbumSearchActivity.class);
                    SPUtil.saveData(CloudMusicSearchActivity.this, "source", "2");
                    intent.putExtra("search_string", et_search.getText().toString());
                    intent.putExtra("playlist_id", "0");
                    startActivity(intent);
                }
                break;
        }
    }
}
