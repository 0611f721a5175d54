/*
 * Sends the text typed in mEtSearch to a results activity, together with the incoming playlist_id,
 * when the search button or the keyboard's search action is used. When the opening intent carries
 * a non-empty search_string, onCreate fills the box and runs goSearch itself. The results then
 * open at once, with this screen left beneath them.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.mvc.helper.AppUiHelper;
import com.galbefen.vozee.ui.widget.ClearEditText;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.UIHelper;

/**
 * The online search box, opened with "search_string" and "playlist_id". A search shows its
 * results in AlbumSearchActivity2, or AlbumSearchActivity3 when the search came from the video
 * downloads (SPUtil "source" "3"); a given search_string is searched at once.
 */
public class AlbumSearchActivity extends BaseActivity {
    TextView title;
    TextView mTvGoSearch;
    LinearLayout mLlSearch;
    RelativeLayout mRlRight;
    TextView mTvMsgBox;
    TextView tv_search_hint;
    ClearEditText mEtSearch;
    ImageView ivMine;
    ImageView iv_icon_adtime;
    ImageView mIvIconPlay;
    RelativeLayout search_right_download;
    TextView tv_search_num;
    CoordinatorLayout rootAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.album_search;
    }

    @Nullable
    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
        // The title and hint come from numbered LanguageStringUtils entries; the hint is one entry
        // used as a format string and filled with another.
        title.setText(LanguageStringUtils.newInstance().getMyString(24));
        mTvGoSearch.setText(R.string.search);
        tv_search_hint.setText(String.format(LanguageStringUtils.newInstance().getMyString(122),
                LanguageStringUtils.newInstance().getMyString(182)));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppUiHelper prepares the play icon before its click listener is attached.
        AppUiHelper.setShowIVPlay(mIvIconPlay);
        mIvIconPlay.setOnClickListener(v -> UIHelper.goLocalByIcon(this, 102, 1));
        ivMine.setOnClickListener(v -> finish());
        mTvGoSearch.setOnClickListener(v -> goSearch());
        // Only the search IME action is consumed; returning false for other actions lets the
        // default handling run.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                goSearch();
                return true;
            }
            return false;
        });
        String searchString = getIntent().getStringExtra("search_string");
        // The text is set before goSearch, because goSearch reads the box and not the extra.
        if (!TextUtils.isEmpty(searchString)) {
            mEtSearch.setText(searchString);
            goSearch();
        }
    }

    private void goSearch() {
        String text = mEtSearch.getText().toString();
        // Blank or whitespace-only text opens nothing; any other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The "source" preference is read on every search, so a change between two searches
        // switches the results screen.
        Class<?> results = "3".equals(SPUtil.getData(this, "source", "")) ? AlbumSearchActivity3.class : AlbumSearchActivity2.class;
        startActivity(new Intent(this, results).putExtra("search_string", text)
                .putExtra("playlist_id", getIntent().getStringExtra("playlist_id")));
    }
}
