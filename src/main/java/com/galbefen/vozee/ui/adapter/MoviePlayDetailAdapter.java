/*
 * Builds the list under the movie player: an optional header view at position 0, then one row per
 * MovieTabBean. Type 3 rows show a section title and, when moreTitle is not empty, a "more" link
 * that reports to OnTitleClickListener. Every other type shows a horizontal
 * MovieDetailtemCastAdapter over the bean's featureData: type 5 rows pass taps to the cast
 * listener, and the rest open the tapped movie in the player. offset() shifts every data index by
 * the header, so positions and counts agree whether or not a header is set.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The movie player's list below the video: the header view first, then one row per MovieTabBean
 * by its type: 3 a section title (with "see all" when it has a moreTitle), 0 the section's movies,
 * 5 the cast. A tapped movie opens in the player; a tapped cast member or "see all" goes to the
 * listeners.
 */
public class MoviePlayDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned only for the header position; bean rows return their own type.
     */
    private static final int TYPE_HEADER = -1;

    private final Context context;
    /**
     * Holds the caller's list itself, not a copy.
     */
    private List<MovieTabBean> datas = new ArrayList<>();
    private View headerView;
    private MovieDetailtemCastAdapter.OnCastClickListener onCastClickListener;
    private OnTitleClickListener onTitleClickListener;

    public MoviePlayDetailAdapter(Context context) {
        this.context = context;
    }

    /** The rows, kept as given: a later change of the list shows after notifyDataSetChanged. */
    public void setDatas(List<MovieTabBean> list) {
        // A null list becomes an empty one, and no notify is sent.
        datas = list == null ? new ArrayList<>() : list;
    }

    /**
     * Setting or clearing the header shifts every row by one, so the caller must notify.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setOnCastClickListener(MovieDetailtemCastAdapter.OnCastClickListener onCastClickListener) {
        this.onCastClickListener = onCastClickListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    private int offset() {
        // 1 with a header, 0 without one. For example, with a header set, position 3 reads
        // datas.get(2).
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < offset()) {
            return TYPE_HEADER;
        }
        // The bean's own type becomes the view type, so rows of types 3, 0 and 5 are recycled in
        // separate pools even though they share one layout.
        return datas.get(position - offset()).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, and adding one that already has a parent throws, so
            // the header is first detached from wherever it was.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            // RecyclerView requires its own LayoutParams type on item views.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The header needs no binding, so an anonymous holder just wraps it.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie_play_detail, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder has nothing to bind.
        if (!(holder instanceof RowHolder)) {
            return;
        }
        RowHolder row = (RowHolder) holder;
        MovieTabBean bean = datas.get(position - offset());
        if (bean.type == 3) {
            row.title.setVisibility(View.VISIBLE);
            row.title.setText(bean.secdisplayname);
            // A null or empty moreTitle hides the link.
            row.more.setVisibility(TextUtils.isEmpty(bean.moreTitle) ? View.GONE : View.VISIBLE);
            row.more.setText(bean.moreTitle);
            // The listener is read at tap time, so one set after binding still takes effect.
            row.more.setOnClickListener(v -> {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onTitleClick(bean);
                }
            });
            row.list.setVisibility(View.GONE);
        } else {
            row.title.setVisibility(View.GONE);
            row.more.setVisibility(View.GONE);
            row.list.setVisibility(View.VISIBLE);
            // A new inner adapter and layout manager are made on every bind, so a rebound row's
            // horizontal list starts again at its first tile.
            MovieDetailtemCastAdapter items = new MovieDetailtemCastAdapter(context);
            if (bean.type == 5) {
                items.setOnCastClickListener(onCastClickListener);
            } else {
                // Rows other than cast open the tapped movie, passing the section's mlist_id
                // along.
                items.setOnCastClickListener(item -> UIHelper.gotoPlayerMovieActivity(context, item.getId(),
                        item.getTitle(), 1, 0, "", bean.mlist_id));
            }
            items.setDatas(bean.featureData);
            row.list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            row.list.setAdapter(items);
        }
    }

    @Override
    public int getItemCount() {
        // Data rows plus the header; for example, 4 beans and a header give 5.
        return datas.size() + offset();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView more;
        final RecyclerView list;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_section_title);
            more = itemView.findViewById(R.id.tv_section_more);
            list = itemView.findViewById(R.id.rv_section_items);
        }
    }

    public interface OnTitleClickListener {
        void onTitleClick(MovieTabBean movieTabBean);
    }
}
