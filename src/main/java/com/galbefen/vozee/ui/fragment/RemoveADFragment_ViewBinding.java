/*
 * Butter Knife binding for RemoveADFragment. The constructor looks up each required view in the
 * inflated layout, assigns it to the fragment's fields and attaches debounced click listeners that
 * route the watch-video and invite views to onViewClicked. unbind reverses this: it nulls the
 * fields and detaches the listeners, so the fragment holds no views once unbound.
 */
package com.galbefen.vozee.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;
import com.galbefen.vozee.ui.widget.ProgressLineView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RemoveADFragment_ViewBinding implements Unbinder {
  private RemoveADFragment target;

  private View tvWatchVideoView;
  private View rlInviteView;

  @UiThread
  public RemoveADFragment_ViewBinding(final RemoveADFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.progressLine = Utils.findRequiredViewAsType(source, R.id.progress_line, "field 'progressLine'", ProgressLineView.class);
    target.tvITitle = Utils.findRequiredViewAsType(source, R.id.tv_i_title, "field 'tvITitle'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tvAllFull = Utils.findRequiredViewAsType(source, R.id.tv_all_full, "field 'tvAllFull'", TextView.class);
    View view;
    // The watch view is both a field and a click target, so it is found once, cast for the field
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_watch_video, "field 'tvWatchVideo' and method 'onViewClicked'");
    target.tvWatchVideo = Utils.castView(view, R.id.tv_watch_video, "field 'tvWatchVideo'", TextView.class);
    tvWatchVideoView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive too close together before
    // passing one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    // The invite row is only a click target, not a field, so only its view is kept, for removing
    // the listener later.
    view = Utils.findRequiredView(source, R.id.rl_invite, "method 'onViewClicked'");
    rlInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveADFragment target = this.target;
    // Because target is nulled on the first unbind, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLine = null;
    target.tvITitle = null;
    target.tvInvite = null;
    target.tvAllFull = null;
    target.tvWatchVideo = null;
    target.tv_title = null;
    target.swipeRefresh = null;
    target.banner_container = null;

    // The stored views exist only so their listeners can be removed here.
    tvWatchVideoView.setOnClickListener(null);
    tvWatchVideoView = null;
    rlInviteView.setOnClickListener(null);
    rlInviteView = null;
  }
}
