/*
 * Binds ten views of the radio screen to the activity's fields: a table row, a progress bar, an
 * image and two text views for the current show, and the same set for the next one. bind looks
 * each view up by id in the given source and casts it to its field's type. unbind sets every field
 * back to null so the activity no longer holds the views.
 */
package com.lantarel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalin.R;

public class RadioActivity$$ViewBinder<T extends com.lantarel.activity.RadioActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id ends binding with an error that names the field given in the quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.livenext_tr, "field 'livenext_tr'");
    target.livenext_tr = finder.castView(view, R.id.livenext_tr, "field 'livenext_tr'");
    view = finder.findRequiredView(source, R.id.livenow_tr, "field 'livenow_tr'");
    target.livenow_tr = finder.castView(view, R.id.livenow_tr, "field 'livenow_tr'");
    view = finder.findRequiredView(source, R.id.progressBar_livenow, "field 'progressBar_livenow'");
    target.progressBar_livenow = finder.castView(view, R.id.progressBar_livenow, "field 'progressBar_livenow'");
    view = finder.findRequiredView(source, R.id.progressBar_livenext, "field 'progressBar_livenext'");
    target.progressBar_livenext = finder.castView(view, R.id.progressBar_livenext, "field 'progressBar_livenext'");
    view = finder.findRequiredView(source, R.id.livenow, "field 'livenow'");
    target.livenow = finder.castView(view, R.id.livenow, "field 'livenow'");
    view = finder.findRequiredView(source, R.id.livenext, "field 'livenext'");
    target.livenext = finder.castView(view, R.id.livenext, "field 'livenext'");
    view = finder.findRequiredView(source, R.id.show_name, "field 'show_name'");
    target.show_name = finder.castView(view, R.id.show_name, "field 'show_name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.show_name_next, "field 'show_name_next'");
    target.show_name_next = finder.castView(view, R.id.show_name_next, "field 'show_name_next'");
    view = finder.findRequiredView(source, R.id.time_next, "field 'time_next'");
    target.time_next = finder.castView(view, R.id.time_next, "field 'time_next'");
  }

  /**
   * Must mirror bind: a field added there needs clearing here, or the activity keeps a view
   * reference after unbinding.
   */
  @Override public void unbind(T target) {
    target.livenext_tr = null;
    target.livenow_tr = null;
    target.progressBar_livenow = null;
    target.progressBar_livenext = null;
    target.livenow = null;
    target.livenext = null;
    target.show_name = null;
    target.time = null;
    target.show_name_next = null;
    target.time_next = null;
  }
}
