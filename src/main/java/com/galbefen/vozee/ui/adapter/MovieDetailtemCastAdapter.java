/*
 * Binds a horizontal row of Movies20Bean tiles, used for cast members and for movies alike. Each
 * tile shows a name and a cover image. setDatas copies the list and redraws it. A tap hands the
 * tapped bean to the OnCastClickListener, so the owner decides what opens; MoviePlayDetailAdapter
 * builds one of these for each list row.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tiles (cast members, or movies): picture and name; a tap goes to the listener.
 */
public class MovieDetailtemCastAdapter extends RecyclerView.Adapter<MovieDetailtemCastAdapter.Holder> {

    private final Context context;
    /**
     * The adapter's own copy, so later changes to the caller's list do not reach the row.
     */
    private final List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas = new ArrayList<>();
    private OnCastClickListener onCastClickListener;

    public MovieDetailtemCastAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> list) {
        datas.clear();
        // A null list leaves the row empty instead of failing.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnCastClickListener(OnCastClickListener onCastClickListener) {
        this.onCastClickListener = onCastClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_movie_cast, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FeatureMovieBean.DataBeanX.DataBean.Movies20Bean bean = datas.get(position);
        // A non-null star_name is shown, even when it is empty; only a null one falls back to the
        // title. For example, a bean with only a title shows that title.
        holder.name.setText(bean.getStar_name() != null ? bean.getStar_name() : bean.getTitle());
        GlideUtil.setImage(context, holder.cover, bean.getCover());
        holder.itemView.setOnClickListener(v -> {
            // Without a listener a tap does nothing. The listener is read at tap time, so setting
            // it after binding still takes effect.
            if (onCastClickListener != null) {
                onCastClickListener.onCastClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cast_cover);
            name = itemView.findViewById(R.id.tv_cast_name);
        }
    }

    public interface OnCastClickListener {
        void onCastClick(FeatureMovieBean.DataBeanX.DataBean.Movies20Bean item);
    }
}
