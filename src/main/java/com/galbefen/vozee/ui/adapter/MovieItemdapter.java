/*
 * Shows a list of movie poster tiles, each with a title, a rating badge and a cover image, and
 * opens the movie player when a tile is tapped. Callers pass the list to setDatas, which copies it
 * into the adapter's own list. RecyclerView then creates holders that size their poster from the
 * screen width. Binding fills each holder from the entry at its position, and every position uses
 * the same holder kind and layout.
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
import com.galbefen.vozee.data.bean.MovieHomeBean;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieItemdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Adapter-owned copy of the entries. It is never reassigned, so setDatas only swaps its
     * contents.
     */
    private List<MovieHomeBean.MovieHomeBean2> datas = new ArrayList<>();
    private Activity context;
    private final int screenWidth;
    private int pageType;

    public MovieItemdapter(Activity context) {
        this.context = context;
        // Read once here; every holder created later sizes its tile from this value.
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * A null list is ignored and keeps the current entries. No change notification is sent, so the
     * caller has to trigger the redraw after this call.
     */
    public void setDatas(List<MovieHomeBean.MovieHomeBean2> datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default, so every position reports the same type and one holder kind serves
        // all rows.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on the first holder creation and reused for every later one.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.j24unit_showing, parent, false);
        return new SearHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {
        MovieHomeBean.MovieHomeBean2 movieHomeBean = this.datas.get(position);
        // Reset to visible first because holders are recycled; a row bound earlier with an empty
        // rate would otherwise leave the badge hidden here.
        holder.ly_mengceng.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(movieHomeBean.rate)) {
            holder.ly_mengceng.setVisibility(View.GONE);
        } else if (movieHomeBean.rate.length() == 1) {
            movieHomeBean.rate += ".0";
        }
        holder.tv_stars_num.setText(movieHomeBean.rate);
        holder.tv_title.setText(movieHomeBean.title);
        GlideUtil.setImageDefault(UiUtils.getContext(), holder.iv_item, movieHomeBean.cover, R.mipmap.w9playable_logged);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointEvent.home_movies_cl(1, movieHomeBean.id, movieHomeBean.title, "", "", 1);
                UIHelper.gotoPlayerMovieActivity(context, movieHomeBean.id, movieHomeBean.title, 1, 1, "", "");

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
        TextView tv_stars_num;
        TextView tv_title;
        LinearLayout ly_bgview, ly_mengceng;

        public SearHolder(View view) {
            super(view);
            ly_search = view.findViewById(R.id.ly_search);
            rl_all_view = view.findViewById(R.id.rl_all_view);
            iv_item = view.findViewById(R.id.iv_item);
            tv_stars_num = view.findViewById(R.id.tv_stars_num);
            tv_title = view.findViewById(R.id.tv_title);
            ly_bgview = view.findViewById(R.id.ly_bgview);
            ly_mengceng = view.findViewById(R.id.ly_mengceng);
            // Three tiles share the screen after 64 pixels of spacing. For a 1080-wide screen,
            // (1080 - 64) / 3 = 338, and the height is 338 * 268 / 182 = 497, which keeps a
            // 182:268 poster shape with integer division rounding down.
            int width = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams params = rl_all_view.getLayoutParams();
            params.width = width;
            params.height = (width * 268) / 182;
            rl_all_view.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = ly_bgview.getLayoutParams();
            params1.width = width;
            params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(params1);

        }
    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View view) {
            super(view);

        }
    }


}
