/*
 * Shows the backend's song results for a word and lets the user search again. onCreate wires a
 * RecyclerView adapter over songs and a text watcher that shows the go-link row while the box
 * holds a non-blank text other than the last one searched. It then searches the intent's
 * search_string. search stores the word in searched, writes it into the box, shows the loading
 * view and calls AppRepository.searchSongs on an io thread. On the main thread it replaces songs
 * on success, or shows the error view on failure. OnClickListener handles the cancel and go-link
 * views.
 */
package com.galbefen.vozee.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.AppRepository;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.ui.popwindow.PlayListsYoutubeDialog;
import com.galbefen.vozee.ui.widget.ClearEditText;
import com.galbefen.vozee.ui.widget.ITextChangeListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The songs the backend finds for "search_string"; a tap on one offers its audio and video
 * download. Typing another text offers to search it (the go-link row).
 */
public class AlbumSearchActivity2 extends BaseActivity {
    RecyclerView mListView;
    View loading;
    View error;
    LinearLayout adContainer;
    TextView tv_cancel;
    TextView tv_error;
    View ly_go_link;
    TextView tv_search_context;
    ClearEditText mEtSearch;

    /**
     * Backs the adapter. Only the success callback in search changes it, and notifyDataSetChanged
     * always follows.
     */
    private final List<SongList> songs = new ArrayList<>();
    /**
     * The last word searched, untrimmed. The watcher compares the box text with it to decide
     * whether the go-link row shows.
     */
    private String searched = "";

    @Override
    protected int getLayoutId() {
        return R.layout.album_search_result;
    }

    @Nullable
    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
        tv_error.setText(R.string.search_failed);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row uses the platform's two-line item, with the song name above the artist.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                SongList song = songs.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(song.song_name);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(song.artist_name);
                // The listener is set again on every bind, so a recycled row always opens the
                // dialog for the song it now shows.
                holder.itemView.setOnClickListener(v -> {
                    PlayListsYoutubeDialog dialog = new PlayListsYoutubeDialog(AlbumSearchActivity2.this, song.youtube_id, song.song_name);
                    dialog.setClickLister(which -> {
                    });
                    dialog.show();
                });
            }

            @Override
            public int getItemCount() {
                return songs.size();
            }
        });
        mEtSearch.setListener(new ITextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // For example, after searching "rock", typing "rock " is non-blank and differs, so
                // the row shows; deleting the space hides it again.
                boolean other = !TextUtils.isEmpty(text.trim()) && !text.equals(searched);
                ly_go_link.setVisibility(other ? View.VISIBLE : View.GONE);
                // The label is updated even while the row is hidden, so it is current when the row
                // appears.
                tv_search_context.setText(String.format(getString(R.string.search_to_link), text));
            }
        });
        // Clearing the box also hides the go-link row through the watcher, because blank text
        // never shows it.
        mEtSearch.setOnCancelClickListener(() -> mEtSearch.setText(""));
        search(getIntent().getStringExtra("search_string"));
    }

    void OnClickListener(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        } else if (view.getId() == R.id.ly_go_link) {
            // Searches the box text as typed; search trims it only for the request.
            search(mEtSearch.getText().toString());
        }
    }

    private void search(String word) {
        // searched is set before setText, so the watcher that setText fires sees equal texts and
        // hides the go-link row. A null search_string becomes "".
        searched = word == null ? "" : word;
        mEtSearch.setText(searched);
        loading.setVisibility(View.VISIBLE);
        // Hides any error left from an earlier attempt.
        error.setVisibility(View.GONE);
        // The request gets the trimmed word; a blank word is still sent.
        AppRepository.getInstance().searchSongs(searched.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Both callbacks skip all view work while mListView is null.
                    if (mListView == null) {
                        return;
                    }
                    loading.setVisibility(View.GONE);
                    // Clearing before adding means a response without data or songs_info leaves an
                    // empty list rather than the previous results.
                    songs.clear();
                    if (data.getData() != null && data.getData().getSongs_info() != null) {
                        songs.addAll(data.getData().getSongs_info());
                    }
                    mListView.getAdapter().notifyDataSetChanged();
                }, throwable -> {
                    if (mListView == null) {
                        return;
                    }
                    loading.setVisibility(View.GONE);
                    // On failure the previous songs stay in the adapter beneath the error view.
                    error.setVisibility(View.VISIBLE);
                });
    }
}
