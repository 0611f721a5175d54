/*
 * Shows filter or search results as poster cards with rating, title, episode badge and a movie
 * overlay, each a third of the screen wide. setDatas loads the results, and binding styles each
 * card and attaches a click listener. The listener first notifies the optional
 * OnMyItemClickLister, then logs an event with the static ORDERBY, GENRES and RELEASE values.
 * Finally it opens either the movie player or the series player. Every row uses the same holder
 * and layout.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.galbefen.vozee.data.bean.SearchMovieDetailBean;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieOrTVFilterScreenItemdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; with no listener set, taps still log the event and navigate.
     */
    private OnMyItemClickLister lister;
    private LayoutInflater inflater;
    private List<SearchMovieDetailBean.SearchMovieDetailBean2> datas = new ArrayList<>();
    private Activity context;
    private String word;
    private final int screenWidth;
    /**
     * These are static, so every instance shares them, and this class never assigns them. Whatever
     * they hold when a card is tapped goes into the click event.
     */
    public static String ORDERBY;
    public static String GENRES;
    public static String RELEASE;

    public MovieOrTVFilterScreenItemdapter(Activity context) {
        this.context = context;
        this.screenWidth = DevicesUtils.getScreenWidth(context);

    }

    /**
     * A null list is ignored and leaves the current results in place, while an empty list clears
     * them. Nothing is notified, so the caller must refresh the view.
     */
    public void setDatas(List<SearchMovieDetailBean.SearchMovieDetailBean2> datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
        }

    }

    public void setWord(String word) {
        this.word = word;

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.j24unit_showing, parent, false);
        return new SearHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds SearHolder, so this check just guards the cast.
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {

        SearchMovieDetailBean.SearchMovieDetailBean2 item = datas.get(position);
        holder.tv_stars_num.setText(item.rate);
        holder.tv_title.setText(item.title);
        GlideUtil.setImageDefault(UiUtils.getContext(), holder.iv_item, item.cover, R.mipmap.w9playable_logged);
        // data_type 1 shows the overlay, but the ss_eps check below hides it again whenever ss_eps
        // is non-empty. The overlay stays visible only for data_type 1 items with an empty ss_eps.
        if (item.data_type == 1) {
            holder.ly_mengceng.setVisibility(View.VISIBLE);
        } else {
            holder.ly_mengceng.setVisibility(View.GONE);
        }
        // Colour, background, text and typeface are all reset on each bind so recycled cards keep
        // no old style. A set new_flag gives red bold text of news_tab, " · " and ss_eps;
        // otherwise ss_eps is shown plainly.
        if (TextUtils.isEmpty(item.new_flag)) {
            holder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.un_background_color));
            holder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.youtobe_guide_bg));
            holder.tv_new_and_ss.setText(item.ss_eps);
            holder.tv_new_and_ss.setTypeface(Typeface.DEFAULT);
        } else {
            holder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.color_E6FBEB2A));
            holder.tv_new_and_ss.setText(context.getResources().getText(R.string.news_tab) + " · " + item.ss_eps);
            holder.tv_new_and_ss.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (TextUtils.isEmpty(item.ss_eps)) {
            holder.tv_new_and_ss.setVisibility(View.GONE);
        } else {
            holder.ly_mengceng.setVisibility(View.GONE);
            holder.tv_new_and_ss.setVisibility(View.VISIBLE);
        }
        // A fresh listener is set on every bind and captures this item, so a tap acts on the bean
        // bound here without reading a position later.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lister != null) {
                    lister.itemClick(item);
                }
                // data_type 1 is logged as "1" and opens the movie player. Anything else is logged
                // as "2" and opens the series player. There, m_type_2 equal to "tt_mflx" passes 2
                // and 3, and any other value passes 1 and 2.
                if (item.data_type == 1) {
                    // 电影
                    PointEvent.home_movies_cl(1, item.id, item.title, "", "",
                            "1", ORDERBY, GENRES, RELEASE);
                    UIHelper.gotoPlayerMovieActivity(context, item.id, item.title, 1, 1, "", "");

                } else {

                    if (item.m_type_2.equals("tt_mflx")) {
                        PointEvent.home_movies_cl(1, item.id, item.title, "", "",
                                "2", ORDERBY, GENRES, RELEASE);
                        UIHelper.gotoPlayerMovieTVSeriesActivity(context, item.id, 1, 2, item.title, 3, "", "");
                    } else {
                        //剧集
                        PointEvent.home_movies_cl(1, item.id, item.title, "", "",
                                "2", ORDERBY, GENRES, RELEASE);
                        UIHelper.gotoPlayerMovieTVSeriesActivity(context, item.id, 1, 1, item.title, 2, "", "");
                    }

                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setItemClickLister(OnMyItemClickLister lister) {
        this.lister = lister;
    }

    public interface OnMyItemClickLister {
        void itemClick(SearchMovieDetailBean.SearchMovieDetailBean2 data);
    }

    private class SearHolder extends RecyclerView.ViewHolder {
        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_new_and_ss;
        TextView tv_title;
        LinearLayout ly_bgview;
        LinearLayout ly_mengceng;
        TextView tv_stars_num;

        public SearHolder(View itemView) {
            super(itemView);
            ly_search = itemView.findViewById(R.id.ly_search);
            rl_all_view = itemView.findViewById(R.id.rl_all_view);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_stars_num = itemView.findViewById(R.id.tv_stars_num);
            tv_new_and_ss = itemView.findViewById(R.id.tv_new_and_ss);
            tv_title = itemView.findViewById(R.id.tv_title);
            ly_bgview = itemView.findViewById(R.id.ly_bgview);
            ly_mengceng = itemView.findViewById(R.id.ly_mengceng);


            // Same sizing as the other grids: the width is (screenWidth - 64) / 3 and the height
            // is width * 268 / 182. For example, a 1440 width gives 458 by 674.
            int cardWidth = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams layoutParams = rl_all_view.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardWidth * 268 / 182;
            rl_all_view.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = ly_bgview.getLayoutParams();
            layoutParams2.width = cardWidth;
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(layoutParams2);

        }
    }


}
