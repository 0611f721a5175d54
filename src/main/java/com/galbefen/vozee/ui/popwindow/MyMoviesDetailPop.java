/*
 * Full-width popup holding a title, a loading spinner, an empty message and a list backed by
 * MoviePlayDetailAdapter. It is shown with the spinner first, through showAsDropDown, which sets
 * its height to the space between the anchor's bottom and the screen's bottom. The caller later
 * calls setData, which hides the spinner, shows the empty message for null or no rows, and
 * refreshes the list. Closing by the button or by any dismiss() call goes through the one dismiss
 * listener, which forwards to onDisMissClickListener if one is set.
 */
package com.galbefen.vozee.ui.popwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.MovieTabBean;
import com.galbefen.vozee.ui.adapter.MoviePlayDetailAdapter;

import java.util.List;

/**
 * A panel over the screen below its anchor (the player) with a title and a list of movie rows,
 * filled later by setData (null: the load failed). Its close button or a dismiss tells the
 * dismiss listener.
 */
public class MyMoviesDetailPop extends PopupWindow {

    private final Activity activity;
    private final MoviePlayDetailAdapter adapter;
    private final ProgressBar loading;
    private final TextView empty;
    private OnDisMissClickListener onDisMissClickListener;

    public MyMoviesDetailPop(Activity activity, String title) {
        // Starts as MATCH_PARENT in both directions; showAsDropDown may shrink the height.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_movies_detail, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_pop_title)).setText(title);
        loading = view.findViewById(R.id.pb_pop_loading);
        empty = view.findViewById(R.id.tv_pop_empty);
        RecyclerView list = view.findViewById(R.id.rv_pop_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MoviePlayDetailAdapter(activity);
        list.setAdapter(adapter);
        view.findViewById(R.id.iv_pop_close).setOnClickListener(v -> dismiss());
        // Opaque white, so the screen under the panel does not show through.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // Registered once here, so every dismiss path, the close button included, reaches a
        // listener set later through setOnDisMissClickListener.
        setOnDismissListener(() -> {
            if (onDisMissClickListener != null) {
                onDisMissClickListener.onDisMiss();
            }
        });
    }

    /** Covers the screen from the anchor's bottom down. */
    @Override
    public void showAsDropDown(View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // For example, a 2000 px screen with an anchor ending at 600 px gives a 1400 px panel. If
        // the anchor's bottom is at or past the screen's bottom, the earlier height is kept.
        int height = activity.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        if (height > 0) {
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    /** The rows to show; null when they could not be loaded. */
    public void setData(List<MovieTabBean> data) {
        loading.setVisibility(View.GONE);
        // Null and an empty list both show the empty text. The adapter is still handed the value
        // as it is, null included.
        empty.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setDatas(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards straight to the adapter, so it can be set before or after setData.
     */
    public void setOnTitleClickListener(MoviePlayDetailAdapter.OnTitleClickListener listener) {
        adapter.setOnTitleClickListener(listener);
    }

    public void setOnDisMissClickListener(OnDisMissClickListener listener) {
        onDisMissClickListener = listener;
    }

    public interface OnDisMissClickListener {
        void onDisMiss();
    }
}
