package com.galbefen.vozee.mvc.adapter;

import android.content.Context;

import com.galbefen.vozee.data.bean.DownVideoBean;

import java.util.List;

/**
 * Finished downloads in edit mode, shown as DownloadFileEditTaskAdapter shows them.
 */
public class DownloadFileEditEndAdapter extends DownloadFileEditTaskAdapter {

    public DownloadFileEditEndAdapter(Context context, List<DownVideoBean> datas, ViewItemClickListener listener) {
        super(context, datas, listener);
    }
}
