/*
 * Binds a list of movie entries to fixed-size cover cards and sends each tap to a player, list or
 * trailer screen. setDatas stores the entries together with the context strings that both the
 * click routing and the analytics events read later. onBindViewHolder fills the cover, rating and
 * episode badge. When itemType is "6" it also shows a subscribe control, which saveTrailer and
 * setSubscribeType keep in step with what MovieUtils has stored.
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
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.data.bean.MovieTrailerBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.ui.activity.MovieTVListActivity;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页电影布局
 */
public class MovieMixItemVadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private final int screenWidth;
    /**
     * Starts empty and is only refilled in place, so it is never null and getItemCount returns 0
     * before the first setDatas call.
     */
    private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas = new ArrayList<>();
    /**
     * These values are shared by every row and are read when a row is clicked, so they must be set
     * before the user can tap a card.
     */
    private String mlistId, tilte, videoType, itemType;
    private String scename;//数据来源
    private Activity context;

    /**
     * The screen width is read once here, so every holder created later uses the same card size.
     */
    public MovieMixItemVadapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }


    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show up here. Passing a null list throws at addAll. This method does not notify the
     * RecyclerView, so the caller has to trigger a refresh.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas, String tilte, String mlistId, String videoType, String itemType, String scename) {
        this.tilte = tilte;
        this.mlistId = mlistId;
        this.videoType = videoType;
        this.scename = scename;
        this.itemType = itemType;
        this.datas.clear();
        this.datas.addAll(datas);
    }


    @Override
    public int getItemViewType(int position) {
        // An entry with an empty id gets type 0. Any other id must parse as an int, or parseInt
        // throws NumberFormatException.
        if (datas.size() > 0) {
            return TextUtils.isEmpty(datas.get(position).getId()) ? 0 : Integer.parseInt(datas.get(position).getId());
        } else {
            return super.getItemViewType(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on first use and then kept for all later holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // viewType is ignored here, so every row inflates the same layout and gets a SearHolder.
        View view = inflater.inflate(R.layout.j19succeed_default, parent, false);
        return new SearHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }


    private void setHolder_SearHolder(SearHolder viewHolder, int position) {
        FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movieBean = datas.get(position);


        // Recycled holders keep whatever visibility they had from their last row, so the defaults
        // are reset before the checks below hide views again.
        viewHolder.tv_stars_num.setVisibility(View.VISIBLE);
        viewHolder.ly_mengceng.setVisibility(View.VISIBLE);
        viewHolder.iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (TextUtils.isEmpty(movieBean.getRate())) {
            viewHolder.ly_mengceng.setVisibility(View.GONE);
        } else {
            // A one-character rate such as "8" is rewritten to "8.0" in the bean itself. On later
            // binds its length is 3, so it is not changed twice.
            if (movieBean.getRate().length() == 1) movieBean.setRate(movieBean.getRate() + ".0");
        }

        viewHolder.tv_stars_num.setText(movieBean.getRate());


        viewHolder.tv_title.setText(movieBean.getTitle());
        GlideUtil.setImageDefault(UiUtils.getContext(), viewHolder.iv_item, movieBean.getCover(), R.mipmap.w9playable_logged);


        // With no new flag, the badge shows only ss_eps in the plain style. With any new flag, it
        // shows the news label, a dot and then ss_eps in bold.
        if (TextUtils.isEmpty(movieBean.getNew_flag())) {
            viewHolder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.un_background_color));
            viewHolder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.youtobe_guide_bg));
            viewHolder.tv_new_and_ss.setText(movieBean.getSs_eps());
            viewHolder.tv_new_and_ss.setTypeface(Typeface.DEFAULT);
        } else {
            viewHolder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.color_E6FBEB2A));
            viewHolder.tv_new_and_ss.setText(context.getResources().getText(R.string.news_tab) + " · " + movieBean.getSs_eps());
            viewHolder.tv_new_and_ss.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // A non-empty episode text hides the rating overlay even when a rate exists, so a card
        // never shows both.
        if (TextUtils.isEmpty(movieBean.getSs_eps())) {
            viewHolder.tv_new_and_ss.setVisibility(View.GONE);
        } else {
            viewHolder.ly_mengceng.setVisibility(View.GONE);
            viewHolder.tv_new_and_ss.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click event is logged before routing, so a tap is recorded even for
                // combinations that open nothing.
                PointEvent.home_movies_cl(1, movieBean.getId() + "", movieBean.getTitle(), "", "", 3, scename, tilte, "", "");
                // For "mtype", itemType 1 or 4 opens the movie player, 2 opens the list screen and
                // 6 opens the trailer screen. Any other itemType does nothing after logging.
                if (TextUtils.equals("mtype", videoType)) {
                    if (TextUtils.equals(itemType, "1") || TextUtils.equals(itemType, "4")) {
                        UIHelper.gotoPlayerMovieActivity(context, movieBean.getId() + "", movieBean.getTitle(), 1, 9, "", "");
                    } else if (TextUtils.equals(itemType, "2")) {
                        MovieTVListActivity.startMyActivity(context, movieBean.getId() + "", tilte, videoType, itemType);
                    }else if (TextUtils.equals(itemType, "6")) {
                        UIHelper.gotoMTrailerActivity(context, movieBean.getId() + "",movieBean.getTitle());
                    }

                } else {
                    // Outside "mtype", only itemType 1 with an m_type of "tt_mflx" or "m_123"
                    // opens the series player, using different numeric arguments for each.
                    // itemType 2 opens the list.
                    if (TextUtils.equals(itemType, "1")) {
                        if (TextUtils.equals(movieBean.getM_type(), "tt_mflx")) {
                            UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieBean.getId() + "", 9, 2, movieBean.getTitle(), 3, "", "");
                        } else if (TextUtils.equals(movieBean.getM_type(), "m_123")) {
                            UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieBean.getId() + "", 9, 1, movieBean.getTitle(), 2, "", "");
                        }
                    } else if (TextUtils.equals(itemType, "2")) {
                        MovieTVListActivity.startMyActivity(context, movieBean.getId() + "", tilte, videoType, itemType);
                    }
                }


            }
        });
        // The subscribe views are hidden explicitly in the else branch so that a recycled holder
        // from an itemType "6" row does not keep them visible.
        if (TextUtils.equals(itemType, "6")) {
            viewHolder.tv_subscribe.setVisibility(View.VISIBLE);
            viewHolder.iv_sub.setVisibility(View.VISIBLE);
            //订阅状态
            setSubscribeType(movieBean, viewHolder.tv_subscribe, viewHolder.iv_sub);
            viewHolder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //订阅
                    saveTrailer(movieBean, viewHolder.tv_subscribe, viewHolder.iv_sub);
                }
            });
        } else {
            viewHolder.tv_subscribe.setVisibility(View.GONE);
            viewHolder.iv_sub.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Holds the card's child views, and sizes the cover container once, at creation time.
     */
    private class SearHolder extends RecyclerView.ViewHolder {
        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_stars_num, tv_title, tv_new_and_ss;
        LinearLayout ly_bgview, ly_mengceng;
        TextView tv_subscribe;
        ImageView iv_sub;

        public SearHolder(View itemView) {
            super(itemView);

            ly_search = itemView.findViewById(R.id.ly_search);
            rl_all_view = itemView.findViewById(R.id.rl_all_view);
            iv_item = itemView.findViewById(R.id.iv_item);

            tv_stars_num = itemView.findViewById(R.id.tv_stars_num);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_new_and_ss = itemView.findViewById(R.id.tv_new_and_ss);

            ly_bgview = itemView.findViewById(R.id.ly_bgview);
            ly_mengceng = itemView.findViewById(R.id.ly_mengceng);
            tv_subscribe = itemView.findViewById(R.id.tv_subscribe);
            iv_sub = itemView.findViewById(R.id.iv_sub);
            //按屏幕宽度计算封面尺寸
            int itemWidth = (screenWidth - 160) / 3;

            int itemHeight = itemWidth * 268 / 182;
            // A 720-pixel screen uses a smaller margin of 140. There, itemWidth is 580/3=193 and
            // itemHeight is 193*268/182=284.
            if (screenWidth == 720) {
                itemWidth = (screenWidth - 140) / 3;
                itemHeight = itemWidth * 268 / 182;
            }


            ViewGroup.LayoutParams params = rl_all_view.getLayoutParams();
            if (screenWidth == 720) {
                // The container width comes from the height, not from itemWidth. For 720 it is
                // 284*90/115=222, and for 1080 it is 450*87/115=340.
                params.width = itemHeight * 90 / 115;
            } else {
                params.width = itemHeight * 87 / 115;
            }

            params.height = itemHeight;

            rl_all_view.setLayoutParams(params);
        }
    }

    /**
     * Builds a trailer record from the entry with videofrom 0, hands it to MovieUtils, and then
     * redraws the subscribe control from the stored state.
     */
    private void saveTrailer(FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movieBean, TextView subscribeView, ImageView imageView) {
        try {
            MovieTrailerBean bean = new MovieTrailerBean();
            bean.videofrom = 0;
            bean.movieId = movieBean.getId();
            bean.postUrl = movieBean.getCover();
            bean.title = movieBean.getTitle();
            MovieUtils.getInstance().saveTrailerData(bean);
            // The red-dot preference is set and "DOWN_POINT" is posted only if the save is
            // confirmed by reading it back from MovieUtils.
            if (MovieUtils.getInstance().isSaveTrailerBean(bean.movieId)) {//订阅成功小红点出现
                SharedPreferencesUtil.setBoolean(UiUtils.getContext(), "TV_DOWN_SAVE_RED_DOT", true);
                RxBus.getInstance().post("DOWN_POINT");
            }
            setSubscribeType(movieBean, subscribeView, imageView);
        } catch (Exception e) {

        }


    }

    /**
     * The state is read back from MovieUtils each time rather than cached, so the control matches
     * the store on every bind. One analytics event, 12 for subscribed and 13 otherwise, fires on
     * each call, including each bind.
     */
    private void setSubscribeType(FeatureMovieBean.DataBeanX.DataBean.Movies20Bean dataBean, TextView subscribeView, ImageView imageView) {
        //订阅状态
        boolean isSubscribe = MovieUtils.getInstance().isSaveTrailerBean(dataBean.getId());
        // The selected state lets the view's drawable or colour selectors follow the subscription
        // together with the text and icon set below.
        subscribeView.setSelected(isSubscribe);
        if (isSubscribe) {//已订阅
            PointEvent.home_movies_cl(12, "", "", "", "", 3, "", "", dataBean.getId(), dataBean.getStar_name());
            subscribeView.setText(UiUtils.getString(R.string.prodcat_sub_success));
            subscribeView.setTextColor(UiUtils.getColor(R.color.grey));
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.d19admirer_openwork));
        } else {
            PointEvent.home_movies_cl(13, "", "", "", "", 3, "", "", dataBean.getId(), dataBean.getStar_name());
            subscribeView.setText(UiUtils.getString(R.string.prodcat_sub_success1));//订阅
            subscribeView.setTextColor(UiUtils.getColor(R.color.whiteText));
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.c2welcomed_remind));
        }
    }
}
