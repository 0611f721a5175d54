/*
 * Binds recommended playlist cards, each showing the playlist name, tag, play count and cover.
 * BaseAdapter inflates the card layout and calls convert for each item. Tapping the tag logs an
 * event and opens that tag's detail screen. Tapping the card root is passed to the listener set
 * with setListener, if there is one.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.RecomdBean;
import com.galbefen.vozee.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.galbefen.vozee.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;

import java.util.List;

public class RecommendAdapter extends BaseAdapter<RecomdBean.RecommendPlaylistBean> {

    /**
     * Null until setListener is called. While it is null, card taps do nothing.
     */
    private OnItemClickListener<RecomdBean.RecommendPlaylistBean> listener;

    public RecommendAdapter(Context context, List<RecomdBean.RecommendPlaylistBean> dataList) {
        super(context, R.layout.r19verbose_evenings, dataList);

    }
    @Override
    public void convert(ViewHolder holder, RecomdBean.RecommendPlaylistBean item, int position) {
        holder.setText(R.id.home_title, item.getName());
        holder.setText(R.id.tv_tag, item.getTag());
        holder.setText(R.id.tv_play_count, item.getPlay_cnts());
        GlideUtil.setImage(context,(ImageView) holder.getView(R.id.home_img) ,item.getCover());
        holder.getView(R.id.tv_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playlist id is turned into a string for the event by appending "".
                PointEvent.youngtunes_list_cl(1,4,item.getId()+"");
                UIHelper.gotoTagDetail(context, item.getTag(), item.getTag_id());
            }
        });

        holder.setOnclickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Passes the position captured when convert ran, not a fresh layout position
                    // at tap time.
                    listener.onItemClick(position, item, v);
                }
            }
        });
    }

    public void setListener(OnItemClickListener<RecomdBean.RecommendPlaylistBean> listener) {
        this.listener = listener;
    }
}
