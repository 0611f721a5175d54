/*
 * Backs a ListView of operation rows built from SongOperateBean items. Each row shows the bean's
 * icon resource and its text with the suffix appended. A row view passed in as convertView is
 * reused, so only the first bind of each row inflates the layout.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.SongOperateBean;

import java.util.List;

/**
 * The rows of an operation menu: icon, then the text followed by its note.
 */
public class ListOpAdapter extends BaseAdapter {
    private final Context context;
    private final List<SongOperateBean> datas;

    public ListOpAdapter(Context context, List<SongOperateBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SongOperateBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so both findViewById lookups repeat on every bind, even for a reused
        // row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_op_item, parent, false);
        }
        SongOperateBean bean = datas.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_op_icon)).setImageResource(bean.getResId());
        ((TextView) convertView.findViewById(R.id.tv_op_text)).setText(bean.getText() + bean.getSuffix());
        return convertView;
    }
}
