/*
 * Lists up to PAGE_SIZE radio stations for one tile, requesting only page 1 from getRadioPlaylist.
 * The intent's morPage selects the category sent (10 district, 3 topic, anything else genres), and
 * it also goes to RadioMoreAdapter along with the title. The country is read from
 * RadioFragment.country_code each time a request is sent. A failed or empty reply shows the retry
 * button, which calls loadData again.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.RadioMoreBean;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.ui.adapter.RadioMoreAdapter;
import com.galbefen.vozee.ui.fragment.RadioFragment;

import java.util.ArrayList;

/**
 * The stations of one tile (extras mordataId, mordataTitle, morPage): of a location (morPage 10),
 * of a topic (3), else of a genre.
 */
public class RadioMoreActivity extends BaseActivity {
    /**
     * Size of the single page requested; stations beyond the first 50 are never fetched.
     */
    private static final int PAGE_SIZE = 50;

    private RadioMoreAdapter adapter;
    private Button btnRetry;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio_list;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "RadioMoreActivity";
    }

    @Override
    protected void setViewText() {
        String title = getIntent().getStringExtra("mordataTitle");
        int page = getIntent().getIntExtra("morPage", 0);
        ((TextView) findViewById(R.id.tv_radio_title)).setText(title);
        RecyclerView rcyv = findViewById(R.id.rcyv);
        rcyv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RadioMoreAdapter(this);
        // Starts with an empty list until the reply's station list replaces it.
        adapter.setData(new ArrayList<>());
        adapter.setTitle(title);
        // The same morPage that picks the category; a missing extra gives 0, which maps to genres.
        adapter.setTypePage(page);
        rcyv.setAdapter(adapter);
        btnRetry = findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(v -> loadData());
        loadData();
    }

    private void loadData() {
        btnRetry.setVisibility(View.GONE);
        int page = getIntent().getIntExtra("morPage", 0);
        // Example: morPage 10 sends "district", 3 sends "topic", and 0, 11 or any other value
        // sends "genres".
        String category = page == 10 ? "district" : page == 3 ? "topic" : "genres";
        AppNetApi.getRadioPlaylist(1, PAGE_SIZE, getIntent().getStringExtra("mordataId"), category, RadioFragment.country_code, new ApiListener() {
            @Override
            public void onSuccess(int code, String msg) {
                RadioMoreBean bean = GsonUtils.jsonToBean(msg, RadioMoreBean.class);
                // A missing level anywhere in the reply counts as a failure.
                if (bean == null || bean.data == null || bean.data.radiolist == null) {
                    onFailed(code, msg);
                    return;
                }
                adapter.setData(bean.data.radiolist);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                btnRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The playing mark follows the player.
        adapter.notifyDataSetChanged();
    }
}
