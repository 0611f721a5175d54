/*
 * Feeds a vertical RecyclerView of mixed home sections from a flat list of MovieTabBean rows.
 * getItemViewType maps each row to one of eight view types. Rows with type 0 are split by
 * data_type and display_type into horizontal or three-column grid sections, and other rows keep
 * their own type as history, ad, title or banner rows. onCreateViewHolder inflates a layout for
 * each type, and each holder owns a nested RecyclerView, a banner or an ad container, which the
 * matching setHolder_ method fills on bind. The constructor starts a native ad request and keeps
 * the shared middle ad for ad rows, and setDatas notifies nothing, so callers must notify after
 * it.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.data.event.MovieRemove;
import com.galbefen.vozee.mvc.apptools.admopub.AdNativeSingleTool;
import com.galbefen.vozee.ui.activity.MovieTVListActivity;
import com.galbefen.vozee.ui.widget.sivin.Banner;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MovieMixTVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the rows: setDatas replaces its contents, and the hide click on a
     * title row removes entries from it directly.
     */
    private List<MovieTabBean> datas = new ArrayList<>();

    /**
     * The Activity is used for inflating, for building the nested adapters, for navigation and for
     * writing preferences.
     */
    private Activity context;
    private LayoutInflater inflater;

    private final int screenWidth;

    /**
     * This is the ad drawn by every ad row. It is read once from
     * AdNativeSingleTool.mNativeAdMiddle at construction, so a later reassignment of that static
     * field is not seen here.
     */
    NativeAd mNativeAd;

    public MovieMixTVAdapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);

        // The request is issued before mNativeAd is read, so the field holds whatever middle ad
        // the tool has at that exact moment.
        initAd();
        mNativeAd = AdNativeSingleTool.mNativeAdMiddle;
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later edits to that list do not
     * show here. A null list throws in addAll.
     */
    public void setDatas(List<MovieTabBean> list) {
        this.datas.clear();
        this.datas.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.size() > 0) { //避免数据没有下来导致datas.size() = 0，导致点击事件 -1导致报错
            // Example: a type 0 row with data_type "5" and display_type "2" gives 7, a horizontal
            // artist row, and a type 0 row with data_type "3" and display_type "1" gives 6, a grid
            // section.
            if (datas.get(position).type == 0) {
                //普通类型
                MovieTabBean bean = datas.get(position);
                if (TextUtils.equals("5", bean.data_type)) {
                    if (TextUtils.equals("2", bean.display_type)) {
                        return 7;
                    } else {
                        return 8;
                    }
                } else {
                    if (TextUtils.equals("2", bean.display_type)) {
                        return 5;
                    } else {
                        return 6;
                    }
                }

            } else {
                // Non-zero types pass through unchanged and are expected to be 1 to 4, the values
                // onCreateViewHolder handles besides the derived 5 to 8.
                return datas.get(position).type;
            }
        }

        // Reached only with an empty list, where the superclass returns 0.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on first use and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.v13morsels_fancy, parent, false);
                return new HistoryHolder(view);
            }
            case 2: {
                View view = inflater.inflate(R.layout.s2text_unnerved, parent, false);
                return new SearAdHolder(view);
            }
            case 3: {
                View view = inflater.inflate(R.layout.e14normandy_until, parent, false);
                return new SearTitleHolder(view);
            }
            case 4: {
                View view = inflater.inflate(R.layout.b3activity_smartly, parent, false);
                return new SearBannerHolder(view);
            }
            // Types 5 to 8 share one layout. They differ only in the nested adapter their holder
            // creates and in the layout manager set on bind.
            case 5: {
                View view = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new SearHolderH(view);
            }
            case 6: {
                View view = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new SearHolderV(view);
            }
            case 7: {
                View view = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new ArtistHolderH(view);
            }
            case 8: {
                View view = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new ArtistHolderV(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and the casts pick the right overload of
        // setHolder_SearHolder and setHolder_ArtistHolder.
        if (holder instanceof SearHolderH) {
            setHolder_SearHolder((SearHolderH) holder, position);
        } else if (holder instanceof SearHolderV) {
            setHolder_SearHolder((SearHolderV) holder, position);
        } else if (holder instanceof HistoryHolder) {
            setHolder_HistoryHolder((HistoryHolder) holder, position);
        } else if (holder instanceof SearTitleHolder) {
            setHolder_SearTitleHolder((SearTitleHolder) holder, position);
        } else if (holder instanceof SearAdHolder) {
            setHolder_SearAdHolder((SearAdHolder) holder, position);
        } else if (holder instanceof SearBannerHolder) {
            setHolder_SearBannerHolder((SearBannerHolder) holder, position);
        } else if (holder instanceof ArtistHolderH) {
            setHolder_ArtistHolder((ArtistHolderH) holder, position);
        } else if (holder instanceof ArtistHolderV) {
            setHolder_ArtistHolder((ArtistHolderV) holder, position);
        }
    }

    private void setHolder_HistoryHolder(HistoryHolder holder, int position) {
        MovieTabBean bean = datas.get(position);
        holder.tv_title.setText(LanguageStringUtils.newInstance().getMyString(101));
        // The nested history adapter appends its own trailing see-more tile when this list is
        // non-empty.
        holder.mVerAdapter.setDatas(bean.historyData);
        holder.mVerAdapter.notifyDataSetChanged();

        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the same event that the history strip's trailing tile logs, then opens the
                // history screen with 0.
                PointEvent.home_movies_cl(5, "", "",
                        "", "", 3);
                UIHelper.gotoHistoryMixActivity(context, 0);
            }
        });

    }

    private void setHolder_SearHolder(SearHolderH holder, int position) {
        MovieTabBean bean = datas.get(position);
        // The holder constructor sets no layout manager, so each bind installs a fresh horizontal
        // one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rcyv.setLayoutManager(layoutManager);
        // The second argument is true only when moreTitle is non-empty.
        holder.mVerAdapter.setDatas(bean.featureData, !TextUtils.isEmpty(bean.moreTitle),
                bean.secdisplayname, bean.mlist_id, bean.videoType, bean.data_type, bean.secname);
        holder.mVerAdapter.notifyDataSetChanged();
    }

    private void setHolder_SearHolder(SearHolderV holder, int position) {
        MovieTabBean bean = datas.get(position);
        // Grid sections lay their items out three to a row, and a new manager is set on every
        // bind.
        holder.rcyv.setLayoutManager(new GridLayoutManager(context, 3));

        // With null or empty featureData the inner adapter is emptied, so a recycled holder
        // shows no items of the section it showed before.
        if (bean.featureData != null && bean.featureData.size() > 0) {
            holder.mVerAdapter.setDatas(bean.featureData, bean.secdisplayname, bean.mlist_id,
                    bean.videoType, bean.data_type, bean.secname);
            holder.mVerAdapter.notifyDataSetChanged();
        } else {
            holder.mVerAdapter.setDatas(new ArrayList<>(), bean.secdisplayname, bean.mlist_id,
                    bean.videoType, bean.data_type, bean.secname);
            holder.mVerAdapter.notifyDataSetChanged();
        }
    }

    private void setHolder_ArtistHolder(ArtistHolderH holder, int position) {
        MovieTabBean bean = datas.get(position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rcyv.setLayoutManager(layoutManager);

        // Artist rows read bannerData rather than featureData.
        holder.mVerAdapter.setDatas(bean.bannerData, !TextUtils.isEmpty(bean.moreTitle),
                bean.secdisplayname, bean.mlist_id, bean.videoType, bean.data_type, bean.secname);
        holder.mVerAdapter.notifyDataSetChanged();
    }

    private void setHolder_ArtistHolder(ArtistHolderV holder, int position) {
        MovieTabBean bean = datas.get(position);
        // Same three-column grid as the feature grid sections.
        holder.rcyv.setLayoutManager(new GridLayoutManager(context, 3));

        holder.mVerAdapter.setDatas(bean.bannerData,bean.secdisplayname, bean.mlist_id,
                bean.videoType, bean.data_type, bean.secname);
        holder.mVerAdapter.notifyDataSetChanged();
    }

    private void setHolder_SearBannerHolder(SearBannerHolder holder, int position) {
        MovieTabBean bean = datas.get(position);
        // A new banner adapter is built on each bind from this row's bannerData, replacing
        // whatever the recycled holder showed before.
        MovieBannerAdapter mBannerAdapter = new MovieBannerAdapter(context, bean.bannerData,
                bean.data_type, bean.secname,bean.secdisplayname);
        holder.banner.setBannerAdapter(mBannerAdapter);
        holder.banner.notifiDataHasChanged();
    }

    private void setHolder_SearTitleHolder(SearTitleHolder holder, int position) {
        final MovieTabBean movieTabBean = datas.get(position);
        holder.tv_title.setText(movieTabBean.secdisplayname);

        // The see-all text hides when moreTitle is empty, but ll_more still gets a click listener
        // either way.
        if (TextUtils.isEmpty(movieTabBean.moreTitle)) {
            holder.tv_see_all.setVisibility(View.GONE);
        } else {
            holder.tv_see_all.setVisibility(View.VISIBLE);
        }
        holder.tv_see_all.setText(movieTabBean.moreTitle);

        // Only rows with data_type "4" offer the hide control.
        if (TextUtils.equals(movieTabBean.data_type, "4")) {
            holder.tv_hide.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hide.setVisibility(View.GONE);
        }

        // The click uses the position captured at bind. The second removal at the same index takes
        // the row that shifted up into it, so a title at position 2 removes the rows first at 2
        // and 3.
        holder.tv_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removes this title row and the section that follows it
                MovieMixTVAdapter.this.notifyItemRemoved(position);
                MovieMixTVAdapter.this.notifyItemRangeChanged(position, (datas.size() - position));
                datas.remove(position);

                MovieMixTVAdapter.this.notifyItemRemoved(position);
                MovieMixTVAdapter.this.notifyItemRangeChanged(position, (datas.size() - position));
                datas.remove(position);

                // Subscribers learn the removed index through MovieRemove, and the stored flag
                // records that this section was hidden.
                RxBus.getInstance().post(new MovieRemove(position));
                SharedPreferencesUtil.setBoolean(context, "CLOSE_18_MOVIE", true);

            }
        });
        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the click with this section's names, then opens the list screen for its
                // mlist_id, videoType and data_type.
                PointEvent.home_movies_cl(10, "", "",
                        "", "", 3,
                        movieTabBean.secname, movieTabBean.secdisplayname, "", "");
                MovieTVListActivity.startMyActivity(context, movieTabBean.mlist_id,
                        movieTabBean.secdisplayname,
                        movieTabBean.videoType, movieTabBean.data_type);
            }
        });
    }

    /**
     * Ad rows ignore the position: every ad row draws the same mNativeAd.
     */
    private void setHolder_SearAdHolder(SearAdHolder holder, int position) {
        showAD(holder.ll_ad_view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The history row holds a title, a see-all area and a horizontal nested list. Its layout
     * manager and adapter are created once per holder and reused across binds.
     */
    private class HistoryHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        LinearLayout ll_more;
        TextView tv_see_all;
        RecyclerView rcyv;
        MovieMixTVHistoryAdapter mVerAdapter;

        public HistoryHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            ll_more = view.findViewById(R.id.ll_more);
            tv_see_all = view.findViewById(R.id.tv_see_all);
            tv_see_all.setVisibility(View.VISIBLE);

            rcyv = view.findViewById(R.id.rcyv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcyv.setLayoutManager(layoutManager);
            mVerAdapter = new MovieMixTVHistoryAdapter(context);
            rcyv.setAdapter(mVerAdapter);

        }

    }

    /**
     * The title row holds the section name, a see-all area that opens the full list, and the hide
     * control.
     */
    private class SearTitleHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        RelativeLayout ll_more;
        TextView tv_see_all;
        TextView tv_hide;

        public SearTitleHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            ll_more = view.findViewById(R.id.ll_more);
            tv_hide = view.findViewById(R.id.tv_hide);
            tv_see_all = view.findViewById(R.id.tv_see_all);
            tv_see_all.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The banner row sizes its banner to the full screen width and half that height, for example
     * 1080 by 540 px on a screen 1080 px wide.
     */
    private class SearBannerHolder extends RecyclerView.ViewHolder {

        Banner banner;

        public SearBannerHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.width = DevicesUtils.getScreenWidth(context);
            layoutParams.height = DevicesUtils.getScreenWidth(context) / 2;
            banner.setLayoutParams(layoutParams);
        }
    }

    /**
     * The ad row holds only the container that showAD fills.
     */
    private class SearAdHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_ad_view;

        public SearAdHolder(View view) {
            super(view);
            ll_ad_view = view.findViewById(R.id.ll_ad_view);
        }
    }

    /**
     * Holds a nested RecyclerView with its horizontal section adapter. The layout manager is set
     * in setHolder_SearHolder.
     */
    private class SearHolderH extends RecyclerView.ViewHolder {

        RecyclerView rcyv;
        MovieMixItemHadapter mVerAdapter;

        public SearHolderH(View view) {
            super(view);
            rcyv = view.findViewById(R.id.rcyv);
            mVerAdapter = new MovieMixItemHadapter(context);
            rcyv.setAdapter(mVerAdapter);

        }
    }

    /**
     * Holds a nested RecyclerView with its grid section adapter. The three-column manager is set
     * on bind.
     */
    private class SearHolderV extends RecyclerView.ViewHolder {

        RecyclerView rcyv;
        MovieMixItemVadapter mVerAdapter;

        public SearHolderV(View view) {
            super(view);
            rcyv = view.findViewById(R.id.rcyv);
            mVerAdapter = new MovieMixItemVadapter(context);
            rcyv.setAdapter(mVerAdapter);

        }
    }

    /**
     * Holds a nested RecyclerView with the grid artist adapter. The layout manager is set in
     * setHolder_ArtistHolder.
     */
    private class ArtistHolderV extends RecyclerView.ViewHolder {

        RecyclerView rcyv;
        MovieArtistItemVadapter mVerAdapter;

        public ArtistHolderV(View view) {
            super(view);
            rcyv = view.findViewById(R.id.rcyv);
            mVerAdapter = new MovieArtistItemVadapter(context);
            rcyv.setAdapter(mVerAdapter);

        }
    }

    /**
     * Holds a nested RecyclerView with the horizontal artist adapter. The layout manager is set on
     * bind.
     */
    private class ArtistHolderH extends RecyclerView.ViewHolder {

        RecyclerView rcyv;
        MovieArtistItemHadapter mVerAdapter;

        public ArtistHolderH(View view) {
            super(view);
            rcyv = view.findViewById(R.id.rcyv);
            mVerAdapter = new MovieArtistItemHadapter(context);
            rcyv.setAdapter(mVerAdapter);

        }
    }

    //---------Ad
    private void initAd() {
        // Gets a native ad loader from the shared AdNativeSingleTool and starts its request at
        // once. It is called only from the constructor.
        MoPubNative mpn = AdNativeSingleTool.getInstance().initAd2(context, "YOUR_MOPUB_AD_UNIT_ID");
        AdNativeSingleTool.getInstance().requestAd(mpn);
    }

    private void showAD(LinearLayout ll_ad_view){
        // A new AdapterHelper is built on each call. When mNativeAd is null, the container is left
        // as it is.
        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        if (mNativeAd != null) {
            AdNativeSingleTool.getInstance().showAD(ll_ad_view, mNativeAd, adapterHelper);
        }
    }
}
