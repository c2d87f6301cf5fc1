/*
 * Binds MainFragment's four tab views from its layout by id and clears them in unbind. Each view
 * must exist and is cast to GEDinarOneRegularTextView, so binding fails if the layout uses another
 * view type for these ids.
 */
package com.lantarel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.view.GEDinarOneRegularTextView;

public class MainFragment$$ViewBinder<T extends com.lantarel.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service, "field 'Service'");
    target.Service = (GEDinarOneRegularTextView) finder.castView(view, R.id.service, "field 'Service'");
    view = finder.findRequiredView(source, R.id.programs, "field 'Programs'");
    target.Programs = (GEDinarOneRegularTextView) finder.castView(view, R.id.programs, "field 'Programs'");
    view = finder.findRequiredView(source, R.id.principal, "field 'Principal'");
    target.Principal = (GEDinarOneRegularTextView) finder.castView(view, R.id.principal, "field 'Principal'");
    view = finder.findRequiredView(source, R.id.video_tab, "field 'video_tab'");
    target.video_tab = (GEDinarOneRegularTextView) finder.castView(view, R.id.video_tab, "field 'video_tab'");
  }

  /**
   * Nulling the four fields drops the fragment's hold on the released layout. The fields are
   * public on MainFragment, so this binder can write them.
   */
  @Override public void unbind(T target) {
    target.Service = null;
    target.Programs = null;
    target.Principal = null;
    target.video_tab = null;
  }
}
