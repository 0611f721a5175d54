/*
 * Shows a grid of artist tiles from FeatureMovieBean data, which can end with a "more" tile.
 * setDatas copies the list and, when asked, appends a sentinel bean with id "-100". Binding checks
 * for that id: the more tile shows a fixed icon and opens a list activity with the title, list id
 * and types stored by the seven-argument setDatas. Ordinary tiles show the artist name and cover
 * and open the artist screen. Each holder computes its tile size from the screen width when it is
 * created.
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
import com.galbefen.vozee.ui.activity.MovieTVListActivity;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieArtistItemHadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FeatureMovieBean.DataBeanX.DataBean> datas = new ArrayList<>();
    private Activity context;
    private LayoutInflater inflater;
    private final int screenWidth;
    /**
     * mlistId, tilte, videoType and itemType are read only by the more tile's click handler.
     */
    private String mlistId;
    private String tilte;
    private String videoType;
    private String scename;
    private String itemType;

    public MovieArtistItemHadapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * A null list leaves the current rows unchanged. The sentinel is appended only when the new
     * list is non-empty and showMore is true: 5 artists with showMore give 6 rows, the last being
     * the more tile, and an empty list never gets one.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean> data, boolean showMore) {
        if (data != null) {
            datas.clear();
            datas.addAll(data);
            if (data.size() > 0 && showMore) {
                FeatureMovieBean.DataBeanX.DataBean bean = new FeatureMovieBean.DataBeanX.DataBean();
                bean.setId("-100");
                datas.add(bean);
            }
        }
    }

    /**
     * The strings are stored before the rows, so they are replaced even when data is null and the
     * rows stay as they were.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean> data, boolean showMore, String tilte, String mlistId, String videoType, String itemType, String scename) {
        this.tilte = tilte;
        this.mlistId = mlistId;
        this.videoType = videoType;
        this.scename = scename;
        this.itemType = itemType;
        setDatas(data, showMore);
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.size() > 0) {
            // The item's id doubles as its view type. An empty id maps to 0, the sentinel maps to
            // -100, and any other id must be numeric, because Integer.parseInt throws otherwise.
            return TextUtils.isEmpty(datas.get(position).getId()) ? 0 : Integer.parseInt(datas.get(position).getId());
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        // Every view type uses this one layout, so viewType is not consulted.
        View view = inflater.inflate(R.layout.n18declined_delete, parent, false);
        return new SearHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {
        FeatureMovieBean.DataBeanX.DataBean movieHomeBean = datas.get(position);

        // TextUtils.equals also handles a null id. The more tile shows a fixed drawable centered
        // inside on a background color, not a cropped cover, and its click opens the list activity
        // with the strings saved by setDatas.
        if (TextUtils.equals(movieHomeBean.getId(), "-100")) {
            holder.tv_title.setText("");
            holder.iv_item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.iv_item.setBackgroundColor(context.getResources().getColor(R.color.background_color));
            GlideUtil.setImage(UiUtils.getContext(),holder.iv_item,R.drawable.g0costume_count);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MovieTVListActivity.startMyActivity(context, mlistId, tilte, videoType, itemType);
                }
            });
        } else {
            holder.iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.tv_title.setText(movieHomeBean.getStar_name());
            // Artist tiles crop the cover to fill the tile and pass a default mipmap to GlideUtil
            // along with the cover URL.
            GlideUtil.setImageDefault(UiUtils.getContext(),holder.iv_item, movieHomeBean.getCover(), R.mipmap.w9playable_logged);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入艺术家列表
                    UIHelper.gotMovieArtistActivity(context, movieHomeBean.getId(), movieHomeBean.getStar_name(), movieHomeBean.getCover());
                }
            });
        }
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

        public SearHolder(View itemView) {
            super(itemView);
            rl_all_view = itemView.findViewById(R.id.rl_all_view);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_title = itemView.findViewById(R.id.tv_title);
            ly_bgview = itemView.findViewById(R.id.ly_bgview);
            // three columns sharing the screen width minus fixed margins
            int bgwidth = (screenWidth - 3 * 10 - 65 * 2) / 3;
            // On a 1080px-wide screen, (1080 - 30 - 130) / 3 = 306 px wide, and 306 * 268 / 182 =
            // 450 px tall after integer division, keeping the 182:268 proportion.
            ViewGroup.LayoutParams layoutParams = rl_all_view.getLayoutParams();
            layoutParams.width = bgwidth;
            layoutParams.height = bgwidth * 268 / 182;
            rl_all_view.setLayoutParams(layoutParams);

            // The inner background view takes the same width and fills the tile's height.
            ViewGroup.LayoutParams layoutParams1 = ly_bgview.getLayoutParams();
            layoutParams1.width = bgwidth;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly_bgview.setLayoutParams(layoutParams1);

        }
    }
}
