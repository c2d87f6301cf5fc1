/*
 * Fills TwitterFragment's follow button, refresh image and list view from the layout by id, each
 * cast to its field's type, and sets those three fields back to null in unbind. A missing id, or a
 * view of another type, makes findRequiredView or castView fail with the quoted field name, so the
 * layout must keep all three views.
 */
package com.lantarel.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bellalin.R;

public class TwitterFragment$$ViewBinder<T extends com.lantarel.fragment.TwitterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.follow_twitter_button, "field 'follow_twitter_button'");
    target.follow_twitter_button = finder.castView(view, R.id.follow_twitter_button, "field 'follow_twitter_button'");
    view = finder.findRequiredView(source, R.id.refresh_button, "field 'refresh_button'");
    target.refresh_button = finder.castView(view, R.id.refresh_button, "field 'refresh_button'");
    view = finder.findRequiredView(source, R.id.twitter_listview, "field 'twitter_listview'");
    target.twitter_listview = finder.castView(view, R.id.twitter_listview, "field 'twitter_listview'");
  }

  @Override public void unbind(T target) {
    target.follow_twitter_button = null;
    target.refresh_button = null;
    target.twitter_listview = null;
  }
}
