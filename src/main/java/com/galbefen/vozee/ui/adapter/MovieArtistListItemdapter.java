/*
 * Shows a grid of artist cards, each with a cover image and a name, and opens the artist screen
 * when a card is tapped. setDatas copies the given list into the adapter's own list, which every
 * other method reads. onCreateViewHolder builds a SearHolder for every view type, and
 * onBindViewHolder fills it from the item at that position. Each holder fixes its card width and
 * height once, using the screen width read in the constructor, so the grid gets three equal
 * columns.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieArtistListItemdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the items. setDatas replaces its contents, not the reference, so
     * it is never null.
     */
    private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas = new ArrayList<>();
    private Activity context;
    /**
     * Read once at construction. Every holder sizes its card from it, so a later change in width
     * is not picked up.
     */
    private final int screenWidth;
    private String videoType;
    private String itemType;
    private String movielistID;

    public MovieArtistListItemdapter(Activity activity) {
        this.context = activity;
        screenWidth = DevicesUtils.getScreenWidth(activity);
    }

    /**
     * A null list leaves both the items and the three strings unchanged. The method does not
     * notify the RecyclerView, so callers refresh it themselves after calling.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datasList,String videoType,String itemType,String movielistID) {
        if (datasList != null) {
            this.videoType = videoType;
            this.itemType = itemType;
            this.movielistID = movielistID;
            datas.clear();
            datas.addAll(datasList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.size() > 0) {
            // An empty id gives type 0. Otherwise the id, parsed as an int, becomes the view type,
            // so each artist id gets its own type.
            return TextUtils.isEmpty(datas.get(position).getId()) ? 0 : Integer.parseInt(datas.get(position).getId());
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (inflater == null)  inflater = LayoutInflater.from(context);
        // The view type is not used here. Every type inflates the same layout.
        View view = inflater.inflate(R.layout.i9controls_increased, viewGroup, false);
        return new SearHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) viewHolder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder viewHolder, int position) {
        FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movieHomeBean2 = datas.get(position);
        viewHolder.iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.tv_title.setText(movieHomeBean2.getStar_name());
        GlideUtil.setImageDefault(UiUtils.getContext(), viewHolder.iv_item, movieHomeBean2.getCover(),
                R.mipmap.w9playable_logged);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured at bind time. A recycled holder gets a new listener on its
                // next bind, so a tap opens the artist now shown.
                UIHelper.gotMovieArtistActivity(context, movieHomeBean2.getId(),movieHomeBean2.getStar_name(),movieHomeBean2.getCover());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class SearHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_title;
        LinearLayout ly_bgview;

        public SearHolder(@NonNull View itemView) {
            super(itemView);
            rl_all_view = (RelativeLayout) itemView.findViewById(R.id.rl_all_view);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ly_bgview = (LinearLayout) itemView.findViewById(R.id.ly_bgview);
            // Three columns share the screen width less 64 px. On a 1080 px screen, (1080 − 64) /
            // 3 = 338, and integer math then gives a height of 338 × 268 / 182 = 497.
            int itemWidth = (screenWidth - 64) / 3;
            int itemHeight = itemWidth * 268 / 182;  //268(high):182(width)
            ViewGroup.LayoutParams layoutParams = rl_all_view.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            rl_all_view.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams_bg = ly_bgview.getLayoutParams();
            layoutParams_bg.width = itemWidth;
            // The strip under the image takes the card's width, but its height follows its
            // content.
            layoutParams_bg.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(layoutParams_bg);

        }
    }
}
