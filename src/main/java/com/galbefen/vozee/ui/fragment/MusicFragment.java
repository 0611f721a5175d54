/*
 * Music tab: on view creation it sets up two vertical lists, puts a SavePodcastFragment into the
 * fl_podcast container, and starts two independent backend requests for moods and playlists on the
 * io scheduler. Each result arrives on the main thread, builds its own adapter and attaches it.
 * Tapping a card in either list goes through openPlaylist, which starts PlaylistActivity with that
 * card's id and name. Errors from either request are swallowed, leaving that list without an
 * adapter.
 */
package com.galbefen.vozee.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseFragment;
import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.ui.activity.PlaylistActivity;
import com.galbefen.vozee.ui.adapter.MoodsAdapter;
import com.galbefen.vozee.ui.adapter.RecommendAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The music tab: the mood and the recommended playlists from the backend, and the saved
 * podcasts. A card opens its playlist.
 */
public class MusicFragment extends BaseFragment {

    RecyclerView rvMoods;
    RecyclerView rvRecommend;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvMoods = view.findViewById(R.id.rv_moods);
        rvRecommend = view.findViewById(R.id.rv_recommend);
        rvMoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecommend.setLayoutManager(new LinearLayoutManager(getContext()));
        // Added through the child fragment manager, so it is tied to this fragment. replace swaps
        // in a fresh instance when the view is rebuilt instead of stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_podcast, new SavePodcastFragment()).commit();

        AppRepository.getInstance().getMoods().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(moods -> {
                    // The request may finish after the view is destroyed. Returning here keeps the
                    // adapter off a list that is no longer on screen.
                    if (getView() == null) {
                        return;
                    }
                    MoodsAdapter adapter = new MoodsAdapter(getContext(), moods.data);
                    adapter.setListener((position, item, v) -> openPlaylist(item.getId(), item.getName()));
                    rvMoods.setAdapter(adapter);
                }, e -> {
                });
        // Runs alongside the moods request. The two may finish in either order, since each fills
        // only its own list.
        AppRepository.getInstance().getPlaylists(null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(playlists -> {
                    if (getView() == null) {
                        return;
                    }
                    RecommendAdapter adapter = new RecommendAdapter(getContext(), playlists.data);
                    adapter.setListener((position, item, v) -> openPlaylist(item.getId(), item.getName()));
                    rvRecommend.setAdapter(adapter);
                }, e -> {
                });
    }

    private void openPlaylist(String id, String name) {
        // Both card types open playlists through this one path, passing the "id" and "name"
        // extras.
        startActivity(new Intent(getContext(), PlaylistActivity.class).putExtra("id", id).putExtra("name", name));
    }
}
