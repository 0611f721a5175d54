/*
 * Shows watch-history entries as fixed-size cards, each with the rating, title and poster of a
 * MovieTVSeriesHistoryBean, and opens the player when a card is tapped. Items come in through
 * setDatas, and getItemCount and onBindViewHolder read the adapter's own copy. A tap first logs
 * the action through PointEvent, then starts the player through UIHelper with a value that depends
 * on the entry's videofrom.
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
import com.galbefen.vozee.data.bean.MovieTVSeriesHistoryBean;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieTVSeriesHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list of the entries, refilled in place by setDatas.
     */
    private List<MovieTVSeriesHistoryBean> datas = new ArrayList<>();
    private Activity context;
    private final int screenWidth;
    private LayoutInflater inflater;

    public MovieTVSeriesHistoryAdapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * data must not be null, since addAll would throw; the caller must notify the adapter after
     * this call.
     */
    public void setDatas(List<MovieTVSeriesHistoryBean> data) {
        this.datas.clear();
        this.datas.addAll(data);
    }

    /**
     * Every row uses the default type, so only one holder kind is created.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.a0officers_actions, parent, false);
        return new SearHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {
        MovieTVSeriesHistoryBean movieHistoryBean = datas.get(position);
        holder.tv_stars_num.setText(movieHistoryBean.rate);
        holder.tv_title.setText(movieHistoryBean.title);

        // The poster loads through GlideUtil with the context from UiUtils, and w9playable_logged
        // is passed as the default image.
        GlideUtil.setImageDefault(UiUtils.getContext(),holder.iv_item,movieHistoryBean.postUrl, R.mipmap.w9playable_logged);

        // This overlay is hidden on every bind, so a recycled card never shows it.
        holder.ly_mengceng.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries with videofrom 2 are logged and opened with the last numeric value 3,
                // and every other source with 2; both paths pass 5 and the entry's own videofrom
                // to the player.
                if (movieHistoryBean.videofrom == 2){
                    PointEvent.home_movies_cl(4, movieHistoryBean.movieId,movieHistoryBean.title ,"" ,"" ,3);
                    UIHelper.gotoPlayerMovieTVSeriesActivity(context,movieHistoryBean.movieId, 5,movieHistoryBean.videofrom,movieHistoryBean.title,3,"","");
                } else {
                    PointEvent.home_movies_cl(4, movieHistoryBean.movieId,movieHistoryBean.title ,"" ,"" ,2);
                    UIHelper.gotoPlayerMovieTVSeriesActivity(context,movieHistoryBean.movieId, 5,movieHistoryBean.videofrom,movieHistoryBean.title,2,"","");
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Sizes the card once, when the holder is created, from the screen width read in the adapter's
     * constructor.
     */
    private class SearHolder extends RecyclerView.ViewHolder {

        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_stars_num;
        TextView tv_title;
        LinearLayout ly_bgview;
        View ly_mengceng;

        public SearHolder(View itemView) {
            super(itemView);
            ly_search = itemView.findViewById(R.id.ly_search);
            rl_all_view = (RelativeLayout) itemView.findViewById(R.id.rl_all_view);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_stars_num = (TextView) itemView.findViewById(R.id.tv_stars_num);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ly_bgview = (LinearLayout) itemView.findViewById(R.id.ly_bgview);
            ly_mengceng = itemView.findViewById(R.id.ly_mengceng);

            // three columns across the screen, minus the horizontal margins
            int targetWidth = (screenWidth - 144) / 3;
            ViewGroup.LayoutParams params = rl_all_view.getLayoutParams();
            params.width = targetWidth;
            // A screen width of 1080 gives a width of (1080 - 144) / 3 = 312 and a height of 312 *
            // 268 / 182 = 459, keeping the 182:268 poster ratio under integer division.
            params.height = targetWidth * 268 / 182;
            rl_all_view.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = ly_bgview.getLayoutParams();
            // The caption area takes the card's width and only the height its text needs.
            params1.width = targetWidth;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(params1);

        }
    }

}
