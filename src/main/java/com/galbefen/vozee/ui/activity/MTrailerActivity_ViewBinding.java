/*
 * Connects MTrailerActivity to its layout. The constructor finds each required view by id, casts
 * it into the matching activity field, and wires the three browser buttons to the activity's click
 * methods through debouncing listeners. unbind reverses this by nulling the view fields and
 * removing the listeners. It clears the target reference first, so a second call throws. Because
 * unbind nulls webview, the activity's null checks on webview cover callbacks that arrive
 * afterwards.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;
import com.galbefen.vozee.view.NestedScrollWebView;

public class MTrailerActivity_ViewBinding implements Unbinder {
  private MTrailerActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View browserBackView;

  private View browserForwardView;

  private View browserRefreshView;

  @UiThread
  public MTrailerActivity_ViewBinding(MTrailerActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MTrailerActivity_ViewBinding(final MTrailerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.iv_icon_play, "field 'iv_icon_play'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_gennes = Utils.findRequiredViewAsType(source, R.id.tv_gennes, "field 'tv_gennes'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_offiicial_trailer = Utils.findRequiredViewAsType(source, R.id.tv_offiicial_trailer, "field 'tv_offiicial_trailer'", TextView.class);
    target.tv_subscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'tv_subscribe'", TextView.class);
    target.rl_rec = Utils.findRequiredViewAsType(source, R.id.rl_rec, "field 'rl_rec'", RecyclerView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", NestedScrollWebView.class);
    target.iv_sub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'iv_sub'", ImageView.class);
    // browser_back is bound both as a field and as a click target, and the description string
    // names both for error messages.
    view = Utils.findRequiredView(source, R.id.browser_back, "field 'browserBack' and method 'setClick_browser_back'");
    target.browserBack = Utils.castView(view, R.id.browser_back, "field 'browserBack'", ImageView.class);
    browserBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick_browser_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_forward, "field 'browserForward' and method 'setClick_browser_forward'");
    target.browserForward = Utils.castView(view, R.id.browser_forward, "field 'browserForward'", ImageView.class);
    browserForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick_browser_forward();
      }
    });
    // The refresh button has no field on the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.browser_refresh, "method 'setClick_browser_refresh'");
    browserRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick_browser_refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MTrailerActivity target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_icon_play = null;
    target.toolbar_title = null;
    target.tv_description = null;
    target.tv_gennes = null;
    target.tv_date = null;
    target.tv_offiicial_trailer = null;
    target.tv_subscribe = null;
    target.rl_rec = null;
    target.webview = null;
    target.iv_sub = null;
    target.browserBack = null;
    target.browserForward = null;

    // Removing the listeners drops the views' references to the activity's click methods.
    browserBackView.setOnClickListener(null);
    browserBackView = null;
    browserForwardView.setOnClickListener(null);
    browserForwardView = null;
    browserRefreshView.setOnClickListener(null);
    browserRefreshView = null;
  }
}
