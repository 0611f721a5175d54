/*
 * Base for a home tab that fetches its sections over the network and shows them in one list.
 * onViewCreated finds the list and the empty text, installs the subclass's adapter from
 * createAdapter, then asks the backend for tab(). On a reply, the subclass's show turns the "data"
 * part into rows, and showRows refreshes the list and toggles the empty text. A failed request is
 * passed on as an empty JSON array, so subclasses still add their local history rows. history
 * filters the players' watched titles for subclasses to put at the top.
 */
package com.galbefen.vozee.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseFragment;
import com.galbefen.vozee.data.bean.MovieHistoryBean;
import com.galbefen.vozee.downservice.movieservice.MovieUtils;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A home tab: loads its sections from the backend (home_tab) and shows them in one list, or the
 * empty text when there are none.
 */
public abstract class HomeTabFragment extends BaseFragment {

    protected RecyclerView rcyv;
    protected TextView tv_empty;

    /** The tab's name for the backend. */
    protected abstract String tab();

    /**
     * Called once per view creation. showRows later refreshes whatever adapter rcyv holds, so show
     * must fill this same adapter.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    /** Hands the reply's "data" to the adapter; returns the number of rows shown. */
    protected abstract int show(String data);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcyv = view.findViewById(R.id.rcyv);
        tv_empty = view.findViewById(R.id.tv_empty);
        rcyv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcyv.setAdapter(createAdapter());
        AppNetApi.home_tab(tab(), new ApiListener() {
            @Override
            public void onSuccess(int code, String json) {
                if (rcyv != null) {
                    // Hands show the "data" member, turned back into JSON text. A reply that is
                    // not an object, or that lacks "data", throws here instead of reaching show.
                    showRows(show(JsonParser.parseString(json).getAsJsonObject().get("data").toString()));
                }
            }

            @Override
            public void onFailed(int code, String json) {
                if (rcyv != null) {
                    // On failure show still runs, with an empty JSON array. The list then holds
                    // only the local rows the subclass adds, and the empty text appears if it adds
                    // none.
                    showRows(show("[]"));
                }
            }
        });
    }

    /**
     * Refreshes from the adapter data that show has already set. A count of 0 reveals tv_empty;
     * any other count hides it.
     */
    private void showRows(int count) {
        rcyv.getAdapter().notifyDataSetChanged();
        tv_empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses pass a TypeToken type that describes a List, because the result is returned
     * unchecked as List<T>.
     */
    protected static <T> List<T> fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    /** The watched titles kept by the players, videofrom 0 being movies. */
    public static List<MovieHistoryBean> history(boolean movies, boolean series) {
        List<MovieHistoryBean> list = new ArrayList<>();
        for (MovieHistoryBean bean : MovieUtils.getInstance().getHistoryData()) {
            // videofrom 0 is decided by the movies flag and any other value by the series flag.
            // For example, history(true, false) keeps only videofrom 0 entries, and history(true,
            // true) keeps every entry.
            if (bean.videofrom == 0 ? movies : series) {
                list.add(bean);
            }
        }
        return list;
    }
}
