/*
 * Connects the search activity's six view fields to the views with their layout ids and clears
 * them again on unbind. A required lookup fails with an exception if a view is missing or has the
 * wrong type, so a layout without one of these ids cannot be bound.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;
import com.galbefen.vozee.ui.widget.ClearEditText;

public class CloudMusicSearchActivity_ViewBinding implements Unbinder {
  private CloudMusicSearchActivity target;

  @UiThread
  public CloudMusicSearchActivity_ViewBinding(CloudMusicSearchActivity target) {
    // With no root view given, lookups search the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudMusicSearchActivity_ViewBinding(CloudMusicSearchActivity target, View source) {
    this.target = target;

    // Each lookup casts to the declared class. The quoted field name is used only in the error
    // message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rcyv, "field 'recyclerview'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.ly_go_link = Utils.findRequiredViewAsType(source, R.id.ly_go_link, "field 'ly_go_link'", LinearLayout.class);
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.tv_search_context, "field 'tv_search_context'", TextView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudMusicSearchActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.et_search = null;
    target.tv_cancel = null;
    target.ly_go_link = null;
    target.tv_search_context = null;
    target.tv_nodata = null;
  }
}
