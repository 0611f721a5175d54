/*
 * Builds a small options dialog for one movie. Its id, title and two show flags are given in the
 * constructor and never change afterwards. onCreate fills in the title and sets the visibility of
 * the rows. onFunction handles a tapped row by its view id and then closes the dialog.
 */
package com.galbefen.vozee.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MovieFavoriteBean;
import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;

import butterknife.ButterKnife;

/**
 * The "more" menu of a My movies row: play, save (to the favourites), rename, delete, and the
 * title's search on YouTube. The row's screen acts on play and delete through its
 * MovieMoreListener; showPlay and showSave (1 shows) choose whether those two rows appear, and
 * rename, which no listener can do, stays hidden.
 */
public class MovieMoreDialog extends Dialog {

    TextView tvname;
    LinearLayout vYtb;
    LinearLayout vDelete;
    LinearLayout vRename;
    LinearLayout ll_save;
    LinearLayout ll_play;

    private final String movieId;
    private final String title;
    /**
     * Only the value 1 shows the row; any other value hides it.
     */
    private final int showPlay;
    private final int showSave;
    private MovieMoreListener movieMoreListener;

    public MovieMoreDialog(Context context, String movieId, String title, int showPlay, int showSave) {
        super(context);
        this.movieId = movieId;
        this.title = title;
        this.showPlay = showPlay;
        this.showSave = showSave;
    }

    /**
     * Optional. Without a listener, delete and play do nothing except close the dialog.
     */
    public void setMovieMoreListener(MovieMoreListener movieMoreListener) {
        this.movieMoreListener = movieMoreListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be turned off before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_movie_more);
        ButterKnife.bind(this);
        tvname.setText(title);
        ll_play.setVisibility(showPlay == 1 ? View.VISIBLE : View.GONE);
        ll_save.setVisibility(showSave == 1 ? View.VISIBLE : View.GONE);
        vRename.setVisibility(View.GONE);
        vYtb.setOnClickListener(this::onFunction);
    }

    /**
     * Matches the view id to an action. An id that matches no branch only closes the dialog.
     */
    void onFunction(View v) {
        int id = v.getId();
        if (id == R.id.ll_delete) {
            if (movieMoreListener != null) {
                movieMoreListener.onDelete();
            }
        } else if (id == R.id.ll_play) {
            if (movieMoreListener != null) {
                // Passes null as the data, so the listener must handle a null argument.
                movieMoreListener.onPlay(null);
            }
        } else if (id == R.id.ll_save) {
            // Saves only when the id is not already a favourite, so a second tap adds no
            // duplicate.
            if (!MovieUtils.getInstance().isSaveFavorite(movieId)) {
                MovieFavoriteBean bean = new MovieFavoriteBean();
                bean.movieId = movieId;
                bean.title = title;
                MovieUtils.getInstance().saveFavoriteData(bean);
            }
        } else if (id == R.id.ll_ytb) {
            // The title is URL-encoded so spaces and symbols survive in the query. For example, "a
            // b" becomes "a%20b".
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.youtube.com/results?search_query=" + Uri.encode(title)));
            // NEW_TASK lets the view intent start even when the dialog's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        // Every branch, including those that skip a missing listener, ends by closing the dialog.
        dismiss();
    }

    public interface MovieMoreListener {
        void onDelete();

        void onPlay(RadioTalkInfoBean data);
    }
}
