/*
 * Feeds a horizontal strip of cast tiles. Each tile shows a Movies20Bean's star name and cover,
 * and a tap opens the artist page through UIHelper with that bean's id, name and cover. The caller
 * fills the strip with setDatas and must notify afterwards, since setDatas does not. The movie id
 * and title passed to the constructor are not kept.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The trailer page's horizontal cast strip (of the movie mId, title): each tile shows one cast
 * member's picture and name, and opens that artist's page.
 */
public class MTrailerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy of the tiles, filled by setDatas; the caller's list is not held.
     */
    private final List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas = new ArrayList<>();
    private final Activity context;
    /**
     * Created on the first onCreateViewHolder from the activity and reused after that.
     */
    private LayoutInflater inflater;

    public MTrailerAdapter(Activity context, String mId, String title) {
        this.context = context;
    }

    /** Replaces the tiles without notifying. */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> list) {
        // A null list throws at addAll after the clear has already emptied the strip.
        datas.clear();
        datas.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return new CastHolder(inflater.inflate(R.layout.item_m_trailer_cast, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CastHolder castHolder = (CastHolder) holder;
        FeatureMovieBean.DataBeanX.DataBean.Movies20Bean bean = datas.get(position);
        castHolder.tv_title.setText(bean.getStar_name());
        // The image loads through UiUtils' context rather than the activity, with the mipmap
        // passed as its default.
        GlideUtil.setImageDefault(UiUtils.getContext(), castHolder.iv_item, bean.getCover(), R.mipmap.w9playable_logged);
        castHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean captured at bind time is used, so a tap opens the artist this holder
                // showed last.
                UIHelper.gotMovieArtistActivity(context, bean.getId(), bean.getStar_name(), bean.getCover());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private static class CastHolder extends RecyclerView.ViewHolder {
        ImageView iv_item;
        TextView tv_title;

        CastHolder(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
