/*
 * Shows a grid of titles linked to one artist and starts the movie or series player when a card is
 * tapped. Each card has a cover, a title, a rating overlay and an optional new/season label. The
 * artist id and name given to the constructor are used only in the click event. setDatas fills the
 * adapter's own list. Holders are reused for other positions, so each bind resets every view it
 * may hide. Each holder fixes its card size once, from the screen width read at construction.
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
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieArtistdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas = new ArrayList<>();
    private Activity context;
    private final int screenWidth;
    /**
     * The artist id and name, sent with each click event.
     */
    private final String start_id;
    private final String start_name;

    public MovieArtistdapter(Activity activity,String start_id,String start_name) {
        this.context = activity;
        screenWidth = DevicesUtils.getScreenWidth(activity);
        this.start_id = start_id;
        this.start_name = start_name;
    }

    /**
     * A null list keeps the current items. No notify call is made here, so the caller refreshes
     * the list.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datasList) {
        if (datasList != null) {
            datas.clear();
            datas.addAll(datasList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base adapter, so all items share one view type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (inflater == null)  inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.t24indicator_original, viewGroup, false);
        return new SearHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) viewHolder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder viewHolder, int position) {
        final FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movieHomeBean2 = datas.get(position);
        // These views are set visible on each bind, because a recycled holder may still have GONE
        // from an earlier item.
        viewHolder.tv_stars_num.setVisibility(View.VISIBLE);
        viewHolder.iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.ly_mengceng.setVisibility(View.VISIBLE);
        // The rating overlay stays only when a rate exists. A one-character rate gets ".0"
        // appended, so "8" shows as "8.0". The bean itself is changed, so a rebind sees length 3
        // and does not append again.
        if (TextUtils.isEmpty(movieHomeBean2.getRate())) {
            viewHolder.ly_mengceng.setVisibility(View.GONE);
        } else if (movieHomeBean2.getRate().length() == 1) {
            movieHomeBean2.setRate(movieHomeBean2.getRate() +".0");
        }
        // An empty new_flag shows ss_eps alone, in plain text with the default colours. Otherwise
        // the news label is put in front, as label · ss_eps, in bold red text on a coloured
        // background.
        if(TextUtils.isEmpty(movieHomeBean2.getNew_flag())){
            viewHolder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.un_background_color));
            viewHolder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.youtobe_guide_bg));
            viewHolder.tv_new_and_ss.setText(movieHomeBean2.getSs_eps());
            viewHolder.tv_new_and_ss.setTypeface(Typeface.DEFAULT);
        }else{
            viewHolder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.color_E6FBEB2A));
            viewHolder.tv_new_and_ss.setText(context.getResources().getText(R.string.news_tab) + " · " + movieHomeBean2.getSs_eps());
            viewHolder.tv_new_and_ss.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // At most one of the two shows. When ss_eps is present, the label shows and the rating
        // overlay is hidden. When ss_eps is empty, the label is hidden, whatever styling was set
        // above.
        if(TextUtils.isEmpty(movieHomeBean2.getSs_eps())){
            viewHolder.tv_new_and_ss.setVisibility(View.GONE);
        }else{
            viewHolder.ly_mengceng.setVisibility(View.GONE);
            viewHolder.tv_new_and_ss.setVisibility(View.VISIBLE);
        }
        // Set after the normalisation above, so a one-character rate appears with its ".0".
        viewHolder.tv_stars_num.setText(movieHomeBean2.getRate());
        viewHolder.tv_title.setText(movieHomeBean2.getTitle());
        GlideUtil.setImageDefault(UiUtils.getContext(), viewHolder.iv_item, movieHomeBean2.getCover(),
                R.mipmap.w9playable_logged);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_type picks the target. "myfx" or "m_123" opens the movie player, with 1 as the
                // event's last argument. "tt_mflx" opens the series player, with 2. Any other
                // m_type does nothing on tap.
                if (TextUtils.equals(movieHomeBean2.getM_type(), "myfx")||TextUtils.equals(movieHomeBean2.getM_type(), "m_123")) { //movie
                    PointEvent.actor_cl(1,movieHomeBean2.getId(),movieHomeBean2.getTitle(),start_id,start_name,1);
                    UIHelper.gotoPlayerMovieActivity(context, movieHomeBean2.getId() + "", movieHomeBean2.getTitle(),
                            1, 14, "","");
                } else if (TextUtils.equals(movieHomeBean2.getM_type(), "tt_mflx")) { //TV series
                    PointEvent.actor_cl(1,movieHomeBean2.getId(),movieHomeBean2.getTitle(),start_id,start_name,2);
                    UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieHomeBean2.getId() + "",
                            14, 2, movieHomeBean2.getTitle(),3,"","");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class SearHolder extends RecyclerView.ViewHolder {
        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_new_and_ss;
        TextView tv_stars_num;
        TextView tv_title;
        LinearLayout ly_bgview;
        LinearLayout ly_mengceng;
        TextView tv_subscribe;

        public SearHolder(@NonNull View itemView) {
            super(itemView);
            ly_search = itemView.findViewById(R.id.ly_search);
            rl_all_view = (RelativeLayout) itemView.findViewById(R.id.rl_all_view);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_new_and_ss = (TextView) itemView.findViewById(R.id.tv_new_and_ss);
            tv_stars_num = (TextView) itemView.findViewById(R.id.tv_stars_num);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ly_bgview = (LinearLayout) itemView.findViewById(R.id.ly_bgview);
            ly_mengceng = (LinearLayout) itemView.findViewById(R.id.ly_mengceng);
            tv_subscribe = (TextView) itemView.findViewById(R.id.tv_subscribe);

            // Cards are (screenWidth − 64) / 3 wide and keep a 268:182 height-to-width ratio, in
            // integer math. A 1080 px screen gives cards of 338 × 497.
            int itemWidth = (screenWidth - 64) / 3;
            int itemHeight = itemWidth * 268 / 182;  //268(high):182(width)
            ViewGroup.LayoutParams layoutParams = rl_all_view.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            rl_all_view.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams_bg = ly_bgview.getLayoutParams();
            layoutParams_bg.width = itemWidth;
            layoutParams_bg.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(layoutParams_bg);
        }
    }
}
