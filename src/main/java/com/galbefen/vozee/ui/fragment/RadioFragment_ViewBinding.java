/*
 * Connects RadioFragment's four view fields to views found by id in the inflated layout and routes
 * btn_retry clicks to retryClick through a debouncing listener. unbind undoes this once, setting
 * the fields and the click listener to null.
 */
package com.galbefen.vozee.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RadioFragment_ViewBinding implements Unbinder {
  private RadioFragment target;

  private View btnRetryClickView;

  @UiThread
  public RadioFragment_ViewBinding(final RadioFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.rcyv, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.ly_progress, "field 'ly_progress'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    // The retry view is kept in its own field so unbind can still clear its click listener after
    // the target's fields are set to null.
    btnRetryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioFragment target = this.target;
    // target serves as the bound flag: once unbind has set it to null, a second call fails with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;

    btnRetryClickView.setOnClickListener(null);
    btnRetryClickView = null;
  }
}
