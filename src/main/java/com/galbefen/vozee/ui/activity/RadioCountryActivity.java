/*
 * Lists the radio countries fetched by getRadioCountry and lets the user pick one. setViewText
 * builds the list with an inline adapter over the countries field. loadData fills that field and
 * notifies the adapter, or shows the retry button when the call fails or the reply has no data. A
 * tap stores the chosen country as JSON under RADIO_COUNTRY_INFO, sends the COUNTRYRECYCLE
 * broadcast and closes the screen, in that order.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.data.bean.RadioCountryBean;
import com.galbefen.vozee.mvc.common.ApiListener;
import com.galbefen.vozee.mvc.common.AppNetApi;
import com.galbefen.vozee.mvc.utils.GsonUtils;
import com.galbefen.vozee.util.SPUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the radio's country: the choice is saved (RADIO_COUNTRY_INFO) and broadcast
 * (COUNTRYRECYCLE), and the radio tab reloads.
 */
public class RadioCountryActivity extends BaseActivity {
    /**
     * Action of the broadcast sent after a country is chosen; receivers must register for this
     * exact string.
     */
    public static final String COUNTRYRECYCLE = "com.galbefen.vozee.radio.COUNTRYRECYCLE";

    /**
     * The adapter's backing list, replaced in place on each successful load.
     */
    private final List<RadioCountryBean.RadioCountryBean1> countries = new ArrayList<>();
    /**
     * Uses the plain ViewHolder type because each row is a single TextView and needs no holder
     * fields.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Button btnRetry;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio_list;
    }

    @Nullable
    @Override
    protected String pageName() {
        return "RadioCountryActivity";
    }

    /**
     * All setup happens here rather than in onCreate; btnRetry is looked up before loadData, which
     * uses it.
     */
    @Override
    protected void setViewText() {
        ((TextView) findViewById(R.id.tv_radio_title)).setText(R.string.radio_country);
        RecyclerView rcyv = findViewById(R.id.rcyv);
        rcyv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The root of android.R.layout.simple_list_item_1 is a TextView, which
                // onBindViewHolder casts itemView to.
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                RadioCountryBean.RadioCountryBean1 country = countries.get(position);
                ((TextView) holder.itemView).setText(country.countryname);
                // The listener is set on every bind, so a recycled row chooses the country it now
                // shows.
                holder.itemView.setOnClickListener(v -> choose(country));
            }

            @Override
            public int getItemCount() {
                return countries.size();
            }
        };
        rcyv.setAdapter(adapter);
        btnRetry = findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(v -> loadData());
        loadData();
    }

    private void loadData() {
        // Hidden on each attempt and shown again only by onFailed.
        btnRetry.setVisibility(View.GONE);
        AppNetApi.getRadioCountry(new ApiListener() {
            @Override
            public void onSuccess(int code, String msg) {
                RadioCountryBean bean = GsonUtils.jsonToBean(msg, RadioCountryBean.class);
                // An unreadable reply or missing data is handled exactly like a network failure.
                if (bean == null || bean.data == null) {
                    onFailed(code, msg);
                    return;
                }
                // Cleared first, so a later load replaces the list instead of extending it.
                countries.clear();
                countries.addAll(bean.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                btnRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    private void choose(RadioCountryBean.RadioCountryBean1 country) {
        // The whole country object is stored as JSON, not just its name.
        SPUtil.saveData(this, "RADIO_COUNTRY_INFO", new Gson().toJson(country));
        sendBroadcast(new Intent(COUNTRYRECYCLE));
        finish();
    }
}
