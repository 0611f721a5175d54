/*
 * Binds the activity's list, loading, error, banner and search views by resource id and wires the
 * cancel text and go-link layout to the activity's shared OnClickListener method. It uses the same
 * view set and click routing as the second search screen's binding, with the error text bound
 * last. Lookups fail immediately when an id is absent or a view has an unexpected type. unbind
 * must be called at most once: it nulls every bound field and detaches both listeners.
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

public class AlbumSearchActivity3_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to reject a second call.
   */
  private AlbumSearchActivity3 target;

  /**
   * Stored so the listener can be cleared from this exact view in unbind.
   */
  private View tvCancelView;

  private View lyGoLinkView;

  @UiThread
  public AlbumSearchActivity3_ViewBinding(AlbumSearchActivity3 target) {
    // The decor view serves as the lookup root, which requires the layout to have been inflated
    // into the window first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumSearchActivity3_ViewBinding(final AlbumSearchActivity3 target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'OnClickListener'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    // Clicks are debounced and passed to the activity's single click method together with the
    // source view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickListener(p0);
      }
    });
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
    // The error text is bound last here. Only the fields are set, so order matters only for which
    // missing view is reported first.
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSearchActivity3 target = this.target;
    // Guards against unbinding twice; the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.loading = null;
    target.error = null;
    target.adContainer = null;
    target.tv_cancel = null;
    target.ly_go_link = null;
    target.tv_search_context = null;
    target.mEtSearch = null;
    target.tv_error = null;

    // Listeners are detached last, after the fields are cleared, so the views stop referencing the
    // activity through the handlers.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    lyGoLinkView.setOnClickListener(null);
    lyGoLinkView = null;
  }
}
