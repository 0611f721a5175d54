/*
 * Shows a grid of movie or TV posters, three to a row, each with its rating, title and a
 * season/episode label. setDatas copies the list and stores the videoType, itemType and list id
 * that every cell then uses. Binding sizes and fills each cell from one bean. A click logs an
 * analytics event and opens a player, a nested list or a trailer page. Which one it opens depends
 * on videoType and itemType. When itemType is "6", each cell also gets a subscribe toggle that
 * saves the trailer through MovieUtils and redraws its own label.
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

public class MovieTvListItemdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setDatas copies into it, so later changes to the caller's list are not
     * seen until setDatas runs again.
     */
    private List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> datas = new ArrayList<>();
    private String movielistID;
    /**
     * Chooses the click branch: "mtype" leads to movie screens and any other value to TV-series
     * screens.
     */
    private String videoType;
    /**
     * Read at click and bind time, not captured per cell, so a later setDatas changes what
     * existing cells do when tapped.
     */
    private String itemType;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Read once in the constructor and used by every holder to size its cell.
     */
    private final int screenWidth;

    public MovieTvListItemdapter(Activity mainActivity) {
        context = mainActivity;
        screenWidth= DevicesUtils.getScreenWidth(context);
    }

    /**
     * A null list is ignored entirely, keeping the old rows and the old type and id values.
     * Nothing is notified here, so the caller refreshes the RecyclerView afterwards.
     */
    public void setDatas(List<FeatureMovieBean.DataBeanX.DataBean.Movies20Bean> movieHomeList,String videoType,String itemType,String movielistID) {
        if(movieHomeList!=null){
            this.videoType=videoType;
            this.itemType=itemType;
            this.movielistID=movielistID;
            datas.clear();
            datas.addAll(movieHomeList);
        }
    }

    /**
     * The view type is the item's id parsed as an int, or 0 for an empty id. Ids must therefore be
     * numeric text. Every type gets the same layout, so the type only splits the recycling pools
     * by id.
     */
    public int getItemViewType(int position) {
        if (datas.size() > 0) {
            return TextUtils.isEmpty(datas.get(position).getId()) ? 0 : Integer.parseInt(datas.get(position).getId());
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created lazily on the first holder and reused for every later one.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        switch (viewType) {
            default:
                View view = inflater.inflate(R.layout.t24indicator_original, parent, false);
                return new SearHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

    private class SearHolder extends RecyclerView.ViewHolder {
        View ly_search;
        RelativeLayout rl_all_view;
        TextView tv_subscribe;
        ImageView iv_item,iv_sub;
        TextView tv_new_and_ss;
        TextView tv_stars_num;
        TextView tv_title;
        LinearLayout ly_mengceng,ly_bgview;

        public SearHolder(View view) {
            super(view);
            ly_search = view.findViewById(R.id.ly_search);
            rl_all_view = (RelativeLayout) view.findViewById(R.id.rl_all_view);
            iv_item = (ImageView) view.findViewById(R.id.iv_item);
            tv_new_and_ss = (TextView) view.findViewById(R.id.tv_new_and_ss);
            tv_stars_num=(TextView)view.findViewById(R.id.tv_stars_num);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            ly_bgview = (LinearLayout) view.findViewById(R.id.ly_bgview);
            ly_mengceng= (LinearLayout)view.findViewById(R.id.ly_mengceng);
            tv_subscribe= (TextView)view.findViewById(R.id.tv_subscribe);
            iv_sub= (ImageView)view.findViewById(R.id.iv_sub);
            // three items per row, poster kept at a 182:268 aspect ratio
            int item_width=(screenWidth-64)/3;
            // Worked example: with screenWidth 1080, item_width is (1080-64)/3 = 338 and the
            // height is 338*268/182 = 497 after integer division.
            ViewGroup.LayoutParams layoutparams =rl_all_view.getLayoutParams();
            layoutparams.width=item_width;
            layoutparams.height=item_width*268/182;
            rl_all_view.setLayoutParams(layoutparams);

            // The strip under the poster matches the poster width, and its height follows its
            // content.
            ViewGroup.LayoutParams params =ly_bgview.getLayoutParams();
            params.width=item_width;
            params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(params);



        }
    }
    private void setHolder_SearHolder(SearHolder viewHolder, int position) {
        final FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movieHomeBean= datas.get(position);

        // Holders are recycled, so the rating visibility and crop mode are reset on each bind.
        viewHolder.tv_stars_num.setVisibility(View.VISIBLE);
        viewHolder.iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A recycled holder may have ly_mengceng hidden, so it is shown again first; it is hidden
        // here or when there is a season/episode label.
        viewHolder.ly_mengceng.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(movieHomeBean.getRate())){
            viewHolder.ly_mengceng.setVisibility(View.GONE);
        }else{
            // Ratings of one character gain ".0", so "8" becomes "8.0". The new value is written
            // back into the bean, so a later bind sees length 3 and adds nothing. "10" is left as
            // it is.
            if(movieHomeBean.getRate().length()==1){
            movieHomeBean.setRate(movieHomeBean.getRate()+".0");
            }
        }
        // Without a new flag the label is plain text showing only ss_eps. With one it turns bold
        // red on a highlight background and reads the news string, " · ", then ss_eps.
        if(TextUtils.isEmpty(movieHomeBean.getNew_flag())){
            viewHolder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.un_background_color));
            viewHolder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.youtobe_guide_bg));
            viewHolder.tv_new_and_ss.setText(movieHomeBean.getSs_eps());
            viewHolder.tv_new_and_ss.setTypeface(Typeface.DEFAULT);
        }else{
            viewHolder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.color_E6FBEB2A));
            viewHolder.tv_new_and_ss.setText(context.getResources().getText(R.string.news_tab)+" · "+movieHomeBean.getSs_eps());
            viewHolder.tv_new_and_ss.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // An empty ss_eps hides the label even when new_flag is set, so a new flag on its own
        // shows nothing.
        if(TextUtils.isEmpty(movieHomeBean.getSs_eps())){
            viewHolder.tv_new_and_ss.setVisibility(View.GONE);
        }else{
            viewHolder.ly_mengceng.setVisibility(View.GONE);
            viewHolder.tv_new_and_ss.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_stars_num.setText(movieHomeBean.getRate());
        viewHolder.tv_title.setText(movieHomeBean.getTitle());
        // Loads the cover with the placeholder image and the app context from UiUtils rather than
        // the activity.
        GlideUtil.setImageDefault(UiUtils.getContext(), viewHolder.iv_item, movieHomeBean.getCover(), R.mipmap.w9playable_logged);
        // A new listener is set on each bind and captures this position's bean, so a recycled view
        // never opens the previous item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("mtype", videoType)) {
                    // Logs the click with "1" as the last argument for the movie branch. The other
                    // branch passes "2".
                    PointEvent.movielist_cl("1",movielistID,1,movieHomeBean.getId(),movieHomeBean.getTitle(),"1");
                    // In the movie branch, itemType "1" or "4" opens the player, "2" opens another
                    // list using this item's id as the list id, and "6" opens the trailer page.
                    // Any other value only logs.
                    if (TextUtils.equals(itemType, "1") || TextUtils.equals(itemType, "4") ) {
                        UIHelper.gotoPlayerMovieActivity(context,""+movieHomeBean.getId(),movieHomeBean.getTitle(), 1, 10, "",movielistID);
                    } else if (TextUtils.equals(itemType, "2")) {
                         MovieTVListActivity.startMyActivity(context, movieHomeBean.getId() + "", movieHomeBean.getTitle(),videoType,itemType);
                    } else  if (TextUtils.equals(itemType, "6")) {
                        UIHelper.gotoMTrailerActivity(context, movieHomeBean.getId() + "", movieHomeBean.getTitle());
                    }
                } else {
                    PointEvent.movielist_cl("1",movielistID,1,movieHomeBean.getId(),movieHomeBean.getTitle(),"2");
                    if (TextUtils.equals(itemType, "1")) {
                        // For TV with itemType "1", m_type picks the series player's arguments:
                        // "tt_mflx" passes 2 and 3, "m_123" passes 1 and 2. Any other m_type only
                        // logs.
                        if(TextUtils.equals(movieHomeBean.getM_type(),"tt_mflx")){
                            UIHelper.gotoPlayerMovieTVSeriesActivity(context, "" + movieHomeBean.getId(), 10, 2,movieHomeBean.getTitle(),3, "",movielistID);
                        }else if(TextUtils.equals(movieHomeBean.getM_type(),"m_123")){
                            UIHelper.gotoPlayerMovieTVSeriesActivity(context, "" + movieHomeBean.getId(), 10, 1,movieHomeBean.getTitle(),2, "",movielistID);
                        }

                    } else if (TextUtils.equals(itemType, "2")) {
                        MovieTVListActivity.startMyActivity(context, movieHomeBean.getId() + "", movieHomeBean.getTitle(),videoType,itemType);
                    }

                }
            }
        });
        // The subscribe controls appear only for itemType "6". Otherwise they are hidden so a
        // recycled cell does not keep them.
        if(TextUtils.equals(itemType,"6")){
            viewHolder.tv_subscribe.setVisibility(View.VISIBLE);
            viewHolder.iv_sub.setVisibility(View.VISIBLE);
            setSubscribeType(movieHomeBean,viewHolder.tv_subscribe,viewHolder.iv_sub);
            viewHolder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the viewHolder and bean captured at bind time, so the views redrawn are
                    // the ones tapped.
                    saveTrailer(movieHomeBean,viewHolder.tv_subscribe,viewHolder.iv_sub);
                }
            });
        }else{
            viewHolder.iv_sub.setVisibility(View.GONE);
            viewHolder.tv_subscribe.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a trailer record from the bean, with videofrom 0, and hands it to MovieUtils. It then
     * reads back whether that id is stored. An exception at any step skips the remaining steps.
     */
    private void saveTrailer( FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movieHomeBean,TextView tv_subscribe,ImageView iv_sub) {
        try {
            MovieTrailerBean trailerBean = new MovieTrailerBean();
            trailerBean.videofrom = 0;
            trailerBean.movieId =movieHomeBean.getId();
            trailerBean.postUrl = movieHomeBean.getCover();
            trailerBean.title =movieHomeBean.getTitle();
            MovieUtils.getInstance().saveTrailerData(trailerBean);
            // The red-dot flag and the "DOWN_POINT" RxBus event are set only when the store
            // reports the id as saved after the call.
            boolean isSaveTrailerBean= MovieUtils.getInstance().isSaveTrailerBean(trailerBean.movieId);
            if(isSaveTrailerBean){
                SharedPreferencesUtil.setBoolean(UiUtils.getContext(), "TV_DOWN_SAVE_RED_DOT", true);
                RxBus.getInstance().post("DOWN_POINT");
            }
            // Redraws the label from the stored state rather than assuming the save worked.
            setSubscribeType(movieHomeBean,tv_subscribe,iv_sub);

        } catch (Exception e) {
        }
    }
    /**
     * Runs on every bind of a type-6 cell and after each save. It logs analytics event 12 when the
     * id is saved and 13 when it is not, on every call. It then sets the selected state, text,
     * colour and icon to match.
     */
    private void setSubscribeType( FeatureMovieBean.DataBeanX.DataBean.Movies20Bean movieHomeBean,TextView tv_subscribe,ImageView iv_sub) {
        boolean isSaveTrailerBean = MovieUtils.getInstance().isSaveTrailerBean(movieHomeBean.getId());
        tv_subscribe.setSelected(isSaveTrailerBean);
        if (isSaveTrailerBean) {
            PointEvent.home_movies_cl(12,"","","","",3,"","",movieHomeBean.getId(),movieHomeBean.getStar_name());
            tv_subscribe.setText(UiUtils.getString(R.string.prodcat_sub_success));
            tv_subscribe.setTextColor(UiUtils.getColor(R.color.grey));
            iv_sub.setImageDrawable(context.getResources().getDrawable(R.drawable.d19admirer_openwork));
        } else {
            PointEvent.home_movies_cl(13,"","","","",3,"","",movieHomeBean.getId(),movieHomeBean.getStar_name());
            tv_subscribe.setText(UiUtils.getString(R.string.prodcat_sub_success1));
            tv_subscribe.setTextColor(UiUtils.getColor(R.color.whiteText));
            iv_sub.setImageDrawable(context.getResources().getDrawable(R.drawable.c2welcomed_remind));
        }

    }
}
