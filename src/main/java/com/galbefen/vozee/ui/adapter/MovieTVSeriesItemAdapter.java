/*
 * Shows series items as fixed-size tiles. The caller hands in a list through setDatas, which
 * refills the adapter's own copy, and each bound tile shows the cover, the title and a rate
 * overlay. A tap logs a click event and opens the series player page for that item's id. Each
 * holder fixes its tile size once, from the screen width read in the constructor.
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
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-column grid of series tiles in the TV series tab; a tap opens the series page.
 */
public class MovieTVSeriesItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list, refilled in place by setDatas, so the adapter keeps no reference to
     * the caller's list.
     */
    private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas = new ArrayList<>();
    private Activity context;
    private final int screenWidth;
    private LayoutInflater inflater;

    public MovieTVSeriesItemAdapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * A null list leaves the current items as they are. Neither case notifies the RecyclerView, so
     * the caller must call a notify method afterwards.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> data) {
        if (data != null) {
            this.datas.clear();
            this.datas.addAll(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is made on the first holder and reused for all later ones.
        if (inflater == null) inflater = LayoutInflater.from(context);
        return new SearHolder(inflater.inflate(R.layout.j24unit_showing, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SearHolder holder = (SearHolder) viewHolder;
        FeatureMovieBean.DataBeanX.DataBean.Movies20Bean bean = datas.get(position);
        // The rate overlay is hidden when the rate is null or empty, so a tile without a rate
        // shows only its cover and title.
        holder.ly_mengceng.setVisibility(TextUtils.isEmpty(bean.getRate()) ? View.GONE : View.VISIBLE);
        holder.tv_stars_num.setText(bean.getRate());
        holder.tv_title.setText(bean.getTitle());
        GlideUtil.setImageDefault(UiUtils.getContext(), holder.iv_item, bean.getCover(), R.mipmap.w9playable_logged);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the other series tiles, "tt_mflx" opens with videofrom 2 and 3, else 1 and 2.
                boolean mflx = TextUtils.equals(bean.getM_type(), "tt_mflx");
                PointEvent.home_movies_cl(1, bean.getId(), bean.getTitle(), "", "", 2);
                UIHelper.gotoPlayerMovieTVSeriesActivity(context, bean.getId(), 1, mflx ? 2 : 1, bean.getTitle(), mflx ? 3 : 2, "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner, non-static class, so its constructor can read the adapter's screenWidth.
     */
    private class SearHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_stars_num;
        TextView tv_title;
        LinearLayout ly_bgview, ly_mengceng;

        public SearHolder(View view) {
            super(view);
            rl_all_view = view.findViewById(R.id.rl_all_view);
            iv_item = view.findViewById(R.id.iv_item);
            tv_stars_num = view.findViewById(R.id.tv_stars_num);
            tv_title = view.findViewById(R.id.tv_title);
            ly_bgview = view.findViewById(R.id.ly_bgview);
            ly_mengceng = view.findViewById(R.id.ly_mengceng);
            // Three tiles share the screen width less 64 px of gaps, rounded down. For example,
            // 1080 px gives (1080 - 64) / 3 = 338.
            int width = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams params = rl_all_view.getLayoutParams();
            params.width = width;
            // The height keeps a 182:268 ratio using integer math: 338 * 268 / 182 = 497.
            params.height = (width * 268) / 182;
            rl_all_view.setLayoutParams(params);
            // The caption area takes the tile's width and grows with its text.
            ViewGroup.LayoutParams params1 = ly_bgview.getLayoutParams();
            params1.width = width;
            params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(params1);
        }
    }
}
