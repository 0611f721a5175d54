/*
 * Feeds the horizontal history strip inside the mixed home list with poster tiles. setDatas copies
 * the history entries and, when there is at least one, appends a marker entry whose movie id is
 * "-100". Binding checks that id: it draws the marker as a plain see-more tile that opens the
 * history screen, and each other entry as a rated poster that opens a player. All tiles share one
 * layout and one view type, and the holder constructor sizes them to three per screen width.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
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

public class MovieMixTVHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the history entries plus the trailing marker that setDatas adds.
     */
    private List<MovieHistoryBean> datas = new ArrayList<>();

    private Activity context;
    private LayoutInflater inflater;

    /**
     * Read once at construction and used by every holder to size its tile.
     */
    private final int screenWidth;

    public MovieMixTVHistoryAdapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * Empty input leaves datas empty with no marker, so the strip shows nothing, while 4 entries
     * give 5 items. The method does not notify, and MovieMixTVAdapter calls notifyDataSetChanged
     * after it.
     */
    public void setDatas(List<MovieHistoryBean> list){
        this.datas.clear();
        datas.addAll(list);
        if(list.size() > 0){
            MovieHistoryBean moreBean = new MovieHistoryBean();
            moreBean.setMovieId("-100");
            datas.add(moreBean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses the default type, so one holder class serves both the marker and the
        // real entries.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View itemView = inflater.inflate(R.layout.a0officers_actions, parent, false);
        return new SearHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {
        final MovieHistoryBean movieHistoryBean = datas.get(position);

        // The marker branch changes visibility, scale type and background, and the other branch
        // sets them back, because a holder can be recycled between both kinds of item.
        if(TextUtils.equals(movieHistoryBean.getMovieId(),"-100")){
            // 最后一个展示更多
            holder.tv_title.setText("");
            holder.tv_stars_num.setVisibility(View.GONE);
            holder.ly_mengceng.setVisibility(View.GONE);
            holder.iv_item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.iv_item.setBackgroundColor(context.getResources().getColor(R.color.background_color));
            GlideUtil.setImage(UiUtils.getContext(), holder.iv_item, R.drawable.g0costume_count);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PointEvent.home_movies_cl(5,"", "",
                            "", "",3);
                    UIHelper.gotoHistoryMixActivity(context,0);
                }
            });

        } else {
            holder.ly_mengceng.setVisibility(View.VISIBLE);
            holder.tv_stars_num.setVisibility(View.VISIBLE);
            holder.iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Clears the marker's background color in case this holder showed the marker before.
            holder.iv_item.setBackground(null);

            // An empty rate hides the rating overlay. A one-character rate such as "8" gets ".0"
            // appended to read "8.0". The bean itself is changed, so a rebind sees length 3 and
            // adds nothing more.
            if (TextUtils.isEmpty(movieHistoryBean.rate)) {
                holder.ly_mengceng.setVisibility(View.GONE);
            } else {
                if (movieHistoryBean.rate.length() == 1) {
                    movieHistoryBean.rate += ".0";
                }
            }
            holder.tv_stars_num.setText(movieHistoryBean.rate);
            holder.tv_title.setText(movieHistoryBean.title);

            GlideUtil.setImageDefault(UiUtils.getContext(), holder.iv_item, movieHistoryBean.postUrl,
                    R.mipmap.w9playable_logged);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PointEvent.home_movies_cl(4,movieHistoryBean.movieId, movieHistoryBean.title,
                            "", "",3);
                    // videofrom picks the screen: 0 opens the movie player, 2 opens the series
                    // player with 3, and any other value opens the series player with 2.
                    if (movieHistoryBean.videofrom == 0) {
                        UIHelper.gotoPlayerMovieActivity(context, movieHistoryBean.movieId, movieHistoryBean.title,
                                1, 5, "", "");
                    } else if (movieHistoryBean.videofrom == 2) {
                        UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieHistoryBean.movieId, 5,
                                movieHistoryBean.videofrom, movieHistoryBean.title, 3, "", "");
                    } else {
                        UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieHistoryBean.movieId, 5,
                                movieHistoryBean.videofrom, movieHistoryBean.title, 2, "", "");
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the tile views, whose sizes are set here once for each holder.
     */
    private class SearHolder extends RecyclerView.ViewHolder {

        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_stars_num;
        TextView tv_title;
        LinearLayout ly_bgview;
        LinearLayout ly_mengceng;

        public SearHolder(View view) {
            super(view);

            ly_search = view.findViewById(R.id.ly_search);
            rl_all_view = view.findViewById(R.id.rl_all_view);
            iv_item = view.findViewById(R.id.iv_item);
            tv_stars_num = view.findViewById(R.id.tv_stars_num);
            tv_title = view.findViewById(R.id.tv_title);
            ly_bgview = view.findViewById(R.id.ly_bgview);
            ly_mengceng = view.findViewById(R.id.ly_mengceng);

            // item width: three posters per screen width after margins
            int itemWidth = (screenWidth - 80 - 40 * 2) / 3;
            ViewGroup.LayoutParams layoutParams = rl_all_view.getLayoutParams();
            layoutParams.width = itemWidth;
            // Keeps a 182:268 poster ratio. For a 1080 px screen: itemWidth = (1080 - 160) / 3 = 306,
            // height = 306 * 268 / 182 = 450, with integer division.
            layoutParams.height = itemWidth * 268 / 182;
            rl_all_view.setLayoutParams(layoutParams);

            // The background strip matches the tile width and takes its height from its content.
            ViewGroup.LayoutParams lp = ly_bgview.getLayoutParams();
            lp.width = itemWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(lp);

        }
    }


}
