/*
 * Shows the titles of one list in a three-column grid, fetched from movie_show_movie_list in pages
 * of PAGE_SIZE. onCreate reads the list id, videoType and itemType from the extras and attaches
 * one of two adapters. It then loads the first page, and a scroll listener calls loadPage again
 * whenever the grid can no longer scroll down. The loading and hasMore flags allow one request at
 * a time and stop requests after a short page. Each reply is appended to titles, and both adapters
 * are handed the whole accumulated list.
 */
package com.galbefen.vozee.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.FeatureListMovieBean;
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.adapter.MovieArtistListItemdapter;
import com.galbefen.vozee.ui.adapter.MovieTvListItemdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One movie list's titles (movie_show_movie_list), a page at a time: the next page loads when the
 * grid is scrolled to its end, until a page comes back short. An artist list (itemType "5") shows
 * artist tiles.
 */
public class MovieTVListActivity extends BaseActivity {

    /** The videoType of movie lists; any other value is a TV list. */
    public static String VIDEO_MOVIE = "mtype";
    /**
     * The other videoType value callers may pass; this class only forwards videoType to the
     * adapters and never compares it with either constant.
     */
    public static String VIDEO_TV = "ttype";
    /**
     * Rows asked for per request; a reply with exactly this many items means another page may
     * exist, and any fewer ends paging.
     */
    static final int PAGE_SIZE = 30;

    /**
     * All titles loaded so far, in page order; it only grows, and both adapters are given this
     * same list.
     */
    private final List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> titles = new ArrayList<>();
    private MovieTvListItemdapter adapter;
    private MovieArtistListItemdapter artistAdapter;
    private TextView tv_empty;
    private String mlistId, videoType, itemType;
    /**
     * Number of pages already received; the next request asks for page + 1, so the first request
     * is page 1. It is incremented even when a reply parses to nothing.
     */
    private int page;
    /**
     * True while a request is out, so repeated scroll callbacks at the bottom send only one
     * request.
     */
    private boolean loading;
    /**
     * Cleared after a short or unreadable page; once false, loadPage never requests again for this
     * activity instance.
     */
    private boolean hasMore = true;

    /**
     * Opens the list screen: mlistId selects the list, title goes to the header, and videoType and
     * itemType are passed through to the adapters, where itemType "5" chooses the artist tiles.
     */
    public static void startMyActivity(Activity activity, String mlistId, String title, String videoType, String itemType) {
        Intent intent = new Intent(activity, MovieTVListActivity.class);
        intent.putExtra("mlistId", mlistId);
        intent.putExtra("title", title);
        intent.putExtra("videoType", videoType);
        intent.putExtra("itemType", itemType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_list;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "MovieTVListActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mlistId = getIntent().getStringExtra("mlistId");
        videoType = getIntent().getStringExtra("videoType");
        itemType = getIntent().getStringExtra("itemType");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        tv_empty = findViewById(R.id.tv_empty);
        RecyclerView rcyv = findViewById(R.id.rcyv);
        rcyv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MovieTvListItemdapter(this);
        artistAdapter = new MovieArtistListItemdapter(this);
        // Only one adapter is shown, but loadPage keeps both filled.
        rcyv.setAdapter("5".equals(itemType) ? artistAdapter : adapter);
        rcyv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the grid cannot move further down, so this
                // fires on every scroll event at the bottom; loadPage's flags absorb the repeats.
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        // First page; later pages come only from the scroll listener.
        loadPage();
    }

    private void loadPage() {
        // Ignores the call while a request is pending or after the last page.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // With page still 0, the first call asks for page 1 with 30 rows.
        AppNetApi.movie_show_movie_list(mlistId, page + 1, PAGE_SIZE, new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                loading = false;
                FeatureListMovieBean bean = GsonUtils.jsonToBean(json, FeatureListMovieBean.class);
                // A missing body or data yields null, which is handled like an empty last page.
                List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> list = bean == null || bean.getData() == null
                        ? null : bean.getData().getMovies_info();
                page++;
                // Example: replies of 30, 30 and 12 items load three pages and then stop. If the
                // true last page has exactly 30 items, one more request is sent, it comes back
                // empty, and paging ends.
                hasMore = list != null && list.size() == PAGE_SIZE;
                if (list != null) {
                    titles.addAll(list);
                }
                // Both adapters get the same accumulated list and the launch parameters, whichever
                // one is attached.
                adapter.setDatas(titles, videoType, itemType, mlistId);
                artistAdapter.setDatas(titles, videoType, itemType, mlistId);
                adapter.notifyDataSetChanged();
                artistAdapter.notifyDataSetChanged();
                // The empty message shows only when nothing at all has loaded, not when a later
                // page is empty.
                tv_empty.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, String json) {
                // Clears loading but leaves page and hasMore unchanged, so the next scroll to the
                // bottom requests the same page again.
                loading = false;
                tv_empty.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
