package com.galbefen.vozee.ui.widget.sivin;

import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The pages of a Banner: the banner inflates each page and hands it here to be filled.
 */
public abstract class BannerAdapter<T> {
    private final List<T> mDataList;

    public BannerAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    void bind(View convertView, int position) {
        bindView(convertView, mDataList.get(position));
    }

    void tips(TextView tv, int position) {
        bindTips(tv, mDataList.get(position));
    }

    public abstract void bindView(View convertView, T item);

    protected abstract void bindTips(TextView tv, T item);
}
