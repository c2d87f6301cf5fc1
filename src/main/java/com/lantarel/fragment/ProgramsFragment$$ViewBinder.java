/*
 * Binds the programs fragment's one list view from the inflated layout into its field, and nulls
 * that field again on unbind.
 */
package com.lantarel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.view.ExpandableHeightListView;

public class ProgramsFragment$$ViewBinder<T extends ProgramsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.schedule_programs_listview, "field 'schedule_programs_listview'");
    target.schedule_programs_listview = finder.castView(view, R.id.schedule_programs_listview, "field 'schedule_programs_listview'");
  }

  @Override public void unbind(T target) {
    target.schedule_programs_listview = null;
  }
}
