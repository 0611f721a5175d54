/*
 * Wires MovieMoreDialog's views to its fields and routes taps on four rows to its onFunction
 * handler. The constructor looks each view up under the source view. It assigns the view to the
 * dialog's field and attaches a debounced click listener. It also keeps its own reference to each
 * clickable row. unbind() reverses all of this and may run only once, after construction.
 */
package com.galbefen.vozee.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;

public class MovieMoreDialog_ViewBinding implements Unbinder {
  private MovieMoreDialog target;

  /**
   * These four fields hold the rows that got click listeners; they exist only so unbind() can
   * detach those listeners later.
   */
  private View view7f08025d;

  private View view7f08024d;

  private View view7f080278;

  private View view7f080269;

  @UiThread
  public MovieMoreDialog_ViewBinding(MovieMoreDialog target) {
    // With no explicit source, views are searched under the dialog window's decor view, so the
    // window must already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieMoreDialog_ViewBinding(final MovieMoreDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception quoting the description string if the id is
    // absent or the view has another type.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvname'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.ll_ytb, "field 'vYtb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'vDelete' and method 'onFunction'");
    target.vDelete = Utils.castView(view, R.id.ll_delete, "field 'vDelete'", LinearLayout.class);
    view7f08025d = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled; all four rows call onFunction, which must branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rename, "field 'vRename' and method 'onFunction'");
    target.vRename = Utils.castView(view, R.id.ll_rename, "field 'vRename'", LinearLayout.class);
    view7f08024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'll_save' and method 'onFunction'");
    target.ll_save = Utils.castView(view, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    view7f080278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play, "field 'll_play' and method 'onFunction'");
    target.ll_play = Utils.castView(view, R.id.ll_play, "field 'll_play'", LinearLayout.class);
    view7f080269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunction(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieMoreDialog target = this.target;
    // A second unbind() throws here, because target was cleared to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;
    target.ll_save = null;
    target.ll_play = null;

    // The listeners capture target, so detaching them stops the views from keeping the dialog
    // reachable.
    view7f08025d.setOnClickListener(null);
    view7f08025d = null;
    view7f08024d.setOnClickListener(null);
    view7f08024d = null;
    view7f080278.setOnClickListener(null);
    view7f080278 = null;
    view7f080269.setOnClickListener(null);
    view7f080269 = null;
  }
}
