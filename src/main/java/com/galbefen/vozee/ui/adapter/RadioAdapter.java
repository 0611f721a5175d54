/*
 * Builds the radio home as a vertical list of sections, each holding its own nested RecyclerView.
 * getItemViewType sorts sections into two view types by their type field. onCreateViewHolder gives
 * each nested list a matching three-column grid or one-column list. onBindViewHolder fills it with
 * a new child adapter built from the section's genres_data or info, and passes on the section's
 * title and type.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.RadioTalkBean;

import java.util.List;

/**
 * The sections of the radio home, each a title over its content: a grid of tiles for genres (type
 * 2) and topics (type 3), a list of stations for the others.
 */
public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.SectionHolder> {
    private static final int TYPE_STATIONS = 0;
    private static final int TYPE_GRID = 1;

    private final Activity activity;
    private List<RadioTalkBean> datas;

    public RadioAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list as it is and does not notify; getItemCount reads it at each layout.
     */
    public void setDatas(List<RadioTalkBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 2 and 3 map to the grid. Any other value, for example 1, gets the station list.
        int type = datas.get(position).type;
        return type == 2 || type == 3 ? TYPE_GRID : TYPE_STATIONS;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.radio_section_item, parent, false);
        SectionHolder holder = new SectionHolder(view);
        // The layout manager is set once per holder. This is enough because holders are reused
        // only for positions of the same view type.
        holder.rcyv.setLayoutManager(viewType == TYPE_GRID ? new GridLayoutManager(activity, 3) : new LinearLayoutManager(activity));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        RadioTalkBean bean = datas.get(position);
        holder.tv_title.setText(bean.title);
        // A new child adapter is made on each bind, so a recycled holder never keeps the previous
        // section's items.
        if (getItemViewType(position) == TYPE_GRID) {
            RadioItemGridTopicAdapter adapter = new RadioItemGridTopicAdapter(activity);
            adapter.setData(bean.genres_data);
            adapter.setTitle(bean.title);
            adapter.setTypePage(bean.type);
            holder.rcyv.setAdapter(adapter);
        } else {
            RadioMoreAdapter adapter = new RadioMoreAdapter(activity);
            adapter.setData(bean.info);
            adapter.setTitle(bean.title);
            adapter.setTypePage(bean.type);
            holder.rcyv.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero sections until setDatas has been given a list.
        return datas == null ? 0 : datas.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView tv_title;
        final RecyclerView rcyv;

        SectionHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_section_title);
            rcyv = itemView.findViewById(R.id.rcyv_section);
        }
    }
}
