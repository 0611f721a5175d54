/*
 * Opens the URL from the "url" extra in a WebView with JavaScript on, and shows guide screens over
 * it. The YouTube guide opens at creation unless the "YOUTOBE_GUIDE_FIRST" preference is true.
 * Each page load whose URL contains "search_query=" opens the search guide unless
 * "YOUTOBE_GUIDE_SEARCH_FIRST" is true. Neither flag is written here.
 */
package com.galbefen.vozee.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.mvc.activity.GuideSearchYotobeActivity;
import com.galbefen.vozee.mvc.activity.GuideYotobeActivity;
import com.galbefen.vozee.util.SPUtil;

/**
 * A web page (a banner's link) in a WebView. The YouTube guide shows on the first visit, the
 * search guide the first time a search results page opens; each guide records that it was shown.
 */
public class YoutubeWebViewActivity extends BaseActivity {

    /**
     * Entry point: the caller passes the page to open, which becomes the "url" extra.
     */
    public static void startActivity(Activity activity, String url) {
        activity.startActivity(new Intent(activity, YoutubeWebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_web_view;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "YoutubeWebViewActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // This client only watches page starts and leaves loading to the WebView, which now keeps
        // links inside itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This check runs on every page start, so each search page opens the guide again
                // while the flag is false. The flag reads as false when it was never stored.
                if (url != null && url.contains("search_query=")
                        && !(Boolean) SPUtil.getData(YoutubeWebViewActivity.this, "YOUTOBE_GUIDE_SEARCH_FIRST", false)) {
                    startActivity(new Intent(YoutubeWebViewActivity.this, GuideSearchYotobeActivity.class));
                }
            }
        });
        // This runs before the page starts loading, so the guide appears over it at once.
        if (!(Boolean) SPUtil.getData(this, "YOUTOBE_GUIDE_FIRST", false)) {
            startActivity(new Intent(this, GuideYotobeActivity.class));
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
