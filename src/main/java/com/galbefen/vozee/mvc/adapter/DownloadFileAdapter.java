/*
 * Binds each DownVideoBean of the shared list to a download_file_item row showing the file name
 * and the progress in percent. The status is left blank once the download is done. The three tap
 * areas share one listener, which gets the tapped view, so the caller can tell them apart by id,
 * along with the row's current adapter position.
 */
package com.galbefen.vozee.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.downservice.DownloadFileService;

import java.util.List;

/**
 * Downloaded videos: name and progress; taps on the row (v_child_normal), its more icon
 * (rl_cb_ctn) and its delete icon (rl_cb_ctn_delete) are reported.
 */
public class DownloadFileAdapter extends RecyclerView.Adapter<DownloadFileAdapter.Holder> {

    public interface ViewItemClickListener {
        void onItemViewClickListener(View view, int position);
    }

    private final Context context;
    private final List<DownVideoBean> datas;
    private final ViewItemClickListener listener;

    public DownloadFileAdapter(Context context, List<DownVideoBean> datas, ViewItemClickListener listener) {
        this.context = context;
        // The list is held, not copied, so the caller's changes show once it notifies the adapter.
        this.datas = datas;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.download_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DownVideoBean bean = datas.get(position);
        holder.name.setText(bean.fileName);
        // For example, progress 42 with any status but DownloadFileService.STATUS_DONE shows
        // "42%", while a finished download shows an empty status.
        holder.status.setText(bean.downStatus == DownloadFileService.STATUS_DONE ? "" : bean.progress + "%");
        // The position is read at tap time rather than captured, so a row shifted by inserts or
        // removals reports its current index. While the row is being removed it can be NO_POSITION
        // (-1).
        View.OnClickListener click = v -> listener.onItemViewClickListener(v, holder.getAdapterPosition());
        // The listeners are set on every bind, which replaces those left from the recycled view's
        // previous row.
        holder.itemView.findViewById(R.id.v_child_normal).setOnClickListener(click);
        holder.itemView.findViewById(R.id.rl_cb_ctn).setOnClickListener(click);
        holder.itemView.findViewById(R.id.rl_cb_ctn_delete).setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
