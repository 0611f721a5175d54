/*
 * Binds MovieSpareUrlDialog's title, server row and server button to its fields. Taps on the
 * server button go to onAddNext and taps on the close view go to onClose. The two clickable views
 * are kept so unbind() can remove their listeners after nulling the dialog's fields.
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

public class MovieSpareUrlDialog_ViewBinding implements Unbinder {
  private MovieSpareUrlDialog target;

  private View view7f080257;

  private View view7f0800ad;

  @UiThread
  public MovieSpareUrlDialog_ViewBinding(MovieSpareUrlDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieSpareUrlDialog_ViewBinding(final MovieSpareUrlDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw, naming the field from the
    // description string.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvDesc'", TextView.class);
    target.ly_Hydrax_view = Utils.findRequiredViewAsType(source, R.id.ly_Hydrax_view, "field 'ly_Hydrax_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_Hydrax, "field 'tv_Hydrax' and method 'onAddNext'");
    target.tv_Hydrax = Utils.castView(view, R.id.tv_Hydrax, "field 'tv_Hydrax'", TextView.class);
    view7f080257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNext();
      }
    });
    // The close view has no field on the dialog, so it is looked up only to attach the listener,
    // with a method-only description.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClose'");
    view7f0800ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieSpareUrlDialog target = this.target;
    // unbind() may run once; target is nulled next, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.ly_Hydrax_view = null;
    target.tv_Hydrax = null;

    // The listeners capture target, so removing them lets the dialog be released while its views
    // live on.
    view7f080257.setOnClickListener(null);
    view7f080257 = null;
    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
  }
}
