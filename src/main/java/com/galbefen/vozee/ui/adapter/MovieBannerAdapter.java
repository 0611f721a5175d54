/*
 * Binds each banner entry of a carousel to an image, a title and a caption, and routes a tap by
 * the entry's new_conf_type. The base BannerAdapter receives the list, and bindView is called with
 * one entry and its view. On a tap, the handler records an event, then starts a web page, an
 * external URI, a player or a list screen. new_conf_value is passed as the target id or address.
 * itemType goes only to the list screens, and secname and secdisplayname only to the event.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.FeatureMovieBean;
import com.galbefen.vozee.data.bean.MovieHomeBean;
import com.galbefen.vozee.ui.activity.MovieTVListActivity;
import com.galbefen.vozee.ui.activity.YoutubeWebViewActivity;
import com.galbefen.vozee.ui.widget.sivin.BannerAdapter;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;

import java.util.List;

public class MovieBannerAdapter extends BannerAdapter<FeatureMovieBean.DataBeanX.DataBean> {
    private final Activity context;
    private String itemType;
    private String secname;
    private String secdisplayname;
    /**
     * Read once at construction. The play icon is sized from it.
     */
    private int screenWidth;

    public MovieBannerAdapter(Activity activity, List<FeatureMovieBean.DataBeanX.DataBean> list,
                              String itemType, String secname, String secdisplayname) {
        super(list);
        this.context = activity;
        this.itemType = itemType;
        this.secname = secname;
        this.secdisplayname = secdisplayname;
        screenWidth = DevicesUtils.getScreenWidth(activity);
    }

    @Override
    public void bindView(View convertView, FeatureMovieBean.DataBeanX.DataBean movieHomeBean2) {
        ImageView iv_item = convertView.findViewById(R.id.banner_img);
        ImageView iv_play = convertView.findViewById(R.id.iv_play);
        TextView tv_title = convertView.findViewById(R.id.banner_title);
        TextView tv_msg = convertView.findViewById(R.id.banner_title2);
        tv_title.setText(movieHomeBean2.getNew_conf_name());
        GlideUtil.setImage(context, iv_item, movieHomeBean2.getNew_img(), false);
        // Types 1, 5, 6 and 7 show a square play icon a tenth of the screen width (108 px on a
        // 1080 px screen). Their caption holds the rating, the minutes and the new_conf_pub value.
        // Any other type hides the icon and shows the description.
        int type = movieHomeBean2.getNew_conf_type();
        if (type == 1 || type == 5 || type == 6 || type == 7) {
            iv_play.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = iv_play.getLayoutParams();
            lp.width = screenWidth / 10;
            lp.height = screenWidth / 10;
            iv_play.setLayoutParams(lp);
            tv_msg.setText("★ " + movieHomeBean2.getNew_conf_rate() + " · " +
                    movieHomeBean2.getNew_conf_duration() + "m · " + movieHomeBean2.getNew_conf_pub());
        } else {
            iv_play.setVisibility(View.GONE);
            tv_msg.setText(movieHomeBean2.getNew_conf_desc());
        }
        // The listener uses the type and entry captured at bind time, so it matches the entry this
        // view was last bound to.
        iv_item.setOnClickListener((v) -> {
            // The event is recorded first for every type. This includes types such as 1 or 2,
            // which match no branch below and start nothing else.
            PointEvent.home_movies_cl(9, movieHomeBean2.getNew_conf_value() + "", movieHomeBean2.getNew_conf_name(),
                    "", "", 3, secname, secdisplayname,"","");
            //3 web view, 4 external link, 5 movie, 6/7 series player, 8 movie list, 9 TV list
            if (type == 3) {
                YoutubeWebViewActivity.startActivity(context, movieHomeBean2.getNew_conf_value());
            } else if (type == 4) {
                // new_conf_value is opened as a URI. If nothing on the device handles it, the tap
                // only records the event.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(movieHomeBean2.getNew_conf_value())));
                } catch (ActivityNotFoundException e) {
                }
            } else if (type == 5) {
                // For 5, 6 and 7, the value is passed as the content id. Types 6 and 7 open the
                // same series screen and differ only in two integer arguments.
                UIHelper.gotoPlayerMovieActivity(context, movieHomeBean2.getNew_conf_value(),
                        movieHomeBean2.getNew_conf_name(), 1, 9, "","");
            } else if (type == 6) {
                UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieHomeBean2.getNew_conf_value(),
                        9, 1, movieHomeBean2.getNew_conf_name(),2,"","");
            } else if (type == 7) {
                UIHelper.gotoPlayerMovieTVSeriesActivity(context, movieHomeBean2.getNew_conf_value(),
                        9, 2, movieHomeBean2.getNew_conf_name(),3,"","");
            } else if (type == 8) { //Movie list
                // Types 8 and 9 open the same list screen, told apart by VIDEO_MOVIE or VIDEO_TV,
                // and pass along the adapter's itemType.
                MovieTVListActivity.startMyActivity(context, movieHomeBean2.getNew_conf_value(), movieHomeBean2.getNew_conf_name(),
                               MovieTVListActivity.VIDEO_MOVIE,itemType);
            } else if (type == 9) { //TV list
                MovieTVListActivity.startMyActivity(context, movieHomeBean2.getNew_conf_value(), movieHomeBean2.getNew_conf_name(),
                        MovieTVListActivity.VIDEO_TV,itemType);
            }
        });
    }

    /**
     * Left empty, so this adapter puts no text in the tip view.
     */
    @Override
    protected void bindTips(TextView tv, FeatureMovieBean.DataBeanX.DataBean movieHomeBean2) {

    }

    private IBannerClick iBannerClick;

    public void setIBannerClick(IBannerClick iBannerClick) {
        this.iBannerClick = iBannerClick;
    }

    /**
     * The callback takes a MovieHomeBean2 from the home data model, a different type from the
     * banner entries bound here.
     */
    public interface IBannerClick {
        void onBannerClickListener(MovieHomeBean.MovieHomeBean2 movieHomeBean2);
    }
}
