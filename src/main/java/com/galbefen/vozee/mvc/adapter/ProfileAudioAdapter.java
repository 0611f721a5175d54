/*
 * Binds each MydlInfoItemBean to a profile_audio_item row with its title and artist. The
 * iv_had_down mark is shown when the song's ytbid is among the ids set through setHadDownData.
 * Only the more icon reports taps, with the tapped view and the row's current position. Setting
 * new ids redraws nothing by itself, so the marks change only when rows are next bound.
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
import com.galbefen.vozee.mvc.model.MydlInfoItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the cloud list: title, artist, a mark on the ones downloaded, and the more icon.
 */
public class ProfileAudioAdapter extends RecyclerView.Adapter<ProfileAudioAdapter.Holder> {

    public interface ViewItemClickListener {
        void onViewClickListener(View v, int position);
    }

    private final Context context;
    private final List<MydlInfoItemBean> datas;
    private final ViewItemClickListener listener;
    /**
     * It starts empty, so no row is marked before the first setHadDownData. Each set swaps in a
     * whole new list rather than editing this one, and volatile makes the swap visible to the
     * thread that binds, which then reads either the old list or the new one.
     */
    private volatile List<String> hadDownIds = new ArrayList<>();

    public ProfileAudioAdapter(Context context, List<MydlInfoItemBean> datas, ViewItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    /** The song ids that are downloaded. */
    public void setHadDownData(List<String> ids) {
        // The ids are copied, so later changes to the caller's list have no effect here. A null
        // list throws NullPointerException.
        hadDownIds = new ArrayList<>(ids);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.profile_audio_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MydlInfoItemBean bean = datas.get(position);
        holder.title.setText(bean.title);
        holder.artist.setText(bean.artist);
        // contains scans the whole list, so each bind makes one pass over the ids. A song whose
        // ytbid is null is marked only if the id list holds null.
        holder.hadDown.setVisibility(hadDownIds.contains(bean.ytbid) ? View.VISIBLE : View.GONE);
        holder.more.setOnClickListener(v -> listener.onViewClickListener(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;
        final View hadDown;
        final View more;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            artist = itemView.findViewById(R.id.tv_artist);
            hadDown = itemView.findViewById(R.id.iv_had_down);
            more = itemView.findViewById(R.id.iv_more_icon);
        }
    }
}
