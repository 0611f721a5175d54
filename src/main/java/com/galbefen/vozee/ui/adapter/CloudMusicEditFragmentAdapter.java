/*
 * Binds a list of MydlInfoItemBean rows for an edit screen. Each row shows its title and one of
 * two check drawables, chosen by the bean's isSelect flag. The adapter never changes isSelect
 * itself: a tap only reports the view and position to the listener, and a row's mark changes only
 * when the list's owner changes the flag and the row is rebound.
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
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;

import java.util.List;

/**
 * The cloud list in edit mode: each row with its selected mark; a tap is reported.
 */
public class CloudMusicEditFragmentAdapter extends RecyclerView.Adapter<CloudMusicEditFragmentAdapter.Holder> {

    public interface ViewItemClickListener {
        void onItemViewClickListener(View itemView, int position);
    }

    private final Context context;
    /**
     * This is the caller's list itself, so the row count and marks follow it on each rebind.
     */
    private final List<MydlInfoItemBean> datas;
    private final ViewItemClickListener listener;

    public CloudMusicEditFragmentAdapter(Context context, List<MydlInfoItemBean> datas, ViewItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        // The listener is called on every tap without a null check, so it must not be null.
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.edit_check_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MydlInfoItemBean bean = datas.get(position);
        holder.name.setText(bean.title);
        holder.check.setImageResource(bean.isSelect ? R.drawable.z25cheeks_infinite : R.drawable.x20welcomed_shrink);
        // getAdapterPosition is read at tap time, so the position is current even after moves. It
        // is NO_POSITION (-1) if the row was removed before the tap is handled.
        holder.itemView.setOnClickListener(v -> listener.onItemViewClickListener(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
