/*
 * Binds the five LocationFragment buttons to views found by id in the inflated layout, and
 * releases them again. bind must run before the fragment touches any of these fields, and unbind
 * nulls each one so the fragment no longer holds the view tree.
 */
package com.lantarel.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bellalin.R;

public class LocationFragment$$ViewBinder<T extends com.lantarel.fragment.LocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the layout has no view with this id, the finder fails with an
    // error that names the field in the quoted description, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.map_button, "field 'map_button'");
    target.map_button = finder.castView(view, R.id.map_button, "field 'map_button'");
    view = finder.findRequiredView(source, R.id.follow_facebook_button, "field 'follow_facebook_button'");
    target.follow_facebook_button = finder.castView(view, R.id.follow_facebook_button, "field 'follow_facebook_button'");
    view = finder.findRequiredView(source, R.id.follow_twitter_button, "field 'follow_twitter_button'");
    target.follow_twitter_button = finder.castView(view, R.id.follow_twitter_button, "field 'follow_twitter_button'");
    view = finder.findRequiredView(source, R.id.follow_instagram_button, "field 'follow_instagram_button'");
    target.follow_instagram_button = finder.castView(view, R.id.follow_instagram_button, "field 'follow_instagram_button'");
    view = finder.findRequiredView(source, R.id.call_us_button, "field 'call_us_button'");
    target.call_us_button = finder.castView(view, R.id.call_us_button, "field 'call_us_button'");
  }

  /**
   * Clears exactly the fields that bind set. The fragment's fields are package-private, and this
   * class can write them because both classes share a package.
   */
  @Override public void unbind(T target) {
    target.map_button = null;
    target.follow_facebook_button = null;
    target.follow_twitter_button = null;
    target.follow_instagram_button = null;
    target.call_us_button = null;
  }
}
