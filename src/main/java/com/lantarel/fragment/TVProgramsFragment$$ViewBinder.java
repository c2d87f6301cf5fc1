/*
 * Copies five views of the fragment's inflated layout into its annotated fields by id, and clears
 * them again on unbind. Each field is looked up and cast in its own step, so a missing id or a
 * view of the wrong type fails during bind and names the field.
 */
package com.lantarel.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.devsmart.android.ui.HorizontalListView;
import com.bellalin.R;

public class TVProgramsFragment$$ViewBinder<T extends TVProgramsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind; findRequiredView throws instead of
   * returning null when an id is absent, so all five fields are non-null after bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_programs_listview, "field 'tv_programs_listview'");
    target.tv_programs_listview = finder.castView(view, R.id.tv_programs_listview, "field 'tv_programs_listview'");
    view = finder.findRequiredView(source, R.id.schedule_programs_listview, "field 'schedule_programs_listview'");
    target.schedule_programs_listview = finder.castView(view, R.id.schedule_programs_listview, "field 'schedule_programs_listview'");
    view = finder.findRequiredView(source, R.id.schedule_programs_linear, "field 'schedule_programs_linear'");
    target.schedule_programs_linear = finder.castView(view, R.id.schedule_programs_linear, "field 'schedule_programs_linear'");
    view = finder.findRequiredView(source, R.id.schedule_programs_hsv, "field 'schedule_programs_hsv'");
    target.schedule_programs_hsv = finder.castView(view, R.id.schedule_programs_hsv, "field 'schedule_programs_hsv'");
    view = finder.findRequiredView(source, R.id.spin_program, "field 'spin_program'");
    target.spin_program = finder.castView(view, R.id.spin_program, "field 'spin_program'");
  }

  /**
   * Nulls the same five fields so the fragment stops holding its old view tree.
   */
  @Override public void unbind(T target) {
    target.tv_programs_listview = null;
    target.schedule_programs_listview = null;
    target.schedule_programs_linear = null;
    target.schedule_programs_hsv = null;
    target.spin_program = null;
  }
}
