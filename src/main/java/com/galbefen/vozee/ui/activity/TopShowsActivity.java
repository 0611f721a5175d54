/*
 * Shows a podcast's name and author from the intent and lists its episode titles, read from the
 * feed at the "url" extra. The feed is downloaded and parsed on an IO thread, and the titles go to
 * a plain ArrayAdapter on the main thread. On any error the list stays empty.
 */
package com.galbefen.vozee.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A podcast show (extras "url", "name", "authorname"): the titles of its episodes, read from its
 * RSS feed.
 */
public class TopShowsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_shows;
    }

    @Override
    protected String pageName() {
        return "TopShowsActivity";
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_auth)).setText(getIntent().getStringExtra("authorname"));
        final ListView listView = findViewById(R.id.list_view);
        final String url = getIntent().getStringExtra("url");
        // fromCallable defers the network fetch until subscription, so subscribeOn(io) keeps it
        // off the main thread.
        Observable.fromCallable(() -> {
            List<String> titles = new ArrayList<>();
            // The XML parser keeps the feed's tags as written. "item > title" matches only a title
            // that is a direct child of an item, so the channel's own title is left out.
            for (Element item : Jsoup.connect(url).parser(Parser.xmlParser()).get().select("item > title")) {
                titles.add(item.text());
            }
            // The list is empty when the feed has no items.
            return titles;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(titles -> listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles)),
                        e -> {
                        });
    }
}
