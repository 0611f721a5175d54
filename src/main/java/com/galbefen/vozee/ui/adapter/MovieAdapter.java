/*
 * Drives a vertical list of mixed sections in which each MovieTabBean's type picks the row: a grid
 * of items, a horizontal history strip, a section title or a native ad slot. Rows arrive through
 * setDatas, and getItemViewType returns the bean's type. onCreateViewHolder builds the matching
 * holder, and onBindViewHolder dispatches to a binder that hands that bean's list to the holder's
 * nested RecyclerView adapter. The constructor requests an ad and captures the shared middle
 * native ad for later ad rows. Clicks on search results are relayed out through
 * OnMyItemClickLister.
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
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.data.bean.SearchMovieDetailBean;
import com.galbefen.vozee.mvc.apptools.admopub.AdNativeSingleTool;
import com.galbefen.vozee.ui.activity.MovieOrTvScreenActivity;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows are held in the adapter's own list, which setDatas clears and refills instead of
     * keeping the caller's list. Neither overload calls notifyDataSetChanged, so the caller must
     * do that after setting data.
     */
    private List<MovieTabBean> datas = new ArrayList<>();
    private Activity context;
    private LayoutInflater inflater;
    private final int screenWidth;
    private OnMyItemClickLister lister;
    /**
     * Captured once, at construction, from the shared ad tool's static field; showAD draws nothing
     * while it is null.
     */
    NativeAd mNativeAd;
    /**
     * videoType, itemType and movielistID come from the four-argument setDatas and are passed to
     * the topic and artist nested adapters on every bind.
     */
    private String videoType;
    private String itemType;
    private String movielistID;

    public MovieAdapter(Activity context) {
        this.context = context;
        screenWidth = DevicesUtils.getScreenWidth(context);
        initAd();
        mNativeAd = AdNativeSingleTool.mNativeAdMiddle;
    }

    /**
     * Data must be non-null; the existing rows are cleared before the copy is made.
     */
    public void setDatas(List<MovieTabBean> data) {
        datas.clear();
        datas.addAll(data);
    }

    /**
     * A null list is ignored entirely, which keeps the previous rows and the previous videoType,
     * itemType and movielistID. Otherwise the three strings and the rows are all replaced
     * together.
     */
    public void setDatas(List<MovieTabBean> data, String videoType, String itemType, String movielistID) {
        if (data != null) {
            this.videoType = videoType;
            this.itemType = itemType;
            this.movielistID = movielistID;
            datas.clear();
            datas.addAll(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type field is used directly as the view type, and onCreateViewHolder handles
        // 0, 1, 2, 3, 6, 7 and 8. The size check sends the empty list to the default type.
        if (datas.size() > 0) {
            return datas.get(position).type;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created when the first holder is built and reused for every later one.
        if (inflater == null)
            inflater = LayoutInflater.from(context);

        switch (viewType) {
            // Types 0, 6, 7 and 8 inflate the same grid layout and differ only in which nested
            // adapter their holder installs; a type not listed here falls through to return null.
            case 0:
                View view = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new SearHolder(view);
            case 1:
                View viewhis = inflater.inflate(R.layout.v13morsels_fancy, parent, false);
                return new HistoryHolder(viewhis);
            case 2:
                View viewAd = inflater.inflate(R.layout.s2text_unnerved, parent, false);
                return new SearAdHolder(viewAd);
            case 3:
                View viewT = inflater.inflate(R.layout.e14normandy_until, parent, false);
                return new SearTitleHolder(viewT);
            case 6:
                View viewTopic = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new SearHolderTopic(viewTopic);
            case 7:
                View viewSearch = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new SearHolderSearch(viewSearch);
            case 8:
                View viewArtist = inflater.inflate(R.layout.l11betrayed_cross, parent, false);
                return new ArtistHolder(viewArtist);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type. The seven holder classes are unrelated,
        // so the order of these checks does not change which binder runs.
        if (holder instanceof SearHolder) {
            setHolder_SearHolder((SearHolder) holder, position);
        } else if (holder instanceof SearHolderTopic) {
            setHolder_SearHolder_Topic((SearHolderTopic) holder, position);
        } else if (holder instanceof HistoryHolder) {
            setHolder_HistoryHolder((HistoryHolder) holder, position);
        } else if (holder instanceof SearTitleHolder) {
            setHolder_SearTitleHolder((SearTitleHolder) holder, position);
        } else if (holder instanceof SearAdHolder) {
            setHolder_SearAdHolder((SearAdHolder) holder, position);
        } else if (holder instanceof SearHolderSearch) {
            setHolder_SearHolder_Search((SearHolderSearch) holder, position);
        } else if (holder instanceof ArtistHolder) {
            setHolder_ArtistHolder((ArtistHolder) holder, position);
        }

    }

    /**
     * A new see-all listener is attached on every bind, so a recycled holder always runs the
     * handler set by its latest bind. The title is looked up by a fixed index in the localized
     * string table.
     */
    private void setHolder_HistoryHolder(HistoryHolder holder, int position) {
        MovieTabBean bean = datas.get(position);
        holder.tv_title.setText(LanguageStringUtils.newInstance().getMyString(101));
        holder.mVerAdapter.setDatas(bean.historyData);
        holder.mVerAdapter.notifyDataSetChanged();

        holder.tv_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PointEvent.home_movies_cl(5, "", "", "", "", 1);//首页，电影tab，丰富行为，，点击more
                UIHelper.gotoHistoryMovieActivity(context, 0, 0);
            }
        });
    }

    private void setHolder_SearHolder(SearHolder holder, int position) {
        MovieTabBean bean = datas.get(position);
        holder.mVerAdapter.setDatas(bean.dataList);
        holder.mVerAdapter.notifyDataSetChanged();
    }

    /**
     * Topic rows get the strings from the latest four-argument setDatas call, or null for each if
     * only the one-argument overload was ever used.
     */
    private void setHolder_SearHolder_Topic(SearHolderTopic holder, int position) {
        MovieTabBean bean = datas.get(position);
        holder.mVerAdapter.setDatas(bean.featureData, this.videoType, this.itemType, this.movielistID);
        holder.mVerAdapter.notifyDataSetChanged();
    }

    private void setHolder_SearHolder_Search(SearHolderSearch holder, int position) {
        MovieTabBean bean = datas.get(position);
        holder.mVerAdapter.setDatas(bean.SearchData);
        // A new inner listener is attached on every bind and looks up the outer lister only when
        // clicked. So setItemClickLister may be called before or after binding, and clicks are
        // dropped while no lister is set.
        holder.mVerAdapter.setItemClickLister(new MovieOrTVFilterScreenItemdapter.OnMyItemClickLister() {
            @Override
            public void itemClick(SearchMovieDetailBean.SearchMovieDetailBean2 detail) {
                if (lister != null) {
                    lister.itemClick(detail);
                }
            }
        });
        holder.mVerAdapter.notifyDataSetChanged();
    }

    /**
     * Artist rows read the same featureData list and stored strings as topic rows; only the nested
     * adapter class differs.
     */
    private void setHolder_ArtistHolder(ArtistHolder holder, int position) {
        MovieTabBean bean = datas.get(position);
        holder.mVerAdapter.setDatas(bean.featureData, this.videoType, this.itemType, this.movielistID);
        holder.mVerAdapter.notifyDataSetChanged();
    }

    private void setHolder_SearTitleHolder(SearTitleHolder holder, int position) {
        // The header text comes from the localized string table by a fixed index, and see-all
        // starts the screen activity with argument 1.
        holder.tv_title.setText(LanguageStringUtils.newInstance().getMyString(31));
        holder.tv_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieOrTvScreenActivity.startMyActivity(context, 1);
            }
        });
    }

    private void setHolder_SearAdHolder(SearAdHolder holder, int position) {
        // Every bind of an ad row passes the container to showAD, which asks the ad tool to render
        // the captured native ad into it.
        showAD(holder.ll_ad_view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holder for the history section: a horizontal strip whose MovieHistoryAdapter is created once
     * per holder and reused across binds.
     */
    private class HistoryHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        MovieHistoryAdapter mVerAdapter;
        LinearLayout ll_more;
        TextView tv_see_all;
        RecyclerView rcyv;

        public HistoryHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_more = itemView.findViewById(R.id.ll_more);
            tv_see_all = itemView.findViewById(R.id.tv_see_all);
            tv_see_all.setVisibility(View.VISIBLE);
            rcyv = itemView.findViewById(R.id.rcyv);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            rcyv.setLayoutManager(manager);
            mVerAdapter = new MovieHistoryAdapter(context);
            rcyv.setAdapter(mVerAdapter);
        }
    }

    /**
     * Holder whose container receives the native ad view in showAD.
     */
    private class SearAdHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_ad_view;


        public SearAdHolder(View itemView) {
            super(itemView);
            ll_ad_view = itemView.findViewById(R.id.ll_ad_view);
        }
    }

    /**
     * Holder for a section header whose see-all button is made visible when the holder is created.
     */
    private class SearTitleHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_see_all;
        RelativeLayout ll_more;

        public SearTitleHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_more = itemView.findViewById(R.id.ll_more);
            tv_see_all = itemView.findViewById(R.id.tv_see_all);
            tv_see_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This grid holder and the three below each build a three-column GridLayoutManager and their
     * nested adapter once, when created, so a bind only swaps the data.
     */
    private class SearHolder extends RecyclerView.ViewHolder {
        MovieItemdapter mVerAdapter;
        RecyclerView rcyv;

        public SearHolder(View itemView) {
            super(itemView);
            rcyv = itemView.findViewById(R.id.rcyv);
            rcyv.setLayoutManager(new GridLayoutManager(context, 3));
            mVerAdapter = new MovieItemdapter(context);
            rcyv.setAdapter(mVerAdapter);
        }
    }

    private class SearHolderTopic extends RecyclerView.ViewHolder {
        MovieTvListItemdapter mVerAdapter;
        RecyclerView rcyv;

        public SearHolderTopic(View itemView) {
            super(itemView);
            rcyv = itemView.findViewById(R.id.rcyv);
            rcyv.setLayoutManager(new GridLayoutManager(context, 3));
            mVerAdapter = new MovieTvListItemdapter(context);
            rcyv.setAdapter(mVerAdapter);
        }
    }

    private class ArtistHolder extends RecyclerView.ViewHolder {
        MovieArtistListItemdapter mVerAdapter;
        RecyclerView rcyv;

        public ArtistHolder(View itemView) {
            super(itemView);
            rcyv = itemView.findViewById(R.id.rcyv);
            rcyv.setLayoutManager(new GridLayoutManager(context, 3));
            mVerAdapter = new MovieArtistListItemdapter(context);
            rcyv.setAdapter(mVerAdapter);
        }
    }

    private class SearHolderSearch extends RecyclerView.ViewHolder {
        MovieOrTVFilterScreenItemdapter mVerAdapter;
        RecyclerView rcyv;

        public SearHolderSearch(View itemView) {
            super(itemView);
            rcyv = itemView.findViewById(R.id.rcyv);
            rcyv.setLayoutManager(new GridLayoutManager(context, 3));
            mVerAdapter = new MovieOrTVFilterScreenItemdapter(context);
            rcyv.setAdapter(mVerAdapter);
        }
    }


    /**
     * Builds a MoPubNative through the shared ad tool and requests an ad; this happens every time
     * a MovieAdapter is constructed.
     */
    private void initAd() {
        MoPubNative mopubNativeNetworks = AdNativeSingleTool.getInstance().initAd2(context,
                "YOUR_NATIVE_AD_UNIT_ID");
        AdNativeSingleTool.getInstance().requestAd(mopubNativeNetworks);
    }

    private void showAD(LinearLayout layout) {
        // A new AdapterHelper is made on each call, and the ad tool is called only when an ad was
        // captured.
        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        if (mNativeAd != null) {
            AdNativeSingleTool.getInstance().showAD(layout, mNativeAd, adapterHelper);
        }
    }

    /**
     * Callback for a tapped search result, relayed from the nested filter-screen adapter inside
     * search rows.
     */
    public interface OnMyItemClickLister {
        void itemClick(SearchMovieDetailBean.SearchMovieDetailBean2 dataBeanX);
    }

    public void setItemClickLister(OnMyItemClickLister lister) {
        this.lister = lister;
    }
}
