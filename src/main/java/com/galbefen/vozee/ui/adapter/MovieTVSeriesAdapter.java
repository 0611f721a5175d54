/*
 * Builds a sectioned list where each MovieTVSeriesTabBean's type picks the row: 0 is a
 * three-column grid fed by a nested MovieTVSeriesItemAdapter, 1 is a horizontal strip of history
 * entries fed by a nested MovieTVSeriesHistoryAdapter, 2 is a native ad row, and 3 is a title row
 * whose see-all link opens MovieOrTvScreenActivity. getItemViewType reads the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder dispatches on
 * the holder's class to fill it. The constructor starts an ad request through AdNativeSingleTool
 * and keeps the ad object that tool holds at that moment for every ad row.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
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
import com.galbefen.vozee.data.bean.MovieTVSeriesTabBean;
import com.galbefen.vozee.mvc.apptools.admopub.AdNativeSingleTool;
import com.galbefen.vozee.ui.activity.MovieOrTvScreenActivity;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MovieTVSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; each bean's type must be 0 to 3, because onCreateViewHolder returns
     * null for any other type.
     */
    private List<MovieTVSeriesTabBean> datas = new ArrayList<>();
    private Activity context;
    private final int screenWidth;
    private LayoutInflater inflater;

    public MovieTVSeriesAdapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
        initAd();
        // Read once here, so ad rows show whatever this static field holds now; a value stored
        // there later is not picked up, and mNativeAd stays null if nothing was there yet.
        mNativeAd = AdNativeSingleTool.mNativeAdMiddle;
    }

    /**
     * The list must not be null, since addAll would throw; the adapter is not notified here, so
     * the caller must refresh it afterwards.
     */
    public void setDatas(List<MovieTVSeriesTabBean> data) {
        this.datas.clear();
        this.datas.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check only guards the lookup; for any row that exists the bean's own type is
        // returned, so a bean with type 3 becomes a title row.
        if (datas != null && datas.size() > 0) {
            return datas.get(position).type;
        }

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on first use from the activity and reused for every row type.
        if (inflater == null) inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new SearHolder(view);
            }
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
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder class matches exactly one of these checks, so one setter runs per row.
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        }
        if (holder instanceof HistoryHolder) {
            setHolder_HistoryHolder((HistoryHolder) holder, position);
        }
        if (holder instanceof SearTitleHolder) {
            setHolder_SearTitleHolder((SearTitleHolder) holder, position);
        }
        if (holder instanceof SearAdHolder) {
            setHolder_SearAdHolder((SearAdHolder) holder, position);
        }
    }

    private void setHolder_HistoryHolder(HistoryHolder holder, int position) {
        MovieTVSeriesTabBean bean = datas.get(position);

        // The title is string 101 from LanguageStringUtils, not a value from the bean.
        holder.tv_title.setText(LanguageStringUtils.newInstance().getMyString(101));
        // bean.historyData must not be null, because the nested adapter's setDatas copies it with
        // addAll; notifying right after makes the strip redraw with the new entries.
        holder.mVerAdapter.setDatas(bean.historyData);
        holder.mVerAdapter.notifyDataSetChanged();

        holder.tv_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is logged through PointEvent before the history screen opens with the
                // arguments 1 and 0.
                PointEvent.home_movies_cl(5, "", "", "", "", 2);

                UIHelper.gotoHistoryMovieActivity(context,1,0 );
            }
        });
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {
        MovieTVSeriesTabBean bean = datas.get(position);
        // The nested grid adapter lives as long as the holder, so rebinding a recycled row only
        // swaps its data and notifies it.
        holder.mVerAdapter.setDatas(bean.dataList);
        holder.mVerAdapter.notifyDataSetChanged();
    }


    private void setHolder_SearTitleHolder(SearTitleHolder holder, int position) {
        // The bean is not read; every title row gets string 6, and its see-all link opens
        // MovieOrTvScreenActivity with 2.
        holder.tv_title.setText(LanguageStringUtils.newInstance().getMyString(6));

        holder.tv_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MovieOrTvScreenActivity.startMyActivity(context, 2);
            }
        });
    }

    private void setHolder_SearAdHolder(SearAdHolder holder, int position) {
        // Position is ignored: every ad row is filled from the same mNativeAd.
        showAD(holder.ll_ad_view);
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    private class SearHolder extends RecyclerView.ViewHolder {

        RecyclerView rcyv;
        MovieTVSeriesItemAdapter mVerAdapter;


        public SearHolder(View itemView) {
            super(itemView);
            rcyv = (RecyclerView) itemView.findViewById(R.id.rcyv);

            // Three spans, so the nested list lays out its items three per row.
            GridLayoutManager manager = new GridLayoutManager(context, 3);

            rcyv.setLayoutManager(manager);
            mVerAdapter = new MovieTVSeriesItemAdapter(context);
            rcyv.setAdapter(mVerAdapter);

        }
    }

    private class SearAdHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_ad_view;


        public SearAdHolder(View itemView) {
            super(itemView);
            ll_ad_view = (LinearLayout) itemView.findViewById(R.id.ll_ad_view);
        }
    }

    private class SearTitleHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RelativeLayout ll_more;
        TextView tv_see_all;

        public SearTitleHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ll_more = (RelativeLayout) itemView.findViewById(R.id.ll_more);
            tv_see_all = (TextView) itemView.findViewById(R.id.tv_see_all);
            // The see-all link is made visible on every title row; its click handler is set in
            // setHolder_SearTitleHolder.
            tv_see_all.setVisibility(View.VISIBLE);
        }
    }

    private class HistoryHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        LinearLayout ll_more;
        TextView tv_see_all;

        RecyclerView rcyv;
        MovieTVSeriesHistoryAdapter mVerAdapter;

        public HistoryHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ll_more = (LinearLayout) itemView.findViewById(R.id.ll_more);

            tv_see_all = (TextView) itemView.findViewById(R.id.tv_see_all);
            tv_see_all.setVisibility(View.VISIBLE);
            rcyv = (RecyclerView) itemView.findViewById(R.id.rcyv);

            // Horizontal, so history entries scroll sideways inside this one row.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            rcyv.setLayoutManager(manager);
            mVerAdapter = new MovieTVSeriesHistoryAdapter(context);
            rcyv.setAdapter(mVerAdapter);

        }
    }


    /**
     * Builds a MoPubNative loader through AdNativeSingleTool and starts an ad request on it.
     */
    private void initAd(){
        MoPubNative moPubNative = AdNativeSingleTool.getInstance().initAd2(context, "YOUR_MOPUB_AD_UNIT_ID");
        AdNativeSingleTool.getInstance().requestAd(moPubNative);
    }

    MoPubNative moPubNative;

    NativeAd mNativeAd;

    /**
     * When mNativeAd is null nothing is added and the ad row stays as its layout was inflated;
     * otherwise AdNativeSingleTool renders the ad into ll_ad_view, using a new AdapterHelper on
     * each bind.
     */
    private void showAD(LinearLayout ll_ad_view) {
        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        if (mNativeAd != null) AdNativeSingleTool.getInstance().showAD(ll_ad_view, mNativeAd, adapterHelper);
    }

}
