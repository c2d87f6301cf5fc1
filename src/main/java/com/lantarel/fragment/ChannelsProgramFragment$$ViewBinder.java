/*
 * Connects each view field of ChannelsProgramFragment to its view in the inflated layout, and
 * later drops those references. bind looks up every id with findRequiredView and then casts the
 * result to the field's declared type with castView; the quoted description names the field in any
 * error. unbind sets the same 23 fields back to null. The two methods must list the same fields,
 * or a field would stay bound or stay empty.
 */
package com.lantarel.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.bellalin.R;

public class ChannelsProgramFragment$$ViewBinder<T extends com.lantarel.fragment.ChannelsProgramFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that onCreateView inflated. findRequiredView throws if an id is
   * absent, so the layout must contain all 23 ids before any field is set. The pairs do not depend
   * on each other, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair does the same two steps: find the view by id, then cast it to the field's type. A
    // view of the wrong class makes castView throw.
    view = finder.findRequiredView(source, R.id.program_image, "field 'program_image'");
    target.program_image = finder.castView(view, R.id.program_image, "field 'program_image'");
    view = finder.findRequiredView(source, R.id.channel_name, "field 'channel_name'");
    target.channel_name = finder.castView(view, R.id.channel_name, "field 'channel_name'");
    view = finder.findRequiredView(source, R.id.live, "field 'live'");
    target.live = finder.castView(view, R.id.live, "field 'live'");
    view = finder.findRequiredView(source, R.id.twitts_listview, "field 'twitts_listview'");
    target.twitts_listview = finder.castView(view, R.id.twitts_listview, "field 'twitts_listview'");
    view = finder.findRequiredView(source, R.id.livenow, "field 'livenow'");
    target.livenow = finder.castView(view, R.id.livenow, "field 'livenow'");
    view = finder.findRequiredView(source, R.id.show_name, "field 'show_name'");
    target.show_name = finder.castView(view, R.id.show_name, "field 'show_name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.livenext, "field 'livenext'");
    target.livenext = finder.castView(view, R.id.livenext, "field 'livenext'");
    view = finder.findRequiredView(source, R.id.show_name_next, "field 'show_name_next'");
    target.show_name_next = finder.castView(view, R.id.show_name_next, "field 'show_name_next'");
    view = finder.findRequiredView(source, R.id.time_next, "field 'time_next'");
    target.time_next = finder.castView(view, R.id.time_next, "field 'time_next'");
    view = finder.findRequiredView(source, R.id.twitts, "field 'twitts'");
    target.twitts = finder.castView(view, R.id.twitts, "field 'twitts'");
    view = finder.findRequiredView(source, R.id.livenext_layout, "field 'livenext_layout'");
    target.livenext_layout = finder.castView(view, R.id.livenext_layout, "field 'livenext_layout'");
    view = finder.findRequiredView(source, R.id.livenow_layout, "field 'livenow_layout'");
    target.livenow_layout = finder.castView(view, R.id.livenow_layout, "field 'livenow_layout'");
    view = finder.findRequiredView(source, R.id.prev, "field 'prev'");
    target.prev = finder.castView(view, R.id.prev, "field 'prev'");
    // The id spelling (progressbar) differs from the field name (progressBar), so the description
    // string follows the field, not the id.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progressBar_livenow, "field 'progressBar_livenow'");
    target.progressBar_livenow = finder.castView(view, R.id.progressBar_livenow, "field 'progressBar_livenow'");
    view = finder.findRequiredView(source, R.id.progressBar_livenext, "field 'progressBar_livenext'");
    target.progressBar_livenext = finder.castView(view, R.id.progressBar_livenext, "field 'progressBar_livenext'");
    // The layout id paf_video fills the field video_view, so a search by field name will not find
    // this id.
    view = finder.findRequiredView(source, R.id.paf_video, "field 'video_view'");
    target.video_view = finder.castView(view, R.id.paf_video, "field 'video_view'");
    view = finder.findRequiredView(source, R.id.livenext_tr, "field 'livenext_tr'");
    target.livenext_tr = finder.castView(view, R.id.livenext_tr, "field 'livenext_tr'");
    view = finder.findRequiredView(source, R.id.livenow_tr, "field 'livenow_tr'");
    target.livenow_tr = finder.castView(view, R.id.livenow_tr, "field 'livenow_tr'");
    view = finder.findRequiredView(source, R.id.rl_media, "field 'rl_media'");
    target.rl_media = finder.castView(view, R.id.rl_media, "field 'rl_media'");
    view = finder.findRequiredView(source, R.id.pc_play_pause, "field 'pc_play_pause'");
    target.pc_play_pause = finder.castView(view, R.id.pc_play_pause, "field 'pc_play_pause'");
    view = finder.findRequiredView(source, R.id.pc_zoom, "field 'pc_zoom'");
    target.pc_zoom = finder.castView(view, R.id.pc_zoom, "field 'pc_zoom'");
  }

  /**
   * Clears every field that bind set, so the fragment no longer holds views. Any fragment code
   * that runs later and reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.program_image = null;
    target.channel_name = null;
    target.live = null;
    target.twitts_listview = null;
    target.livenow = null;
    target.show_name = null;
    target.time = null;
    target.livenext = null;
    target.show_name_next = null;
    target.time_next = null;
    target.twitts = null;
    target.livenext_layout = null;
    target.livenow_layout = null;
    target.prev = null;
    target.progressBar = null;
    target.progressBar_livenow = null;
    target.progressBar_livenext = null;
    target.video_view = null;
    target.livenext_tr = null;
    target.livenow_tr = null;
    target.rl_media = null;
    target.pc_play_pause = null;
    target.pc_zoom = null;
  }
}
