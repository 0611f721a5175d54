/*
 * Assigns each view field of CloudMusciEditFragment from the inflated layout and clears those
 * fields again on unbind. findRequiredViewAsType looks each view up by id and fails at once if the
 * view is absent or has the wrong type, so a layout without one of these ids fails at bind time.
 * The constructor must run once the fragment's view exists and before the fragment touches these
 * fields.
 */
package com.galbefen.vozee.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;

public class CloudMusciEditFragment_ViewBinding implements Unbinder {
    private CloudMusciEditFragment target;

    @UiThread
    public CloudMusciEditFragment_ViewBinding(CloudMusciEditFragment target, View source) {
        // The target is kept so that unbind can clear the same fragment's fields later.
        this.target = target;

        target.recycleview = Utils.findRequiredViewAsType(source, R.id.rcyv, "field 'recycleview'", RecyclerView.class);
        target.ll_add_to = Utils.findRequiredViewAsType(source, R.id.ll_add_to, "field 'll_add_to'", LinearLayout.class);
        target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
        target.tv_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_title_tip, "field 'tv_title_tip'", TextView.class);
        target.tv_select_num = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tv_select_num'", TextView.class);
        target.ll_select_all = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
        target.tv_select_tip = Utils.findRequiredViewAsType(source, R.id.tv_select_tip, "field 'tv_select_tip'", TextView.class);
        target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
        target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'iv_check_all'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudMusciEditFragment target = this.target;
        // The target reference is cleared before the fields, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null lets the fragment drop its references to the destroyed view
        // hierarchy.
        target.recycleview = null;
        target.ll_add_to = null;
        target.ll_delete = null;
        target.tv_title_tip = null;
        target.tv_select_num = null;
        target.ll_select_all = null;
        target.tv_select_tip = null;
        target.tv_download = null;
        target.iv_check_all = null;
    }
}
