/*
 * Looks up thirteen views of the album search screen by resource id and assigns them to the
 * activity's fields, covering the toolbar title, search bar parts, icons, counters and the root
 * coordinator layout. No click handlers are attached here, so the binding keeps no view references
 * of its own besides the target. Each lookup checks both presence and type, and a layout missing
 * any of these ids fails at construction. unbind nulls all thirteen fields and throws if it is
 * called again.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;
import com.galbefen.vozee.ui.widget.ClearEditText;

public class AlbumSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the binding was already
   * released.
   */
  private AlbumSearchActivity target;

  @UiThread
  public AlbumSearchActivity_ViewBinding(AlbumSearchActivity target) {
    // Searches the whole decor view, so this must run after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumSearchActivity_ViewBinding(AlbumSearchActivity target, View source) {
    this.target = target;

    // Each typed lookup casts to the declared class and throws if the view is missing or of
    // another type, instead of leaving the field null.
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.mTvGoSearch = Utils.findRequiredViewAsType(source, R.id.tv_gosearch, "field 'mTvGoSearch'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
    target.mTvMsgBox = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgBox'", TextView.class);
    target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'tv_search_hint'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.iv_icon_adtime = Utils.findRequiredViewAsType(source, R.id.iv_icon_adtime, "field 'iv_icon_adtime'", ImageView.class);
    target.mIvIconPlay = Utils.findRequiredViewAsType(source, R.id.iv_icon_play, "field 'mIvIconPlay'", ImageView.class);
    target.search_right_download = Utils.findRequiredViewAsType(source, R.id.search_right_download, "field 'search_right_download'", RelativeLayout.class);
    target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.tv_search_num, "field 'tv_search_num'", TextView.class);
    // The root coordinator layout is bound last. It is a plain field, with no listener to undo.
    target.rootAnimation = Utils.findRequiredViewAsType(source, R.id.rootAnimation, "field 'rootAnimation'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSearchActivity target = this.target;
    // Rejects a second unbind with IllegalStateException rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields need clearing here because no listeners were installed on these
    // views.
    target.title = null;
    target.mTvGoSearch = null;
    target.mLlSearch = null;
    target.mRlRight = null;
    target.mTvMsgBox = null;
    target.tv_search_hint = null;
    target.mEtSearch = null;
    target.ivMine = null;
    target.iv_icon_adtime = null;
    target.mIvIconPlay = null;
    target.search_right_download = null;
    target.tv_search_num = null;
    target.rootAnimation = null;
  }
}
