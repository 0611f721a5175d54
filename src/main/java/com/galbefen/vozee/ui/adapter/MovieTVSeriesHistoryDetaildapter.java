/*
 * Lists watch-history entries as cards that either open the player or, in selection mode, toggle a
 * per-entry isSelect flag. setSelectType switches the mode, and binding shows or hides the
 * selection overlay and picks the mark from each bean's isSelect. A tap in selection mode flips
 * that flag on the bean and redraws only that row. getDatas hands back the live list, so the owner
 * can read which beans are marked, and the click callback tells the owner after every tap which
 * mode was active.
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
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieTVSeriesHistoryDetaildapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list filled by setDatas; the beans in it are the caller's own objects, so
     * toggling isSelect here changes them for the caller as well.
     */
    private List<MovieTVSeriesHistoryBean> datas = new ArrayList<>();
    private Activity context;
    private final int screenWidth;
    private LayoutInflater inflater;
    private boolean isSelectType;

    public MovieTVSeriesHistoryDetaildapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * data must not be null, since addAll would throw; nothing is notified here.
     */
    public void setDatas(List<MovieTVSeriesHistoryBean> data) {
        this.datas.clear();
        this.datas.addAll(data);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it alter what the
     * adapter shows once it is notified.
     */
    public List<MovieTVSeriesHistoryBean> getDatas() {
        return datas;
    }

    /**
     * Only stores the flag; rows already on screen keep their overlay until they are rebound, so
     * the caller must notify the adapter after switching.
     */
    public void setSelectType(boolean flag) {
        isSelectType = flag;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.q13longest_keywords, parent, false);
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

        GlideUtil.setImageDefault(UiUtils.getContext(),holder.iv_item,movieHistoryBean.postUrl, R.mipmap.w9playable_logged);

        // Hidden on every bind, so recycled cards never show this overlay.
        holder.ly_mengceng.setVisibility(View.GONE);

        // The selection overlay follows the adapter-wide mode, while the mark inside it follows
        // each bean.
        if (isSelectType) {
            holder.rl_select_view.setVisibility(View.VISIBLE);
        } else {
            holder.rl_select_view.setVisibility(View.GONE);
        }

        // v11query_durations is shown for a selected bean and h10honore_frames otherwise; the
        // drawable is set on every bind so a recycled card does not keep the previous mark.
        if (movieHistoryBean.isSelect) {
            holder.iv_select.setImageDrawable(context.getResources().getDrawable(R.drawable.v11query_durations));
        } else {
            holder.iv_select.setImageDrawable(context.getResources().getDrawable(R.drawable.h10honore_frames));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelectType) {
                    // Flips the flag on the bean and redraws just this row through
                    // notifyItemChanged, using the position captured at bind time.
                    movieHistoryBean.isSelect = !movieHistoryBean.isSelect;

                    notifyItemChanged(position);
                } else {
                    // As in the history strip, videofrom 0 opens the movie player, 2 is passed with
                    // the value 3 and everything else with 2; this screen passes 6 where the strip
                    // passes 5.
                    if (movieHistoryBean.videofrom == 0) {
                        UIHelper.gotoPlayerMovieActivity(context, movieHistoryBean.movieId, movieHistoryBean.title, 1, 6, "", "");
                    } else if (movieHistoryBean.videofrom == 2){
                        UIHelper.gotoPlayerMovieTVSeriesActivity(context,movieHistoryBean.movieId, 6,movieHistoryBean.videofrom,movieHistoryBean.title,3,"","");
                    } else {
                        UIHelper.gotoPlayerMovieTVSeriesActivity(context,movieHistoryBean.movieId, 6,movieHistoryBean.videofrom,movieHistoryBean.title,2,"","");
                    }
                }


                // Runs after both branches, so the owner hears about every tap and gets the mode
                // active at that moment.
                if (callback != null) {
                    callback.callBack(isSelectType);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Called with the selection mode that was in force when a card was tapped.
     */
    public interface OnClickItemCallBack {
        void callBack(boolean isSelect);
    }

    /**
     * While null, taps still toggle the mark or open the player, but no owner is told.
     */
    private OnClickItemCallBack callback;

    public void setClickCallBack(OnClickItemCallBack callback) {
        this.callback = callback;
    }


    private class SearHolder extends RecyclerView.ViewHolder {

        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_stars_num;
        TextView tv_title;
        View ly_mengceng;
        LinearLayout ly_bgview;

        RelativeLayout rl_select_view;
        ImageView iv_select;

        public SearHolder(View itemView) {
            super(itemView);
            ly_search = itemView.findViewById(R.id.ly_search);
            rl_all_view = (RelativeLayout) itemView.findViewById(R.id.rl_all_view);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_stars_num = (TextView) itemView.findViewById(R.id.tv_stars_num);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ly_mengceng = itemView.findViewById(R.id.ly_mengceng);
            ly_bgview = (LinearLayout) itemView.findViewById(R.id.ly_bgview);

            rl_select_view = (RelativeLayout) itemView.findViewById(R.id.rl_select_view);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);

            // three columns across the screen, minus the horizontal margins
            int targetWidth = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams params = rl_all_view.getLayoutParams();
            params.width = targetWidth;
            // A screen width of 1080 gives (1080 - 64) / 3 = 338 for the width and 338 * 268 / 182
            // = 497 for the height; the multiply comes before the divide to limit rounding loss.
            params.height = targetWidth * 268 / 182;
            rl_all_view.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = ly_bgview.getLayoutParams();
            // The caption spans the card's width and takes only the height its text needs.
            params1.width = targetWidth;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(params1);

        }
    }

}
