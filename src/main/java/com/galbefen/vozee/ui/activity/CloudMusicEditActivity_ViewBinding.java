/*
 * Looks up the edit screen's title text and toolbar in a view tree and stores them in the
 * activity's fields, then sets both fields back to null on unbind. Each binding can be unbound
 * only once.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;

/**
 * Binds CloudMusicEditActivity's title and toolbar.
 */
public class CloudMusicEditActivity_ViewBinding implements Unbinder {
  private CloudMusicEditActivity target;

  @UiThread
  public CloudMusicEditActivity_ViewBinding(CloudMusicEditActivity target) {
    // The window's decor view is the root for both lookups, so the activity's content view must
    // already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudMusicEditActivity_ViewBinding(CloudMusicEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name is used only in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tv_title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudMusicEditActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.toolbar = null;
  }
}
