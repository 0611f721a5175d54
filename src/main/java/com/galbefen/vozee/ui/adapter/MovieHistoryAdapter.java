/*
 * Feeds a horizontal strip of watched movies. Each tile shows the poster, rating and title, and a
 * tap logs a click event and then opens the movie player. Each holder sizes its tiles from the
 * screen width read once at construction, fitting three across after a fixed amount is taken off.
 * setDatas copies the list without notifying, so the caller must refresh the adapter afterwards.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of watched movies inside the history row of MovieAdapter.
 */
public class MovieHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list, which setDatas replaces in place.
     */
    private List<MovieHistoryBean> datas = new ArrayList<>();
    private Activity context;
    /**
     * Read once at construction, so the tiles keep the size worked out then even if the screen
     * width changes later.
     */
    private final int screenWidth;
    private LayoutInflater inflater;

    public MovieHistoryAdapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    public void setDatas(List<MovieHistoryBean> data) {
        this.datas.clear();
        // A null list throws at addAll after the clear has already emptied the strip.
        this.datas.addAll(data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) inflater = LayoutInflater.from(context);
        return new SearHolder(inflater.inflate(R.layout.a0officers_actions, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SearHolder holder = (SearHolder) viewHolder;
        MovieHistoryBean movieHistoryBean = datas.get(position);
        holder.tv_stars_num.setText(movieHistoryBean.rate);
        holder.tv_title.setText(movieHistoryBean.title);
        GlideUtil.setImageDefault(UiUtils.getContext(), holder.iv_item, movieHistoryBean.postUrl, R.mipmap.w9playable_logged);
        // The overlay is hidden on every bind, so a recycled holder never shows it.
        holder.ly_mengceng.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged with the movie's id and title before the player opens.
                PointEvent.home_movies_cl(4, movieHistoryBean.movieId, movieHistoryBean.title, "", "", 1);
                // Opens the player for this movie's id and title; the remaining arguments are
                // fixed for every tile in this strip.
                UIHelper.gotoPlayerMovieActivity(context, movieHistoryBean.movieId, movieHistoryBean.title, 1, 5, "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner class, not a static one, so its constructor can read screenWidth.
     */
    private class SearHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_stars_num;
        TextView tv_title;
        LinearLayout ly_bgview;
        View ly_mengceng;

        public SearHolder(View itemView) {
            super(itemView);
            rl_all_view = itemView.findViewById(R.id.rl_all_view);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_stars_num = itemView.findViewById(R.id.tv_stars_num);
            tv_title = itemView.findViewById(R.id.tv_title);
            ly_bgview = itemView.findViewById(R.id.ly_bgview);
            ly_mengceng = itemView.findViewById(R.id.ly_mengceng);
            // Same tile size as the other history strips.
            int targetWidth = (screenWidth - 144) / 3;
            ViewGroup.LayoutParams params = rl_all_view.getLayoutParams();
            params.width = targetWidth;
            // The height keeps a 182:268 width-to-height ratio. For a width of 312 that gives 312
            // * 268 / 182 = 459 after integer division.
            params.height = targetWidth * 268 / 182;
            rl_all_view.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = ly_bgview.getLayoutParams();
            // The text block below the poster matches the tile's width and grows with its content.
            params1.width = targetWidth;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(params1);
        }
    }
}
