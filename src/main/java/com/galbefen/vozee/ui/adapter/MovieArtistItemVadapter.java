/*
 * Shows artist tiles from FeatureMovieBean data with no "more" tile. setDatas stores the list
 * together with a title, a list id and type strings. Each tile shows the artist name and cover and
 * opens the artist screen when clicked. The holder sizes its tile from the screen width and uses
 * different margins and proportions when the screen is exactly 720px wide.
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

public class MovieArtistItemVadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FeatureMovieBean.DataBeanX.DataBean> datas = new ArrayList<>();
    private Activity context;
    private LayoutInflater inflater;
    private final int screenWidth;
    private String mlistId;
    private String tilte;
    private String videoType;
    private String scename;
    private String itemType;

    public MovieArtistItemVadapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * Data must be non-null; the current rows are cleared and then replaced with a copy of it.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean> data, String tilte, String mlistId, String videoType, String itemType, String scename) {
        this.tilte = tilte;
        this.mlistId = mlistId;
        this.videoType = videoType;
        this.scename = scename;
        this.itemType = itemType;
        datas.clear();
        datas.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.size() > 0) {
            // A non-empty id must parse as an integer and becomes the view type, while an empty id
            // gives 0; all types share one layout.
            return TextUtils.isEmpty(datas.get(position).getId()) ? 0 : Integer.parseInt(datas.get(position).getId());
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.u1news_tracked, parent, false);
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
        holder.iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.tv_title.setText(movieHomeBean.getStar_name());
        // The cover is cropped to fill the tile, and a default mipmap is passed to GlideUtil along
        // with it.
        GlideUtil.setImageDefault(UiUtils.getContext(), holder.iv_item, movieHomeBean.getCover(), R.mipmap.w9playable_logged);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入艺术家列表
                UIHelper.gotMovieArtistActivity(context, movieHomeBean.getId(), movieHomeBean.getStar_name(), movieHomeBean.getCover());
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

        public SearHolder(View itemView) {
            super(itemView);
            rl_all_view = itemView.findViewById(R.id.rl_all_view);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_title = itemView.findViewById(R.id.tv_title);
            ly_bgview = itemView.findViewById(R.id.ly_bgview);
            // three columns sharing the screen width minus fixed margins; 720px screens use narrower margins
            int bgwidth = (screenWidth - 3 * 10 - 65 * 2) / 3;
            // On a 1080px screen this gives bgwidth (1080 - 30 - 130) / 3 = 306 and height 306 *
            // 268 / 182 = 450 with integer division.
            int bgheight = bgwidth * 268 / 182;
            // On a screen exactly 720px wide the side margins drop from 65 to 55: (720 - 30 - 110)
            // / 3 = 193, and 193 * 268 / 182 = 284 tall.
            if (screenWidth == 720) {
                bgwidth = (screenWidth - 3 * 10 - 55 * 2) / 3;
                bgheight = bgwidth * 268 / 182;
            }
            ViewGroup.LayoutParams layoutParams = rl_all_view.getLayoutParams();
            // The width applied to the tile comes from the height, not from bgwidth: 450 * 87 /
            // 115 = 340 on a 1080px screen and 284 * 90 / 115 = 222 on a 720px screen. bgwidth
            // only feeds the height.
            if (screenWidth == 720) {
                layoutParams.width = bgheight * 90 / 115;
            } else
                layoutParams.width = bgheight * 87 / 115;
            layoutParams.height = bgheight;
            rl_all_view.setLayoutParams(layoutParams);

        }
    }
}
