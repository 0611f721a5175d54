/*
 * Butter Knife binding: the constructor finds list_view in the source view and stores it in the
 * fragment's mListView. unbind clears that field and drops the target.
 */
package com.galbefen.vozee.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;

/**
 * Binds the fragment's list view field to the layout.
 */
public class SavePodcastFragment_ViewBinding implements Unbinder {
  private SavePodcastFragment target;

  @UiThread
  public SavePodcastFragment_ViewBinding(SavePodcastFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming this field, if the id is absent or the view is not a
    // ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavePodcastFragment target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
