/*
 * Finds the seven service text views of the services screen by id and assigns each one to the
 * fragment field of the same name, then clears all seven in unbind. A missing id makes
 * findRequiredView fail with the quoted field description, so the layout has to contain every one
 * of them.
 */
package com.lantarel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalin.R;

public class ServicesFragment$$ViewBinder<T extends ServicesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is resolved independently against the same source view, so the order of these
    // lookups does not matter.
    view = finder.findRequiredView(source, R.id.tv_radio_ads, "field 'tv_radio_ads'");
    target.tv_radio_ads = finder.castView(view, R.id.tv_radio_ads, "field 'tv_radio_ads'");
    view = finder.findRequiredView(source, R.id.recrutement, "field 'recrutement'");
    target.recrutement = finder.castView(view, R.id.recrutement, "field 'recrutement'");
    view = finder.findRequiredView(source, R.id.training, "field 'training'");
    target.training = finder.castView(view, R.id.training, "field 'training'");
    view = finder.findRequiredView(source, R.id.digital_live_coverage, "field 'digital_live_coverage'");
    target.digital_live_coverage = finder.castView(view, R.id.digital_live_coverage, "field 'digital_live_coverage'");
    view = finder.findRequiredView(source, R.id.media_coverage, "field 'media_coverage'");
    target.media_coverage = finder.castView(view, R.id.media_coverage, "field 'media_coverage'");
    view = finder.findRequiredView(source, R.id.archive_materials, "field 'archive_materials'");
    target.archive_materials = finder.castView(view, R.id.archive_materials, "field 'archive_materials'");
    view = finder.findRequiredView(source, R.id.broadcast_services, "field 'broadcast_services'");
    target.broadcast_services = finder.castView(view, R.id.broadcast_services, "field 'broadcast_services'");
  }

  /**
   * After unbind the fields are null, so fragment code that reaches them once its view is gone
   * finds nulls.
   */
  @Override public void unbind(T target) {
    target.tv_radio_ads = null;
    target.recrutement = null;
    target.training = null;
    target.digital_live_coverage = null;
    target.media_coverage = null;
    target.archive_materials = null;
    target.broadcast_services = null;
  }
}
