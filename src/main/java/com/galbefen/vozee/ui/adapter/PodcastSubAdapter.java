/*
 * Feeds a list view with one row per saved podcast show. Each row's name and author text views are
 * filled from the list given at construction.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.PodcastSubList;

import java.util.List;

/**
 * The saved podcast shows: name and author of each.
 */
public class PodcastSubAdapter extends BaseAdapter {
    private final Context context;
    private final List<PodcastSubList> list;

    public PodcastSubAdapter(Context context, List<PodcastSubList> list) {
        this.context = context;
        // The list is held as given, not copied, so changes to it appear after
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an id identifies a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its two texts are rewritten. A new row is
        // inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_podcast_sub, parent, false);
        }
        PodcastSubList item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tv_auth)).setText(item.authorname);
        return convertView;
    }
}
