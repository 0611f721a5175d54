/*
 * Butter Knife binding for MoviesMyActivity: the constructor assigns each @BindView field by
 * looking up its id under a root view, and unbind sets them all back to null.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;

public class MoviesMyActivity_ViewBinding implements Unbinder {
  private MoviesMyActivity target;

  @UiThread
  public MoviesMyActivity_ViewBinding(MoviesMyActivity target) {
    // Uses the window's decor view as the root, so it should run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoviesMyActivity_ViewBinding(MoviesMyActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type, and the error names the field.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.iv_icon_play, "field 'iv_icon_play'", ImageView.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.rcyv, "field 'rcyv'", RecyclerView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tv_used'", TextView.class);
    target.tv_available = Utils.findRequiredViewAsType(source, R.id.tv_available, "field 'tv_available'", TextView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.tv_used_title = Utils.findRequiredViewAsType(source, R.id.tv_used_title, "field 'tv_used_title'", TextView.class);
    target.tv_available_title = Utils.findRequiredViewAsType(source, R.id.tv_available_title, "field 'tv_available_title'", TextView.class);
    target.down_progress = Utils.findRequiredViewAsType(source, R.id.down_progress, "field 'down_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviesMyActivity target = this.target;
    // A second unbind throws; target is cleared first, so the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.toolbar_title = null;
    target.iv_icon_play = null;
    target.rcyv = null;
    target.btnRetry = null;
    target.tv_used = null;
    target.tv_available = null;
    target.tv_nodata = null;
    target.tv_used_title = null;
    target.tv_available_title = null;
    target.down_progress = null;
  }
}
