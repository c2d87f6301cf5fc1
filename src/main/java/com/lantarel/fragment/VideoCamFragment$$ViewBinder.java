/*
 * Binds VideoCamFragment's background image and its record and gallery buttons to their layout
 * views by id, and sets them back to null in unbind. The description strings use the field names,
 * so a missing or wrongly typed view with id video_Frag_img is reported as 'backgroundImg'.
 */
package com.lantarel.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bellalin.R;

public class VideoCamFragment$$ViewBinder<T extends com.lantarel.fragment.VideoCamFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_Frag_img, "field 'backgroundImg'");
    target.backgroundImg = finder.castView(view, R.id.video_Frag_img, "field 'backgroundImg'");
    view = finder.findRequiredView(source, R.id.frag_video_rec_bt, "field 'frag_video_rec_bt'");
    target.frag_video_rec_bt = finder.castView(view, R.id.frag_video_rec_bt, "field 'frag_video_rec_bt'");
    view = finder.findRequiredView(source, R.id.frag_video_gallery_bt, "field 'frag_video_gallery_bt'");
    target.frag_video_gallery_bt = finder.castView(view, R.id.frag_video_gallery_bt, "field 'frag_video_gallery_bt'");
  }

  @Override public void unbind(T target) {
    target.backgroundImg = null;
    target.frag_video_rec_bt = null;
    target.frag_video_gallery_bt = null;
  }
}
