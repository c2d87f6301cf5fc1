/*
 * Binds MainActivity's view fields for ButterKnife. bind looks up each view by id in the given
 * source, casts it to the field's type and assigns it; findRequiredView fails when an id is
 * absent, so every listed view must exist in the inflated layout. unbind nulls the same fields so
 * the views can be released.
 */
package com.lantarel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bellalin.R;

// Generated code. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind(this) is called in MainActivity; each pair of lines finds one view
   * and then casts it, and the description string names the field in any failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home, "field 'Home'");
    target.Home = finder.castView(view, R.id.home, "field 'Home'");
    view = finder.findRequiredView(source, R.id.twitter, "field 'Twitter'");
    target.Twitter = finder.castView(view, R.id.twitter, "field 'Twitter'");
    view = finder.findRequiredView(source, R.id.location, "field 'Location'");
    target.Location = finder.castView(view, R.id.location, "field 'Location'");
    view = finder.findRequiredView(source, R.id.prev, "field 'prev'");
    target.prev = finder.castView(view, R.id.prev, "field 'prev'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menuView'");
    target.menuView = finder.castView(view, R.id.menu, "field 'menuView'");
    view = finder.findRequiredView(source, R.id.icon_back, "field 'icon_back'");
    target.icon_back = finder.castView(view, R.id.icon_back, "field 'icon_back'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topbar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.fragment_layout_rl, "field 'fragment_layout_rl'");
    target.fragment_layout_rl = finder.castView(view, R.id.fragment_layout_rl, "field 'fragment_layout_rl'");
  }

  /**
   * Clears exactly the fields set in bind, so a bound activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.Home = null;
    target.Twitter = null;
    target.Location = null;
    target.prev = null;
    target.menuView = null;
    target.icon_back = null;
    target.topBar = null;
    target.fragment_layout_rl = null;
  }
}
