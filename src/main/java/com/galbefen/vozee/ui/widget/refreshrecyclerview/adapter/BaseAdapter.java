/*
 * Binds a list to a RecyclerView with one row layout: onCreateViewHolder inflates layoutId into a
 * ViewHolder, and onBindViewHolder hands that holder, the item at the position and the position to
 * the subclass's convert.
 */
package com.galbefen.vozee.ui.widget.refreshrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill each row in convert.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected int layoutId;
    protected List<T> datas;

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        // The list is kept by reference, not copied, so changes the caller makes to it show in the
        // rows once the adapter is notified.
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the row take the parent's layout params without being attached, since
        // RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }
}
