/*
 * Binds each DownVideoBean to an edit_check_item row with its name, progress percent and a check
 * image chosen by the bean's isSelect flag, and the whole row is the tap target. The adapter only
 * reads isSelect, so changing a mark needs the flag changed in the bean and the row bound again.
 * DownloadFileEditEndAdapter reuses all of this unchanged.
 */
package com.galbefen.vozee.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.DownVideoBean;

import java.util.List;

/**
 * Downloads in edit mode: each row with its selected mark and its progress; a tap on the row
 * (ll_root) is reported.
 */
public class DownloadFileEditTaskAdapter extends RecyclerView.Adapter<DownloadFileEditTaskAdapter.Holder> {

    public interface ViewItemClickListener {
        void onItemViewClickListener(View view, int position);
    }

    private final Context context;
    private final List<DownVideoBean> datas;
    private final ViewItemClickListener listener;

    public DownloadFileEditTaskAdapter(Context context, List<DownVideoBean> datas, ViewItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.edit_check_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DownVideoBean bean = datas.get(position);
        holder.name.setText(bean.fileName);
        // Unlike DownloadFileAdapter, the percent is shown whatever the status, so a finished
        // download shows its stored progress.
        holder.status.setText(bean.progress + "%");
        // z25cheeks_infinite marks a selected row and x20welcomed_shrink an unselected one. The
        // image is set on every bind because a recycled view keeps the previous row's image.
        holder.check.setImageResource(bean.isSelect ? R.drawable.z25cheeks_infinite : R.drawable.x20welcomed_shrink);
        // The position is read when the row is tapped, so it is the row's current index, or
        // NO_POSITION (-1) during removal.
        holder.itemView.setOnClickListener(v -> listener.onItemViewClickListener(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            status = itemView.findViewById(R.id.tv_status);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
