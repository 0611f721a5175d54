/*
 * Binds playlist entries from a MoodsBean into list rows through BaseAdapter, which calls convert
 * once per row with that row's bean and position. Each bind fills the title, tag and play-count
 * text and loads the cover image. It then attaches two click handlers: tapping the tag logs an
 * event and opens a tag-detail screen, while tapping the whole row is passed to the optional
 * listener given to setListener.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MoodsBean;
import com.galbefen.vozee.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.galbefen.vozee.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;

import java.util.List;

public class MoodsAdapter extends BaseAdapter<MoodsBean.MoodsPlaylistBean> {
    private OnItemClickListener<MoodsBean.MoodsPlaylistBean> listener;

    public MoodsAdapter(Context context, List<MoodsBean.MoodsPlaylistBean> datas) {
        super(context, R.layout.r19verbose_evenings, datas);
    }

    @Override
    public void convert(ViewHolder holder, MoodsBean.MoodsPlaylistBean moodsPlaylistBean, int position) {
        // Appending an empty string turns whatever getPlay_cnts returns into the text shown in the
        // play-count view.
        holder.setText(R.id.home_title, moodsPlaylistBean.getName()).setText(R.id.tv_tag, moodsPlaylistBean.getTag()).setText(R.id.tv_play_count, moodsPlaylistBean.getPlay_cnts() + "");
        ImageView view = (ImageView) holder.getView(R.id.home_img);
        GlideUtil.setImage(context, view, moodsPlaylistBean.getCover());
        holder.getView(R.id.tv_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PointEvent.youngtunes_list_cl(2, 4, moodsPlaylistBean.getId() + "");
                UIHelper.gotoTagDetail(context, moodsPlaylistBean.getTag(), moodsPlaylistBean.getTag_id() + "");
            }
        });
        holder.setOnclickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the click happens, so a listener set after
                // binding still gets clicks; with none set, a row tap does nothing.
                if (listener != null) {
                    listener.onItemClick(position, moodsPlaylistBean, view);
                }
            }
        });
    }

    public void setListener(OnItemClickListener<MoodsBean.MoodsPlaylistBean> listener) {
        this.listener = listener;
    }
}
