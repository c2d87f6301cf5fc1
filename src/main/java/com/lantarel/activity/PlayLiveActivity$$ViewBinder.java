/*
 * Copies three views from the layout source into the activity's fields on bind, so the media bar,
 * play/pause and zoom controls can be used, and clears those fields again on unbind.
 */
package com.lantarel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bellalin.R;

public class PlayLiveActivity$$ViewBinder<T extends com.lantarel.activity.PlayLiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and cast to its field's type; a missing view stops binding with
   * an error naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_media, "field 'rl_media'");
    target.rl_media = finder.castView(view, R.id.rl_media, "field 'rl_media'");
    view = finder.findRequiredView(source, R.id.pc_play_pause, "field 'pc_play_pause'");
    target.pc_play_pause = finder.castView(view, R.id.pc_play_pause, "field 'pc_play_pause'");
    view = finder.findRequiredView(source, R.id.pc_zoom, "field 'pc_zoom'");
    target.pc_zoom = finder.castView(view, R.id.pc_zoom, "field 'pc_zoom'");
  }

  @Override public void unbind(T target) {
    target.rl_media = null;
    target.pc_play_pause = null;
    target.pc_zoom = null;
  }
}
