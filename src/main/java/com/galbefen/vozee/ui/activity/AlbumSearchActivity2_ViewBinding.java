/*
 * Binds one search screen's views into the activity's fields and routes two of them to its
 * OnClickListener method. Both constructors look each view up by resource id under a root view.
 * The lookup fails at once if an id is missing or a view has the wrong type. The cancel text and
 * the go-link layout share one debouncing click handler that forwards the tapped view. unbind
 * reverses everything: it clears the fields and removes both listeners, and it may run only once
 * per binding.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;
import com.galbefen.vozee.ui.widget.ClearEditText;

public class AlbumSearchActivity2_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here is how a repeated unbind is detected.
   */
  private AlbumSearchActivity2 target;

  /**
   * Kept only so unbind can detach the listener from the same view instance it was set on.
   */
  private View tvCancelView;

  private View lyGoLinkView;

  @UiThread
  public AlbumSearchActivity2_ViewBinding(AlbumSearchActivity2 target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumSearchActivity2_ViewBinding(final AlbumSearchActivity2 target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
    View view;
    // The description names both the field and the method, so a missing view reports both uses in
    // its failure message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'OnClickListener'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    // Both clickable views call the same target method with the tapped view, so the activity has
    // to tell them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_go_link, "field 'ly_go_link' and method 'OnClickListener'");
    target.ly_go_link = view;
    lyGoLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.tv_search_context, "field 'tv_search_context'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSearchActivity2 target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.loading = null;
    target.error = null;
    target.adContainer = null;
    target.tv_cancel = null;
    target.tv_error = null;
    target.ly_go_link = null;
    target.tv_search_context = null;
    target.mEtSearch = null;

    // Removing the listeners drops the anonymous handlers, which capture the activity, from views
    // that may outlive it.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    lyGoLinkView.setOnClickListener(null);
    lyGoLinkView = null;
  }
}
