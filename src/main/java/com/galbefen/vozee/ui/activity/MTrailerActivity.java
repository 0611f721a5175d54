/*
 * Shows a movie's trailer page. It reads the id, title and search text from the launching intent
 * and loads a search page for that text plus "official trailer" in an embedded WebView. It also
 * fetches the movie detail from the network to fill the description, genres, release date and a
 * horizontal cast list. The fetched MovieDetailBean is kept in movieHomeBean and later read by
 * saveTrailer, which records a subscription through MovieUtils and then redraws the button via
 * setSubscribeType. WebView progress callbacks drive setUI, which swaps the back and forward icons
 * to match history, while the click handlers walk that history.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.data.bean.MovieDetailBean;
import com.galbefen.vozee.data.bean.MovieDetailBean2;
import com.galbefen.vozee.data.bean.MovieTrailerBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.adapter.MTrailerAdapter;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.view.NestedScrollWebView;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MTrailerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_icon_play)
    ImageView iv_icon_play;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_gennes)
    TextView tv_gennes;
    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_offiicial_trailer)
    TextView tv_offiicial_trailer;
    @BindView(R.id.tv_subscribe)
    TextView tv_subscribe;
    @BindView(R.id.rl_rec)
    RecyclerView rl_rec;
    @BindView(R.id.webview)
    NestedScrollWebView webview;
    @BindView(R.id.iv_sub)
    ImageView iv_sub;

    private MTrailerAdapter mTrailerAdapter;
    private int screenHeight;
    /**
     * Default search base. initView may replace it from MainActivity.type_video before loading.
     * The encoded query is appended directly, so the base must end exactly where the query value
     * begins.
     */
    private String baseurl = "https://m.youtube.com/results?search_query=";
    /**
     * Stays null until the detail request succeeds. saveTrailer reads data.cover and data.title
     * from it.
     */
    private MovieDetailBean movieHomeBean;

    private String msearchText;
    private String mtitle;

    /**
     * Collects cast entries from the detail response. The adapter is handed this same list
     * instance.
     */
    private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> listMovieTabBean = new ArrayList<>();
    private String mId;
    @BindView(R.id.browser_back)
    ImageView browserBack;
    @BindView(R.id.browser_forward)
    ImageView browserForward;


    /**
     * The extras are stored under the keys "title", "mId" and "searchText", which onCreate reads
     * back. Any of them may be null.
     */
    public static void startMyActivity(Context context, String mId, String mTitle, String msearchText) {
        Intent intent = new Intent(context, MTrailerActivity.class);
        intent.putExtra("title", mTitle);
        intent.putExtra("mId", mId);
        intent.putExtra("searchText", msearchText);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g18fade_referable;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msearchText = getIntent().getStringExtra("searchText");
        mtitle = getIntent().getStringExtra("title");
        mId = getIntent().getStringExtra("mId");
        // initView must run first because it creates mTrailerAdapter and configures the views that
        // the network callback in initData later writes to.
        initView();
        loadData();
        PointEvent.trailer_sh(mId,mtitle);
    }

    private void initView() {
        toolbar_title.setText(mtitle);
        tv_offiicial_trailer.setText(getResources().getString(R.string.offiicial_trailer));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The subscribe button stays hidden until initData runs after a successful fetch, so
        // saveTrailer cannot be reached before movieHomeBean is set.
        tv_subscribe.setVisibility(View.GONE);
        tv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrailer();
            }
        });
        tv_offiicial_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	
            }
        });
        screenHeight = DevicesUtils.getScreenHeight(this);

        iv_icon_play.setVisibility(View.INVISIBLE);
        // The cast list scrolls sideways. The adapter receives the movie id and title along with
        // the list set later.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rl_rec.setLayoutManager(manager);
        mTrailerAdapter = new MTrailerAdapter(this,mId,mtitle);
        rl_rec.setAdapter(mTrailerAdapter);
        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage are enabled so the search page runs as in a browser. Wide
        // viewport with overview mode scales the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);          // 设置现实缩放控件
        webSettings.setDomStorageEnabled(true);            // 是否开启本地DOM存储
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webview.setWebChromeClient(new WebChromeClient() {
            // 载入进度改变而触发
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Re-evaluates the back and forward icons on every progress step, since any
                // navigation can change what history is available.
                setUI();
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        // The override is split on the literal "%@", and only a value that yields exactly one
        // piece replaces baseurl. For example, "abc" gives ["abc"] and is used, while "a%@b" gives
        // two pieces and the default is kept.
        if (!TextUtils.isEmpty(MainActivity.type_video)) {
            String[] video_string = MainActivity.type_video.split("%@");
            if (video_string.length == 1) {
                baseurl = video_string[0];
            }
        }
        // The query is the search text followed by " official trailer " and is then
        // percent-encoded. For example, "Dune" becomes "Dune%20official%20trailer%20". A null
        // search text leaves only the encoded suffix.
        webview.loadUrl(baseurl + Uri.encode((msearchText == null ? "" : msearchText) + " official trailer "));

        // Draws the initial subscribe state from locally stored trailers, before the network
        // detail arrives.
        setSubscribeType();
    }

    /**
     * 设置预约状态
     */
    private void setSubscribeType() {
        boolean isSave = MovieUtils.getInstance().isSaveTrailerBean(mId);
        // The selected state, text, text colour and icon all switch together on whether MovieUtils
        // already holds a trailer record for mId.
        tv_subscribe.setSelected(isSave);
        if (isSave) {
            PointEvent.home_movies_cl(12, mId + "", mtitle, "", "", 3, "", "", "", "");
            PointEvent.trailer_cl(1);
            tv_subscribe.setText(getResources().getString(R.string.prodcat_sub_success));
            tv_subscribe.setTextColor(getResources().getColor(R.color.grey));
            iv_sub.setImageDrawable(getResources().getDrawable(R.drawable.d19admirer_openwork));
        } else {
            PointEvent.home_movies_cl(13, mId + "", mtitle, "", "", 3, "", "", "", "");
            PointEvent.trailer_cl(2);
            tv_subscribe.setText(getResources().getString(R.string.prodcat_sub_success1));
            tv_subscribe.setTextColor(getResources().getColor(R.color.whiteText));
            iv_sub.setImageDrawable(getResources().getDrawable(R.drawable.c2welcomed_remind));
        }
    }

    /**
     * 保存预约
     */
    private void saveTrailer() {
        // Any exception while building or saving the record is caught and dropped, which leaves
        // the button in its previous state.
        try {
            // The record carries videofrom 0, the movie id, and the cover and title taken from the
            // fetched detail.
            MovieTrailerBean movieTrailerBean = new MovieTrailerBean();
            movieTrailerBean.videofrom = 0;
            movieTrailerBean.movieId = mId;
            movieTrailerBean.postUrl = movieHomeBean.data.cover;
            movieTrailerBean.title = movieHomeBean.data.title;
            MovieUtils.getInstance().saveTrailerData(movieTrailerBean);
            // Only when the save is confirmed does it set the "TV_DOWN_SAVE_RED_DOT" preference
            // and post "DOWN_POINT" on RxBus for listeners elsewhere.
            if (MovieUtils.getInstance().isSaveTrailerBean(movieTrailerBean.movieId)) {
                SharedPreferencesUtil.setBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
                RxBus.getInstance().post("DOWN_POINT");
            }
            // Redraws the button so it shows the state that was just saved.
            setSubscribeType();
        } catch (Exception e) {
        }
    }

    /**
     * 获取电影信息
     */
    private void loadData() {
        // Requests the detail for mId, parses the JSON result into MovieDetailBean, stores it and
        // fills the views. On failure nothing changes, and the subscribe button stays hidden.
        AppNetApi.movie_date_detail(mId, "PlayerActivity_release", new ApiListener() {
            @Override
            public void onSuccess(int code, String result) {
                movieHomeBean = GsonUtils.jsonToBean(result, MovieDetailBean.class);
                initData(movieHomeBean);
            }

            @Override
            public void onFailed(int code, String result) {

            }
        });
    }

    private void initData(MovieDetailBean movieHomeBean) {
        // The button becomes visible only here, after movieHomeBean has been assigned.
        tv_subscribe.setVisibility(View.VISIBLE);
        String description = movieHomeBean.data.description;
        String pub_date = movieHomeBean.data.pub_date;
        String tags = movieHomeBean.data.tags;

        // Each text field is written only when its value is non-empty; otherwise the layout's
        // default text remains.
        if (!TextUtils.isEmpty(description)) {
            tv_description.setText(description);
        }
        if (!TextUtils.isEmpty(tags)) {
            tv_gennes.setText(getResources().getString(R.string.genres) + ": " + tags);
        }
        if (!TextUtils.isEmpty(pub_date)) {
            tv_date.setText(getResources().getString(R.string.Release) + ": " + pub_date);
        }

        List<MovieDetailBean2> data_2 = movieHomeBean.data_2;
        // Only modules whose data is non-null and whose module_key is "cast_info" contribute. For
        // example, a cast_info module with 3 items and another module with 5 adds 3 entries.
        if (data_2 != null && data_2.size() > 0) {
            for (MovieDetailBean2 movieDetailBean2 : data_2) {
                if (movieDetailBean2.getData() != null) {
                    if (TextUtils.equals(movieDetailBean2.getModule_key(), "cast_info")) {
                        listMovieTabBean.addAll(movieDetailBean2.getData());
                    }
                }
            }
        }
        if (mTrailerAdapter != null) {
            mTrailerAdapter.setDatas(listMovieTabBean);
            mTrailerAdapter.notifyDataSetChanged();
        }
        // The cast row is hidden when no cast entries were found.
        if (listMovieTabBean.size() < 1) {
            rl_rec.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setViewText() {

    }

    @Override
    protected String pageName() {
        return null;
    }

    /**
     * Called from the progress callback. The null check covers callbacks that arrive after the
     * binding's unbind has cleared webview. Each button gets one of two icons depending on whether
     * that direction of history exists.
     */
    private void setUI() {
        if (webview == null) return;
        if (webview.canGoBack()) {
            browserBack.setImageResource(R.mipmap.b25barrier_with);
        } else {
            browserBack.setImageResource(R.mipmap.d15full_history);
        }
        if (webview.canGoForward()) {
            browserForward.setImageResource(R.mipmap.h6mine_conspired);
        } else {
            browserForward.setImageResource(R.mipmap.f7cellular_three);
        }
    }

    @OnClick(R.id.browser_back)
    public void setClick_browser_back() {
        if (webview == null) return;
        // Navigates only when there is history to go back to; otherwise the tap does nothing.
        if (webview.canGoBack()) {
            webview.goBack();
        }
    }

    @OnClick(R.id.browser_forward)
    public void setClick_browser_forward() {
        if (webview == null) return;
        if (webview.canGoForward()) {
            webview.goForward();
        }
    }

    @OnClick(R.id.browser_refresh)
    public void setClick_browser_refresh() {
        // Reloads whatever page the WebView currently shows, which may differ from the initial
        // search page after navigation.
        if (webview == null) return;
        webview.reload();
    }
}
