/*
 * Shows the user's saved podcast subscriptions. On view creation, and again whenever a
 * PodcastSubUpdatedEvent arrives on the RxBus, it loads the list from AppRepository on an io
 * thread and rebuilds the adapter on the main thread. Tapping a row calls
 * ShareUtils.redPointNetOrLocalNew for that podcast, opens its show page and redraws the list.
 * Load subscriptions are held in a composite that is cleared in onDestroyView.
 */
package com.galbefen.vozee.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.data.bean.PodcastSubList;
import com.galbefen.vozee.data.event.PodcastSubUpdatedEvent;
import com.galbefen.vozee.ui.adapter.PodcastSubAdapter;
import com.galbefen.vozee.util.ShareUtils;
import com.galbefen.vozee.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SavePodcastFragment extends SubscripBaseFragment {


    @BindView(R.id.list_view)
    ListView mListView;

    /** The loads of the list, ended with the view. */
    private final CompositeSubscription loads = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.f16refreshing_color;
    }

    @Override
    protected void setViewText() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that no late result reaches mListView after teardown. clear(),
        // unlike unsubscribe(), leaves the composite usable when the view is created again.
        loads.clear();
        super.onDestroyView();
    }

    @Override
    protected Subscription subscribeEvents() {
        // The returned subscription belongs to SubscripBaseFragment. Events are observed on the
        // main thread, so getData starts its load from there.
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (obj instanceof PodcastSubUpdatedEvent) {
                    getData();
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
    }


    public void getData() {
        // Each call opens a new subscription, kept until the view goes. An error is ignored and
        // leaves the list as it was.
        loads.add(AppRepository.getInstance().getPodcastSubList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<PodcastSubList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final List<PodcastSubList> playLists) {
                        // A null list leaves the current adapter in place.
                        if (playLists == null || playLists.size() < 0)
                            return;
                        refershView(playLists);
                    }
                }));
    }

    private void refershView(final List<PodcastSubList> playLists) {
        // Each result builds a new adapter and a new click listener, replacing the old ones, so a
        // tap reads from the same list the adapter shows.
        final PodcastSubAdapter adapter = new PodcastSubAdapter(getContext(), playLists);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PodcastSubList podcast = playLists.get(position);
                // A null entry at the tapped position makes the tap do nothing.
                if (podcast != null) {
                    ShareUtils.redPointNetOrLocalNew(podcast.id + "", podcast.name, true, false);
                    UIHelper.gotoTopShowsActivity(getActivity(), podcast.url, podcast.authorname, podcast.id, podcast.name, "", podcast.cover, true);
                    // Redraws the rows after the redPointNetOrLocalNew call, with whatever state
                    // that call changed.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


}
