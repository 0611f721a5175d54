/*
 * Binds a list of MovieTVSeriesMyflixerDetailEPSBean2 items to fixed-size cards that show only
 * each item's title, red when isPlaying is set and whiteText otherwise, and passes a tap on a card
 * to the registered listener with that item and its position. Items reach the rows through
 * setDatas, which copies them into the adapter's own list, and getItemCount and onBindViewHolder
 * then read that list. The card size comes from the screen width read once in the constructor, so
 * every holder gets the same size.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MovieTVSeriesMyflixerDetailEPSBean;
import com.galbefen.vozee.util.DevicesUtils;

import java.util.ArrayList;
import java.util.List;

public class MoviePlayerActivityPopItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives card taps; while it is null, taps are ignored.
     */
    private onItemClickLister lister;

    /**
     * Adapter-owned list of the items, refilled in place by setDatas, so later changes to the list
     * the caller passed do not reach it.
     */
    private List<MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2> datas = new ArrayList<>();
    private Context context;
    private final int screenWidth;
    private LayoutInflater inflater;

    public MoviePlayerActivityPopItemAdapter(Context context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * A null list is ignored and the previous items stay. The adapter is not notified here, so the
     * caller must call notifyDataSetChanged or similar afterwards for the rows to change.
     */
    public void setDatas(List<MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2> datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
    }

    /**
     * Returns the default type for every position, so all rows share one holder kind.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given, because the color lookup during
        // binding needs one; the inflater is then created once and reused.
        if (context == null) context = parent.getContext();
        if (inflater == null) inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.a0officers_actions, parent, false);
        return new SearHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {
        // The bean and position are captured at bind time, so a tap reports the index this row had
        // when it was last bound.
        final MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2 bean = datas.get(position);
        holder.tv_title.setText(bean.title);
        // the episode that plays stands out
        holder.tv_title.setTextColor(context.getResources().getColor(bean.isPlaying ? R.color.red : R.color.whiteText));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) {
                    lister.onClick(bean, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the card's views and sizes the card once, when the holder is created, not on each
     * bind.
     */
    private class SearHolder extends RecyclerView.ViewHolder {
        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_stars_num;
        TextView tv_title;
        LinearLayout ly_bgview;
        LinearLayout ly_mengceng;

        public SearHolder(View itemView) {
            super(itemView);
            ly_search = itemView.findViewById(R.id.ly_search);
            rl_all_view = (RelativeLayout) itemView.findViewById(R.id.rl_all_view);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_stars_num = (TextView) itemView.findViewById(R.id.tv_stars_num);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ly_bgview = (LinearLayout) itemView.findViewById(R.id.ly_bgview);
            ly_mengceng = (LinearLayout) itemView.findViewById(R.id.ly_mengceng);

            // three columns across the screen, minus the horizontal margins
            int targetWidth = (screenWidth - 160) / 3;
            ViewGroup.LayoutParams params = rl_all_view.getLayoutParams();
            params.width = targetWidth;
            // Keeps a 182:268 width-to-height ratio, multiplying before dividing to limit integer
            // rounding; a screen width of 1080 gives a width of (1080 - 160) / 3 = 306 and a
            // height of 306 * 268 / 182 = 450.
            params.height = targetWidth * 268 / 182;
            rl_all_view.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = ly_bgview.getLayoutParams();
            // The text area below the poster matches the card width and takes only the height its
            // content needs.
            params1.width = targetWidth;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(params1);

        }
    }

    /**
     * Callback for card taps, given the tapped item and its position in the list.
     */
    public interface onItemClickLister {
        void onClick(MovieTVSeriesMyflixerDetailEPSBean.MovieTVSeriesMyflixerDetailEPSBean2 data, int index);
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setOnItemClick(onItemClickLister lister) {
        this.lister = lister;
    }
}
