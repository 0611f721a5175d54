/*
 * Shows a row of movie poster tiles with title, rating, an episode label and, on some rows, a
 * subscribe control, optionally ended by a "more" tile that opens the full list. The
 * seven-argument setDatas stores the row's context strings and then loads the entries. Binding and
 * tap handlers read those strings later to choose where a tap goes and whether the subscribe
 * control appears. Each bind checks whether the entry is the marker tile and resets the visibility
 * and scale type the other kind changed, since holders are recycled. Subscribing goes through
 * MovieUtils, which both stores a trailer and reports whether it is saved.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.galbefen.vozee.data.bean.MovieTrailerBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.ui.activity.MovieTVListActivity;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MovieMixItemHadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Entries copied from the caller, plus the optional "-100" marker appended at the end by
     * setDatas.
     */
    private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas = new ArrayList<>();
    private Activity context;
    private final int screenWidth;
    /**
     * These five strings are set only by the seven-argument setDatas. Tap handlers read them at
     * tap time, not at bind time, so the values in force when a tile is tapped decide where it
     * navigates.
     */
    private String videoType;
    private String tilte;
    private String mlistId;
    private String scename;
    private String itemType;


    public MovieMixItemHadapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * Replaces the entries with a copy of the list; a null list leaves them unchanged. The marker
     * is added only when isAdd is true and the list is non-empty, so an empty row never shows a
     * lone "more" tile. No change notification is sent, so the caller refreshes the view.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas, boolean isAdd) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            if (datas.size() > 0 && isAdd) {
                // trailing "-100" entry is shown as the "more" tile
                FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movies20Bean = new FeatureMovieBean.DataBeanX.DataBean.Movies20Bean();
                movies20Bean.setId("-100");
                this.datas.add(movies20Bean);
            }
        }
    }

    /**
     * Stores the row context before loading the entries, so the tiles bound afterwards see this
     * row's values.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas, boolean isAdd, String tilte, String mlistId, String videoType, String itemType, String scename) {
        this.tilte = tilte;
        this.mlistId = mlistId;
        this.videoType = videoType;
        this.scename = scename;
        //   跳转标记
        this.itemType = itemType;
        setDatas(datas, isAdd);
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's id becomes its view type: an empty id gives 0, the marker gives -100, and
        // any other id must parse as an int for Integer.parseInt. onCreateViewHolder inflates one
        // layout for every type. Distinct ids still land in separate recycle pools.
        if (datas.size() > 0) {
            return TextUtils.isEmpty(datas.get(position).getId()) ? 0 : Integer.parseInt(datas.get(position).getId());
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.t12unleashed_relation, parent, false);
        return new SearHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {
        FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movieHomeBean = this.datas.get(position);
        // Marker tile: blank title, no rating or overlay, and the icon drawn centred on the
        // background colour. A tap opens the list screen with the stored list id, title, video
        // type and item type.
        if (TextUtils.equals(movieHomeBean.getId(), "-100")) {
            holder.tv_title.setText("");
            holder.tv_stars_num.setVisibility(View.GONE);
            holder.ly_mengceng.setVisibility(View.GONE);
            holder.iv_item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.iv_item.setBackgroundColor(context.getResources().getColor(R.color.background_color));
            GlideUtil.setImage(UiUtils.getContext(), holder.iv_item, R.drawable.g0costume_count);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MovieTVListActivity.startMyActivity(context, mlistId, tilte, videoType, itemType);
                }
            });
        } else {
            // Real tiles undo the marker's hidden views and scale type, because a recycled holder
            // may last have shown the marker.
            holder.tv_stars_num.setVisibility(View.VISIBLE);
            holder.ly_mengceng.setVisibility(View.VISIBLE);
            holder.iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty rate hides the overlay. A one-character rate such as "7" is stored back on
            // the bean as "7.0", so later binds leave it unchanged.
            if (TextUtils.isEmpty(movieHomeBean.getRate())) {
                holder.ly_mengceng.setVisibility(View.GONE);
            } else if (movieHomeBean.getRate().length() == 1) {
                movieHomeBean.setRate(movieHomeBean.getRate() + ".0");
            }
            holder.tv_stars_num.setText(movieHomeBean.getRate());
            holder.tv_title.setText(movieHomeBean.getTitle());
            GlideUtil.setImageDefault(UiUtils.getContext(), holder.iv_item, movieHomeBean.getCover(), R.mipmap.w9playable_logged);
            // An empty new_flag gives a plain label holding just ss_eps. Otherwise the label is
            // bold red on a highlight background and reads the news_tab string, a middle dot, then
            // ss_eps.
            if (TextUtils.isEmpty(movieHomeBean.getNew_flag())) {
                holder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.un_background_color));
                holder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.youtobe_guide_bg));
                holder.tv_new_and_ss.setText(movieHomeBean.getSs_eps());
                holder.tv_new_and_ss.setTypeface(Typeface.DEFAULT);
            } else {
                holder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.color_E6FBEB2A));
                holder.tv_new_and_ss.setText(context.getResources().getText(R.string.news_tab) + " · " + movieHomeBean.getSs_eps());
                holder.tv_new_and_ss.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The label shows only when ss_eps is non-empty, and the rating overlay is then
            // hidden. As a result, the overlay appears only for a tile that has a rate and no
            // ss_eps.
            if (TextUtils.isEmpty(movieHomeBean.getSs_eps())) {
                holder.tv_new_and_ss.setVisibility(View.GONE);
            } else {
                holder.ly_mengceng.setVisibility(View.GONE);
                holder.tv_new_and_ss.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event fires on every tap before routing, even when no branch
                    // below navigates.
                    PointEvent.home_movies_cl(1, movieHomeBean.getId() + "", movieHomeBean.getTitle(), "", "", 3,scename,tilte,"","");
                    // With videoType "mtype", itemType "1" or "4" opens the movie player. "2"
                    // opens the list screen using this tile's id as the list id. "6" opens the
                    // trailer screen. Any other item type only logs the tap.
                    if (TextUtils.equals("mtype", videoType)) {
                        if (TextUtils.equals(itemType, "1") || TextUtils.equals(itemType, "4")) {
                            UIHelper.gotoPlayerMovieActivity(context, movieHomeBean.getId() + "", movieHomeBean.getTitle(), 1, 9, "", "");
                        } else if (TextUtils.equals(itemType, "2")) {
                            MovieTVListActivity.startMyActivity(context, movieHomeBean.getId() + "", tilte, videoType, itemType);
                        } else if (TextUtils.equals(itemType, "6")) {
                            UIHelper.gotoMTrailerActivity(context, movieHomeBean.getId() + "", movieHomeBean.getTitle());
                        }
                    } else {
                        // For any other videoType, itemType "1" opens the series player with
                        // arguments chosen by m_type ("tt_mflx" or "m_123"); any other m_type
                        // opens nothing. itemType "2" opens the list screen.
                        if (TextUtils.equals(itemType, "1")) {
                            if(TextUtils.equals(movieHomeBean.getM_type(),"tt_mflx")){
                                UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieHomeBean.getId() + "", 9, 2, movieHomeBean.getTitle(), 3, "", "");
                            }else if(TextUtils.equals(movieHomeBean.getM_type(),"m_123")){
                                UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieHomeBean.getId() + "", 9, 1, movieHomeBean.getTitle(), 2, "", "");
                            }
                        } else if (TextUtils.equals(itemType, "2")) {
                            MovieTVListActivity.startMyActivity(context, movieHomeBean.getId() + "", tilte, videoType, itemType);
                        }
                    }
                }
            });
        }

        // Trailer tiles (itemType "6") show the subscribe control; the "more" tile does not.
        if (TextUtils.equals(itemType, "6") && !TextUtils.equals(movieHomeBean.getId(), "-100")) {
            holder.tv_subscribe.setVisibility(View.VISIBLE);
            holder.iv_sub.setVisibility(View.VISIBLE);
            // Redrawn from the saved state on every bind, so the control stays correct after
            // recycling.
            setSubscribeType(movieHomeBean, holder.tv_subscribe, holder.iv_sub);
            holder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveTrailer(movieHomeBean, holder.tv_subscribe, holder.iv_sub);
                }
            });
        } else {
            // Hidden again here because a recycled holder may still show them from a trailer tile.
            holder.tv_subscribe.setVisibility(View.GONE);
            holder.iv_sub.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    private class SearHolder extends RecyclerView.ViewHolder {
        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_stars_num;
        TextView tv_new_and_ss;
        TextView tv_title;
        LinearLayout ly_bgview, ly_mengceng;
        TextView tv_subscribe;
        ImageView iv_sub;

        public SearHolder(View view) {
            super(view);
            ly_search = view.findViewById(R.id.ly_search);
            rl_all_view = view.findViewById(R.id.rl_all_view);
            iv_item = view.findViewById(R.id.iv_item);
            tv_stars_num = view.findViewById(R.id.tv_stars_num);
            tv_new_and_ss = view.findViewById(R.id.tv_new_and_ss);
            tv_title = view.findViewById(R.id.tv_title);
            ly_bgview = view.findViewById(R.id.ly_bgview);
            ly_mengceng = view.findViewById(R.id.ly_mengceng);
            tv_subscribe = view.findViewById(R.id.tv_subscribe);
            iv_sub = view.findViewById(R.id.iv_sub);
            // For a 1080-wide screen, (1080 - 160) / 3 = 306, and the height is 306 * 268 / 182 =
            // 450, keeping the 182:268 poster shape with integer division rounding down.
            int width = (screenWidth - 160) / 3;
            ViewGroup.LayoutParams params = rl_all_view.getLayoutParams();
            params.width = width;
            params.height = (width * 268) / 182;
            rl_all_view.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = ly_bgview.getLayoutParams();
            params1.width = width;
            params1.height = LinearLayout.LayoutParams.MATCH_PARENT;
            ly_bgview.setLayoutParams(params1);

        }
    }

    /**
     * Builds a trailer record from the tile (videofrom 0, id, cover and title) and saves it
     * through MovieUtils. If MovieUtils then reports the id as saved, a red-dot flag is stored in
     * shared preferences and "DOWN_POINT" is posted on RxBus. The control is redrawn last inside
     * the try. Any exception is caught and dropped, which leaves the control as it was.
     */
    private void saveTrailer(FeatureMovieBean.DataBeanX.DataBean.Movies20Bean bean, TextView tv, ImageView iv) {
        try {
            MovieTrailerBean mTrailer = new MovieTrailerBean();
            mTrailer.videofrom = 0;
            mTrailer.movieId = bean.getId();
            mTrailer.postUrl = bean.getCover();
            mTrailer.title = bean.getTitle();
            MovieUtils.getInstance().saveTrailerData(mTrailer);
            if (MovieUtils.getInstance().isSaveTrailerBean(mTrailer.movieId)) {
                SharedPreferencesUtil.setBoolean(UiUtils.getContext(), "TV_DOWN_SAVE_RED_DOT", true);
                RxBus.getInstance().post("DOWN_POINT");
            }
            setSubscribeType(bean, tv, iv);
        } catch (Exception e) {

        }
    }

    private void setSubscribeType(FeatureMovieBean.DataBeanX.DataBean.Movies20Bean bean, TextView tv, ImageView iv) {
        // The saved state sets the selection, text, colour and icon, and logs event code 12 when
        // saved or 13 when not. This runs on every bind of a trailer tile and after each tap, so
        // the event repeats with each of them.
        boolean isSave = MovieUtils.getInstance().isSaveTrailerBean(bean.getId());
        tv.setSelected(isSave);
        if (isSave) {
            PointEvent.home_movies_cl(12, "", "", "", "", 3,"","",bean.getId(),bean.getStar_name());
            tv.setText(UiUtils.getString(R.string.prodcat_sub_success));
            tv.setTextColor(UiUtils.getColor(R.color.grey));
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.d19admirer_openwork));
        } else {
            PointEvent.home_movies_cl(13, "", "", "", "", 3,"","",bean.getId(),bean.getStar_name());
            tv.setText(UiUtils.getString(R.string.prodcat_sub_success1));
            tv.setTextColor(UiUtils.getColor(R.color.whiteText));
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.c2welcomed_remind));
        }
    }

}
