/*
 * Connects MovieTVSeriesPlayerFullScreenActivity's view fields to the views in its layout, and
 * clears them again. The one-argument constructor searches the window's decor view. The
 * two-argument one looks up each id under the given root and assigns the view to the matching
 * field after checking its type. unbind may run only once: it drops the target and nulls every
 * field the constructor set, so the activity must not use those views afterwards.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;
import com.galbefen.vozee.ui.widget.MyTypeTextView;
import com.galbefen.vozee.view.videogesture.ShowChangeLayout;
import com.galbefen.vozee.view.videogesture.VideoGestureRelativeLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Binds MovieTVSeriesPlayerFullScreenActivity's views; the activity sets its click listeners
 * itself.
 */
public class MovieTVSeriesPlayerFullScreenActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private MovieTVSeriesPlayerFullScreenActivity target;

  @UiThread
  public MovieTVSeriesPlayerFullScreenActivity_ViewBinding(MovieTVSeriesPlayerFullScreenActivity target) {
    // Searches the whole window, so the ids are only found once the activity's layout is in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieTVSeriesPlayerFullScreenActivity_ViewBinding(MovieTVSeriesPlayerFullScreenActivity target, View source) {
    // Kept so unbind can later clear the same object's fields.
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type. A layout change that drops or retypes any of these views therefore fails here,
    // at bind time.
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.ll_ad_stop_view, "field 'll_ad_stop_view'", LinearLayout.class);
    target.player_view = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'player_view'", PlayerView.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.control_progress_bar, "field 'control_progress_bar'", ProgressBar.class);
    // Field name and id differ here (progressSeekBar from seek_bar); the description string names
    // the field, so an error message points at the field.
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'progressSeekBar'", SeekBar.class);
    target.progressSeekBarPip = Utils.findRequiredViewAsType(source, R.id.seek_bar_pip, "field 'progressSeekBarPip'", SeekBar.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'progressCurrentTime'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.iv_movie_subtitle = Utils.findRequiredViewAsType(source, R.id.iv_movie_subtitle, "field 'iv_movie_subtitle'", ImageView.class);
    // The id tv_down must resolve to an ImageView or a subclass; any other view type fails the
    // check.
    target.tv_down = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tv_down'", ImageView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.iv_screen_da, "field 'iv_screen_da'", ImageView.class);
    target.iv_screen_da2 = Utils.findRequiredViewAsType(source, R.id.iv_screen_da2, "field 'iv_screen_da2'", ImageView.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.iv_screen_lock, "field 'ivScreenLock'", ImageView.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'rl_control'", RelativeLayout.class);
    target.next_player = Utils.findRequiredViewAsType(source, R.id.next_player, "field 'next_player'", ImageButton.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ly_button, "field 'ly_button'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.iv_back2, "field 'iv_back2'", ImageView.class);
    // startOrStop is taken from the notificationPlayPause id in this layout.
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.notificationPlayPause, "field 'startOrStop'", ImageView.class);
    target.ly_screen_da = Utils.findRequiredViewAsType(source, R.id.ly_screen_da, "field 'ly_screen_da'", LinearLayout.class);
    // ly_VG and scl use custom view classes, so the layout must hold these classes or subclasses
    // of them.
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.ly_VG, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.scl, "field 'scl'", ShowChangeLayout.class);
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.rl_playerview_container, "field 'rl_playerview_container'", RelativeLayout.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.rl_native_all, "field 'rl_native_all'", RelativeLayout.class);
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.ll_adcontainer, "field 'll_adcontainer'", LinearLayout.class);
    // The only binding without a type check: the field gets a plain View from the progress_bar id.
    target.view_progress_bar = Utils.findRequiredView(source, R.id.progress_bar, "field 'view_progress_bar'");
    target.rl_banner_all = Utils.findRequiredViewAsType(source, R.id.rl_banner_all, "field 'rl_banner_all'", RelativeLayout.class);
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.iv_banner_close, "field 'iv_banner_close'", ImageView.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.iv_native_close, "field 'iv_native_close'", ImageView.class);
    target.iv_pip = Utils.findRequiredViewAsType(source, R.id.iv_pip, "field 'iv_pip'", ImageView.class);
    // The last binding; a new view field needs a line here and a matching null in unbind.
    target.tv_already_down = Utils.findRequiredViewAsType(source, R.id.tv_already_down, "field 'tv_already_down'", MyTypeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the fields can still be nulled after the binding is marked
    // cleared.
    MovieTVSeriesPlayerFullScreenActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the activity no longer holds views after unbind; this list
    // matches the constructor's one for one.
    target.ll_ad_stop_view = null;
    target.player_view = null;
    target.control_progress_bar = null;
    target.progressSeekBar = null;
    target.progressSeekBarPip = null;
    target.progressCurrentTime = null;
    target.end_time = null;
    target.tv_title2 = null;
    target.iv_movie_subtitle = null;
    target.tv_down = null;
    target.btn_retry = null;
    target.iv_screen_da = null;
    target.iv_screen_da2 = null;
    target.ivScreenLock = null;
    target.rl_control = null;
    target.next_player = null;
    target.tv_subtitle = null;
    target.ly_button = null;
    target.iv_back = null;
    target.iv_back2 = null;
    target.startOrStop = null;
    target.ly_screen_da = null;
    target.ly_VG = null;
    target.scl = null;
    target.rl_playerview_container = null;
    target.rl_native_all = null;
    target.ll_adcontainer = null;
    target.view_progress_bar = null;
    target.rl_banner_all = null;
    target.iv_banner_close = null;
    target.iv_native_close = null;
    target.iv_pip = null;
    target.tv_already_down = null;
  }
}
