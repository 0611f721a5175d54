/*
 * Lists the user's cloud entries of one media type, chosen by getMusicType, which subclasses
 * override. onViewCreated builds the list and registers a receiver. loadData reads all of the
 * user's entries off the main thread, then filters them by type on the UI thread into dataList,
 * which is passed to the adapter. A tap opens the entry's menu dialog using a CallbackManager kept
 * by the fragment. onDestroyView unregisters the receiver and clears rcyv so that late results are
 * dropped.
 */
package com.galbefen.vozee.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseFragment;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.mvc.adapter.ProfileAudioAdapter;
import com.galbefen.vozee.mvc.apptools.BroadcastUtil;
import com.galbefen.vozee.mvc.helper.UserHelper;
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;
import com.galbefen.vozee.mvc.utils.ThreadUtil;
import com.galbefen.vozee.ui.activity.CloudMusicEditActivity;
import com.galbefen.vozee.ui.popwindow.CloudMusicDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio page of the cloud music: the user's MP3 entries, each with its menu, and the edit
 * entry. It reloads when the cloud list changes ("SaveToDb_Mydl").
 */
public class CloudMusicAudioFragment extends BaseFragment implements ProfileAudioAdapter.ViewItemClickListener {

    /**
     * The intent extra key that carries the music type to the edit screen.
     */
    public static final String CloudMusic_MUSICTYPE = "CloudMusic_MUSICTYPE";

    /**
     * Passed to the adapter. It changes only on the UI thread, and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<MydlInfoItemBean> dataList = new ArrayList<>();
    private ProfileAudioAdapter adapter;
    private RecyclerView rcyv;
    private TextView tvNodata;
    private CallbackManager callbackManager;

    /**
     * Any broadcast it receives triggers a full reload; the intent's contents are not read.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    /** 0 for the MP3 entries, 1 for the MP4 ones. */
    protected int getMusicType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cloud_music_list;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcyv = view.findViewById(R.id.rcyv);
        tvNodata = view.findViewById(R.id.tv_nodata);
        rcyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProfileAudioAdapter(getActivity(), dataList, this);
        rcyv.setAdapter(adapter);
        // The edit screen learns from this extra which type to show.
        view.findViewById(R.id.tv_edit).setOnClickListener(v -> startActivity(new Intent(getActivity(), CloudMusicEditActivity.class)
                .putExtra(CloudMusic_MUSICTYPE, getMusicType())));
        // Registered here and unregistered in onDestroyView, so reloads happen only while the view
        // exists.
        BroadcastUtil.register(new String[]{"SaveToDb_Mydl"}, receiver);
        loadData();
    }

    /**
     * The uid and type are read on the calling thread before the work moves to a background
     * thread.
     */
    private void loadData() {
        final String uid = UserHelper.getUid();
        final String type = getMusicType() == 1 ? "MP4" : "MP3";
        ThreadUtil.runSubThread(() -> {
            List<MydlInfoItemBean> list = UserHelper.getMydlAllData(uid);
            ThreadUtil.runUIThread(() -> {
                // The view may be gone by the time the load finishes. In that case rcyv is null
                // and the result is dropped.
                if (rcyv == null) {
                    return;
                }
                dataList.clear();
                // Keeps only entries whose video_type equals the type exactly: "MP3" for this
                // class, "MP4" when the type is 1.
                for (MydlInfoItemBean bean : list) {
                    if (type.equals(bean.video_type)) {
                        dataList.add(bean);
                    }
                }
                tvNodata.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            });
        });
    }

    @Override
    public void onViewClickListener(View v, int position) {
        // Made on the first tap and reused for later dialogs.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        MydlInfoItemBean data = dataList.get(position);
        // The dialog receives the entry's title, artist and ytbid, and the other song fields are
        // left empty.
        new CloudMusicDialog(getActivity(), callbackManager, new SongList(data.title, "", "", data.artist, data.ytbid), 103, 3).show();
    }

    @Override
    public void onDestroyView() {
        // Unregisters first, then clears rcyv so that pending loads can see the view is gone.
        BroadcastUtil.unRegister(receiver);
        rcyv = null;
        super.onDestroyView();
    }
}
