/*
 * Binds MovieShareDialog's title and three buttons to its fields and sends button taps to
 * onViewClicked. The constructor stores each clickable view so unbind() can later remove its
 * listener. unbind() also nulls the dialog's fields, and a second call throws.
 */
package com.galbefen.vozee.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;

public class MovieShareDialog_ViewBinding implements Unbinder {
  private MovieShareDialog target;

  private View view7f0800b1;

  private View view7f08008d;

  private View view7f0800ad;

  @UiThread
  public MovieShareDialog_ViewBinding(MovieShareDialog target) {
    // Views are looked up under the window's decor view, so the layout must already be set on the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieShareDialog_ViewBinding(final MovieShareDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view's type
    // differs.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_remove_now, "field 'tvRemoveNow' and method 'onViewClicked'");
    target.tvRemoveNow = Utils.castView(view, R.id.tv_remove_now, "field 'tvRemoveNow'", TextView.class);
    view7f0800b1 = view;
    // The debounced listener ignores a repeat tap until the previous one is handled; all three
    // buttons share onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_again, "field 'tvNotAgain' and method 'onViewClicked'");
    target.tvNotAgain = Utils.castView(view, R.id.tv_not_again, "field 'tvNotAgain'", TextView.class);
    view7f08008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    view7f0800ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieShareDialog target = this.target;
    // Guards against double unbinding: target is nulled just below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRemoveNow = null;
    target.tvNotAgain = null;
    target.tvClose = null;

    // The anonymous listeners hold target, so clearing them releases the dialog from its views.
    view7f0800b1.setOnClickListener(null);
    view7f0800b1 = null;
    view7f08008d.setOnClickListener(null);
    view7f08008d = null;
    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
  }
}
