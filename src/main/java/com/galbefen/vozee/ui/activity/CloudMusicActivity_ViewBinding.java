/*
 * Binds the cloud music screen's pager, underlines, buttons and tab labels into the activity. It
 * attaches debounced click handlers that call back, titlePlay, gosearch, audioClick and
 * videoClick. The two tab containers are looked up only for their clicks and are never stored in
 * activity fields. The binding keeps its own references to all five clickable views so that unbind
 * can detach their listeners. unbind also nulls the eight activity fields and throws if the
 * binding was already released.
 */
package com.galbefen.vozee.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbefen.vozee.R;

public class CloudMusicActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private CloudMusicActivity target;

  private View ivBackView;

  private View ivTitlePlayView;

  private View tvGosearchView;

  /**
   * The audio tab container has no activity field. This reference is the only thing that lets
   * unbind remove its listener.
   */
  private View lyAudioView;

  private View lyVideoView;

  @UiThread
  public CloudMusicActivity_ViewBinding(CloudMusicActivity target) {
    // Uses the decor view as root, so the content view has to be set before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudMusicActivity_ViewBinding(final CloudMusicActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.audio_line = Utils.findRequiredView(source, R.id.audio_line, "field 'audio_line'");
    target.video_line = Utils.findRequiredView(source, R.id.video_line, "field 'video_line'");
    View view;
    // The back button is bound as a plain View, so no cast is needed before wiring its click to
    // back.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
    target.iv_back = view;
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Looks the view up once, then casts the same instance to ImageView for the field while the
    // listener goes on the uncast view.
    view = Utils.findRequiredView(source, R.id.iv_title_play, "field 'iv_title_play' and method 'titlePlay'");
    target.iv_title_play = Utils.castView(view, R.id.iv_title_play, "field 'iv_title_play'", ImageView.class);
    ivTitlePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titlePlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gosearch, "field 'tv_gosearch' and method 'gosearch'");
    target.tv_gosearch = Utils.castView(view, R.id.tv_gosearch, "field 'tv_gosearch'", TextView.class);
    tvGosearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosearch();
      }
    });
    target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    // The description mentions only the method because this view is not assigned to any field.
    view = Utils.findRequiredView(source, R.id.ly_audio, "method 'audioClick'");
    lyAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioClick();
      }
    });
    // The video tab container is handled like the audio one: click only, kept locally for unbind.
    view = Utils.findRequiredView(source, R.id.ly_video, "method 'videoClick'");
    lyVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudMusicActivity target = this.target;
    // A repeated unbind throws here before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.audio_line = null;
    target.video_line = null;
    target.iv_back = null;
    target.iv_title_play = null;
    target.tv_gosearch = null;
    target.tvAudio = null;
    target.tvVideo = null;

    // Detaches all five listeners, including the two on views the activity never held, so none
    // keeps the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivTitlePlayView.setOnClickListener(null);
    ivTitlePlayView = null;
    tvGosearchView.setOnClickListener(null);
    tvGosearchView = null;
    lyAudioView.setOnClickListener(null);
    lyAudioView = null;
    lyVideoView.setOnClickListener(null);
    lyVideoView = null;
  }
}
