/*
 * Shows the user's movie downloads. Each tile has a poster, a title, a progress bar and a status
 * text chosen from the download's state. A finished download hides its bar and becomes tappable,
 * opening either the movie player or the TV series player depending on videofrom; unfinished tiles
 * have no click listener. setData copies the list without notifying, while getData returns that
 * same internal list so callers can change one row in place and notify only that item.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.downservice.movieservice.FileMovieInfo;
import com.galbefen.vozee.downservice.movieservice.MovieTVSeriesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of My movies' downloads: poster, title, and the download's state and progress; a finished
 * one opens its player. getData()
 * is the live list, since MoviesMyAdapter changes its rows in place and then notifies one item.
 */
public class MovieMyDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The internal list; getData hands out this list itself, not a copy.
     */
    private final List<DownMovieBean> pdmList = new ArrayList<>();
    private final Activity context;
    private LayoutInflater inflater;

    public MovieMyDownloadAdapter(Activity context) {
        this.context = context;
    }

    /** Replaces the rows with the list's; the caller notifies. */
    public void setData(List<DownMovieBean> list) {
        pdmList.clear();
        // A null list throws at addAll after the clear has already emptied the rows.
        pdmList.addAll(list);
    }

    public List<DownMovieBean> getData() {
        return pdmList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return new DownloadHolder(inflater.inflate(R.layout.item_movie_my_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DownloadHolder downloadHolder = (DownloadHolder) holder;
        DownMovieBean bean = pdmList.get(position);
        downloadHolder.tv_title.setText(bean.title);
        GlideUtil.setImageDefault(UiUtils.getContext(), downloadHolder.iv_item, bean.downPosterUrl, R.mipmap.w9playable_logged);
        // The progress is set even when the bar is then hidden.
        downloadHolder.pb_down.setProgress(bean.getProgress());
        // A finished download (type 6) shows no bar; otherwise the state names the status.
        boolean done = bean.type == 6 || bean.getDownStatus() == FileMovieInfo.STATUS_DONE;
        // Visibility is set both ways because a recycled holder may still carry the state of the
        // tile it showed before.
        downloadHolder.pb_down.setVisibility(done ? View.GONE : View.VISIBLE);
        // Order matters: done wins over every status, so a type 6 bean reads as done even when its
        // status is paused or failed.
        if (done) {
            downloadHolder.tv_status.setText(R.string.movie_down_done);
        } else if (bean.getDownStatus() == FileMovieInfo.STATUS_PAUSED) {
            downloadHolder.tv_status.setText(R.string.movie_down_paused);
        } else if (bean.getDownStatus() == FileMovieInfo.STATUS_FAILED) {
            downloadHolder.tv_status.setText(R.string.movie_down_failed);
        } else if (bean.getDownStatus() == FileMovieInfo.STATUS_DOWNLOADING) {
            // While downloading, the status shows the percentage; for example, progress 42 shows
            // "42%".
            downloadHolder.tv_status.setText(bean.getProgress() + "%");
        } else {
            // Any other status, including an unknown one, reads as waiting.
            downloadHolder.tv_status.setText(R.string.movie_down_waiting);
        }
        // A finished download opens its player, which plays the file on the device.
        downloadHolder.itemView.setOnClickListener(done ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A videofrom of 0 opens the movie player. Any other value opens the series
                // player, with the TV id looked up from the movie id.
                if (bean.videofrom == 0) {
                    UIHelper.gotoPlayerMovieActivity(context, bean.getMovie_id(), bean.title, 1, 3, "", "");
                } else {
                    UIHelper.gotoPlayerMovieTVSeriesActivity(context, MovieTVSeriesUtils.getInstance().getTVId(bean.getMovie_id()), 3,
                            bean.videofrom, bean.title, 3, "", "");
                }
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return pdmList.size();
    }

    private static class DownloadHolder extends RecyclerView.ViewHolder {
        ImageView iv_item;
        ProgressBar pb_down;
        TextView tv_title;
        TextView tv_status;

        DownloadHolder(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
            pb_down = itemView.findViewById(R.id.pb_down);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
