/*
 * Shows a three-column grid of radio tiles from getRadioGenres, for the morPage passed in (default
 * 11) and the current RadioFragment.country_code. The same morPage and the title are given to
 * RadioItemGridTopicAdapter, which receives the reply's data list. A null parse or missing data
 * shows the retry button, and a retry repeats the same request.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.RadioBean2;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.adapter.RadioItemGridTopicAdapter;
import com.galbefen.vozee.ui.fragment.RadioFragment;
import java.util.List;

/**
 * The tiles of the country's locations (morPage 10) or genres (morPage 11); a tile opens its
 * stations.
 */
public class RadioMoreGenresActivity extends BaseActivity {
    /** The reply of getRadioGenres. */
    static class GenresBean {
        /**
         * The reply's data array; left null when the reply has none, which loadData treats as a
         * failure.
         */
        List<RadioBean2> data;
    }

    private RadioItemGridTopicAdapter adapter;
    private Button btnRetry;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio_list;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "RadioMoreGenresActivity";
    }

    @Override
    protected void setViewText() {
        String title = getIntent().getStringExtra("mordataTitle");
        ((TextView) findViewById(R.id.tv_radio_title)).setText(title);
        RecyclerView rcyv = findViewById(R.id.rcyv);
        rcyv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RadioItemGridTopicAdapter(this);
        adapter.setTitle(title);
        // Defaults to 11 when no morPage is passed, the same default loadData uses for the
        // request.
        adapter.setTypePage(getIntent().getIntExtra("morPage", 11));
        rcyv.setAdapter(adapter);
        btnRetry = findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(v -> loadData());
        loadData();
    }

    private void loadData() {
        // Hidden for each attempt; only onFailed shows it again.
        btnRetry.setVisibility(View.GONE);
        AppNetApi.getRadioGenres(getIntent().getIntExtra("morPage", 11), RadioFragment.country_code, new ApiListener() {
            @Override
            public void onSuccess(int code, String msg) {
                GenresBean bean = GsonUtils.jsonToBean(msg, GenresBean.class);
                if (bean == null || bean.data == null) {
                    onFailed(code, msg);
                    return;
                }
                // The reply's list is handed to the adapter as it is.
                adapter.setData(bean.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                btnRetry.setVisibility(View.VISIBLE);
            }
        });
    }
}
