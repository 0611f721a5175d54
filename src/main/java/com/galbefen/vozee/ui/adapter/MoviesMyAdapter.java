/*
 * Shows the user's own page as a list of sections: downloads, liked movies, subscribed trailers
 * and an ad slot. Each section holder wraps a three-column grid with its own nested adapter, and
 * binding hands that adapter the section's list. Created section holders are also kept in
 * holderList, so download updates can reach a nested adapter directly by index without rebinding
 * the outer row. The constructor starts an ad request and keeps the native ad present at that
 * moment for the ad rows.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.DownMovieBean;
import com.galbefen.vozee.data.bean.MovieAndFavBean;
import com.galbefen.vozee.downservice.movieservice.FileMovieInfo;
import com.galbefen.vozee.mvc.apptools.admopub.AdNativeSingleTool;
import com.galbefen.vozee.util.LanguageStringUtils;

import java.util.ArrayList;
import java.util.List;

public class MoviesMyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. getItemCount reads its size with no null check, so setDatas
     * must run before the adapter is attached.
     */
    private List<MovieAndFavBean> datas;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Gets section holders in creation order; ad holders are never added. Recycled holders are not
     * added again, so an index here counts created holders, not adapter positions.
     */
    private ArrayList<RecyclerView.ViewHolder> holderList = new ArrayList<>();

    /**
     * initAd only starts a request. mNativeAd takes whatever AdNativeSingleTool.mNativeAdMiddle
     * holds at construction, which may be null.
     */
    public MoviesMyAdapter(Activity mainActivity) {
        context = mainActivity;
        initAd();
        mNativeAd = AdNativeSingleTool.mNativeAdMiddle;
    }

    /**
     * Stores the caller's list itself, so the caller notifies the adapter after changing or
     * replacing it.
     */
    public void setDatas(List<MovieAndFavBean> movieHomeList) {
        datas = movieHomeList;
    }

    /**
     * Each section's type field is its view type: 0 downloads, 1 liked movies, 2 ad, 3 trailers.
     */
    public int getItemViewType(int position) {
        if (datas.size() > 0) {
            return datas.get(position).type;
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
        // Types other than 0–3 get null, so the list must hold only these four.
        switch (viewType) {
            case 0:
                View downLoadView = inflater.inflate(R.layout.m22badge_exempt, parent, false);
                DownloadMovieHolder downLoadViewHolder = new DownloadMovieHolder(downLoadView);
                holderList.add(downLoadViewHolder);
                return downLoadViewHolder;
            case 1:
                View view = inflater.inflate(R.layout.m22badge_exempt, parent, false);
                FavoriteHolder holder = new FavoriteHolder(view);
                holderList.add(holder);
                return holder;
            case 2:
                view = inflater.inflate(R.layout.s2text_unnerved, parent, false);
                return new SearAdHolder(view);
            case 3:
                view = inflater.inflate(R.layout.m22badge_exempt, parent, false);
                TrailerHolder myHolder = new TrailerHolder(view);
                holderList.add(myHolder);
                return myHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadMovieHolder) {
            setHolder_DownloadMovie((DownloadMovieHolder) holder, position);
        } else if (holder instanceof FavoriteHolder) {
            setHolder_FavoriteHolder((FavoriteHolder) holder, position);
        } else if (holder instanceof SearAdHolder) {
            SearAdHolder adHolder = ((SearAdHolder) holder);
            // The ad is shown again each time the row is bound.
            showAD(adHolder.ll_ad_view);
        } else if (holder instanceof TrailerHolder) {
            setHolder_TrailerHolder((TrailerHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class DownloadMovieHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout ll_more;
        TextView tv_see_all;
        RecyclerView rcyv;
        MovieMyDownloadAdapter mVerAdapter;

        /**
         * Change animations are turned off so the frequent notifyItemChanged calls from download
         * progress redraw rows in place without a crossfade.
         */
        public DownloadMovieHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
            tv_see_all = (TextView) view.findViewById(R.id.tv_see_all);
            rcyv = (RecyclerView) view.findViewById(R.id.rcyv);
            tv_title.setText(LanguageStringUtils.newInstance().getMyString(100));
            rcyv.setLayoutManager(new GridLayoutManager(context, 3));
            mVerAdapter = new MovieMyDownloadAdapter(context);
            rcyv.setAdapter(mVerAdapter);
            ((SimpleItemAnimator) rcyv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }
    //点赞的电影。
    private class FavoriteHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout ll_more;
        TextView tv_see_all;
        RecyclerView rcyv;
        MovieMyFavoriteAdapter mVerAdapter;
        View view_line;

        public FavoriteHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
            tv_see_all = (TextView) view.findViewById(R.id.tv_see_all);
            rcyv = (RecyclerView) view.findViewById(R.id.rcyv);
            view_line = view.findViewById(R.id.view_line);
            view_line.setVisibility(View.GONE);
            tv_title.setText(context.getResources().getString(R.string.save_fav_ed));
            rcyv.setLayoutManager(new GridLayoutManager(context, 3));
            mVerAdapter = new MovieMyFavoriteAdapter(context);
            rcyv.setAdapter(mVerAdapter);
        }
    }
//订阅列表

    private class TrailerHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout ll_more;
        TextView tv_see_all;
        RecyclerView rcyv;
        MovieMyTrailerAdapter mVerAdapter;
        View view_line;

        public TrailerHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
            tv_see_all = (TextView) view.findViewById(R.id.tv_see_all);
            rcyv = (RecyclerView) view.findViewById(R.id.rcyv);
            view_line = view.findViewById(R.id.view_line);
            view_line.setVisibility(View.GONE);
            tv_title.setText(context.getResources().getString(R.string.prodcat_sub_success));
            rcyv.setLayoutManager(new GridLayoutManager(context, 3));
            mVerAdapter = new MovieMyTrailerAdapter(context);
            rcyv.setAdapter(mVerAdapter);
        }
    }

    private class SearAdHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_ad_view;

        public SearAdHolder(View view) {
            super(view);
            ll_ad_view = (LinearLayout) view.findViewById(R.id.ll_ad_view);
        }
    }

    /**
     * Hides "see all", passes the section's download list to the nested grid and refreshes that
     * grid whole. The two binders below do the same for their own lists.
     */
    private void setHolder_DownloadMovie(DownloadMovieHolder viewHolder, int position) {
        MovieAndFavBean section = datas.get(position);
        viewHolder.tv_see_all.setVisibility(View.GONE);
        viewHolder.mVerAdapter.setData(section.downloadData);
        viewHolder.mVerAdapter.notifyDataSetChanged();
    }

    //点赞的数据
    private void setHolder_FavoriteHolder(FavoriteHolder viewHolder, int position) {
        MovieAndFavBean section = datas.get(position);
        viewHolder.tv_see_all.setVisibility(View.GONE);
        viewHolder.mVerAdapter.setData(section.favoriteData);
        viewHolder.mVerAdapter.notifyDataSetChanged();
    }

    //订阅的数据
    private void setHolder_TrailerHolder(TrailerHolder viewHolder, int position) {
        MovieAndFavBean section = datas.get(position);
        viewHolder.tv_see_all.setVisibility(View.GONE);
        viewHolder.mVerAdapter.setData(section.trailerData);
        viewHolder.mVerAdapter.notifyDataSetChanged();
    }

    /**
     * index must point at a DownloadMovieHolder in holderList, since the cast fails for any other
     * holder. Every row whose movie id equals the changed one is updated in place and redrawn, so
     * duplicate ids all change.
     */
    public void upItemData(int index, DownMovieBean changed) {
        DownloadMovieHolder viewHolder = (DownloadMovieHolder) holderList.get(index);
        List<DownMovieBean> rows = viewHolder.mVerAdapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            DownMovieBean downMovieBean = rows.get(i);
            if (downMovieBean.getMovie_id().equals(changed.getMovie_id())) {
                downMovieBean.setData(changed);
                viewHolder.mVerAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Works like upItemData but copies only the progress fields through setDataProgress.
     */
    public void upItemDataProgress(int index, DownMovieBean changed) {
        DownloadMovieHolder viewHolder = (DownloadMovieHolder) holderList.get(index);
        List<DownMovieBean> rows = viewHolder.mVerAdapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            DownMovieBean downMovieBean = rows.get(i);
            // Paused entries are left untouched by progress updates.
            if (downMovieBean.getMovie_id().equals(changed.getMovie_id()) && downMovieBean.getDownStatus() != FileMovieInfo.STATUS_PAUSED) {
                downMovieBean.setDataProgress(changed);
                viewHolder.mVerAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Captured once in the constructor; showAD renders nothing while it is null.
     */
    NativeAd mNativeAd;

    private void initAd() {
        MoPubNative mMoPubNative;
        String adIdStr = "YOUR_MOPUB_AD_UNIT_ID";
        // The request goes through the shared AdNativeSingleTool; its result is not read back into
        // mNativeAd here.
        mMoPubNative = AdNativeSingleTool.getInstance().initAd2(context, adIdStr);
        AdNativeSingleTool.getInstance().requestAd(mMoPubNative);

    }

    /**
     * When no ad was captured, the layout is left as it was.
     */
    private void showAD(LinearLayout layout) {
        final AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        if (mNativeAd != null) {
            AdNativeSingleTool.getInstance().showAD(layout, mNativeAd, adapterHelper);
        }

    }


}
