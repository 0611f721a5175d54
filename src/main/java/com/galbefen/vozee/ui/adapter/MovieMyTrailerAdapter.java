/*
 * Lists the user's saved trailers as a three-column grid of poster cards in a RecyclerView. Items
 * arrive through setData, and binding fills the title, poster, overlay and episode badge. Tapping
 * a card logs an event and opens the trailer screen for that movieId. The more icon opens a
 * MovieMoreDialog whose delete removes the entry, hands it to MovieUtils.saveTrailerData and
 * rebinds the list. Holders find their item in pdmList by layout position at tap time, so that
 * list is the one state shared by binding, clicks and deletion.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MovieTrailerBean;
import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.model.PageDataBean;
import com.galbefen.vozee.ui.dialogs.MovieMoreDialog;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieMyTrailerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;

    private PageDataBean pageDataBean;
    /**
     * Empty until setData fills it; always the same list object, cleared and refilled in place.
     */
    private List<MovieTrailerBean> pdmList = new ArrayList<>();
    private Activity context;
    /**
     * Captured once in the constructor; each holder sizes its card from it.
     */
    private final int screenWidth;


    public MovieMyTrailerAdapter(Activity context) {
        this.context = context;
        this.screenWidth = DevicesUtils.getScreenWidth(context);
    }

    /**
     * Replaces the items with the contents of list (none for a null list) without notifying, so
     * the caller must refresh the view.
     */
    public void setData(List<MovieTrailerBean> list) {
        pdmList.clear();
        if (list != null) {
            pdmList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built from the activity on the first call and kept for all later
        // holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.g1playback_hateful, parent, false);
        return new HomePageVerHolder(view);
    }

    /**
     * The dialog acts on the bean and the layout position captured when the more icon was tapped.
     * Delete removes that index only if the list is still long enough, passes the bean to
     * MovieUtils.saveTrailerData and then calls notifyDataSetChanged, so all cards rebind and
     * later items shift up one slot.
     */
    private void setDeleteItem(MovieTrailerBean bean, int position) {
        MovieMoreDialog movieMoreDialog = new MovieMoreDialog(context, bean.movieId,
                bean.title, 0, 0);
        movieMoreDialog.setMovieMoreListener(new MovieMoreDialog.MovieMoreListener() {
            @Override
            public void onDelete() {
                if (pdmList != null && pdmList.size() > position) {
                    pdmList.remove(position);
                }
                MovieUtils.getInstance().saveTrailerData(bean);
                notifyDataSetChanged();
                PointEvent.mymovies_cl(4, 2);
            }

            @Override
            public void onPlay(RadioTalkInfoBean data) {
            }
        });

        movieMoreDialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomePageVerHolder homePageVerHolder = (HomePageVerHolder) holder;
        // position is always below getItemCount, so the list is read without a bounds check.
        MovieTrailerBean movieDataRco = pdmList.get(position);
        homePageVerHolder.tv_title.setText(movieDataRco.title);

        // Only videofrom 1 hides the overlay. Other values show it, also on a reused holder.
        if (movieDataRco.videofrom == 1) {
            homePageVerHolder.ly_mengceng.setVisibility(View.GONE);
        } else {
            homePageVerHolder.ly_mengceng.setVisibility(View.VISIBLE);
        }
        // GlideUtil loads postUrl into the poster, with R.mipmap.w9playable_logged given as its
        // default image.
        GlideUtil.setImageDefault(UiUtils.getContext(), homePageVerHolder.iv_item, movieDataRco.postUrl, R.mipmap.w9playable_logged);

        // Every property is set in both branches so reused holders carry no stale style. Without
        // new_flag the badge is plain text of ss_eps. With one it becomes red bold text made of
        // the news_tab string, " · " and ss_eps.
        if (TextUtils.isEmpty(movieDataRco.getNew_flag())) {
            homePageVerHolder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.un_background_color));
            homePageVerHolder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.youtobe_guide_bg));
            homePageVerHolder.tv_new_and_ss.setText(movieDataRco.getSs_eps());
            homePageVerHolder.tv_new_and_ss.setTypeface(Typeface.DEFAULT);
        } else {
            homePageVerHolder.tv_new_and_ss.setTextColor(context.getResources().getColor(R.color.red));
            homePageVerHolder.tv_new_and_ss.setBackgroundColor(context.getResources().getColor(R.color.color_E6FBEB2A));
            homePageVerHolder.tv_new_and_ss.setText(context.getResources().getText(R.string.news_tab) + " · " + movieDataRco.getSs_eps());
            homePageVerHolder.tv_new_and_ss.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // This runs after styling and looks only at ss_eps: an empty value hides the badge
        // whatever new_flag says.
        if (TextUtils.isEmpty(movieDataRco.getSs_eps())) {
            homePageVerHolder.tv_new_and_ss.setVisibility(View.GONE);
        } else {
            homePageVerHolder.tv_new_and_ss.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return pdmList.size();
    }

    private class HomePageVerHolder extends RecyclerView.ViewHolder {
        View ly_search;
        RelativeLayout rl_all_view;
        ImageView iv_item;
        TextView tv_new_and_ss;
        TextView tv_title;
        AppCompatImageView iv_more_icon;
        LinearLayout ly_mengceng;
        LinearLayout ly_bgview;

        public HomePageVerHolder(View itemView) {
            super(itemView);
            ly_search = itemView.findViewById(R.id.ly_search);
            rl_all_view = itemView.findViewById(R.id.rl_all_view);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_new_and_ss = itemView.findViewById(R.id.tv_new_and_ss);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_more_icon = itemView.findViewById(R.id.iv_more_icon);
            ly_mengceng = itemView.findViewById(R.id.ly_mengceng);
            ly_bgview = itemView.findViewById(R.id.ly_bgview);
            // The screen width less 64 is split three ways, and the height follows a 182 to 268
            // ratio. For example, 720 gives (720 - 64) / 3 = 218 wide and 218 * 268 / 182 = 321
            // high after integer division.
            int cardWidth = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams layoutParams = rl_all_view.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardWidth * 268 / 182;
            rl_all_view.setLayoutParams(layoutParams);
            // The row beneath the poster takes the card width and wraps its content vertically.
            ViewGroup.LayoutParams layoutParams2 = ly_bgview.getLayoutParams();
            layoutParams2.width = cardWidth;
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly_bgview.setLayoutParams(layoutParams2);

            // Click handlers are bound once here, so they resolve the current item from
            // getLayoutPosition on every tap.
            setViewClick();
        }

        private void setViewClick() {
            iv_more_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示popo
                    int position = getLayoutPosition();
                    MovieTrailerBean movieDataRco = pdmList.get(position);

                    setDeleteItem(movieDataRco, position);
                    // The more-icon tap is logged once the dialog is open; deleting logs
                    // separately inside onDelete.
                    PointEvent.mymovies_cl(3, 2);
                }
            });

            rl_all_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    MovieTrailerBean movieDataRco = pdmList.get(position);
                    // The click event carries type 11 with the movieId converted to text and the
                    // title, and is sent before the trailer screen opens.
                    PointEvent.home_movies_cl(11, movieDataRco.movieId + "",
                            movieDataRco.title, "",
                            "", 3, "", "", "", "");
                    // 跳转到预告片界面
                    UIHelper.gotoMTrailerActivity(context, movieDataRco.movieId, movieDataRco.title);


                }
            });

        }
    }


}
