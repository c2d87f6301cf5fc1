/*
 * Looks up the scan result screen's two text views and three buttons by id and stores them in the
 * fragment's fields. It fails with the quoted field name if an id is missing, and unbind nulls the
 * same five fields.
 */
package com.lantarel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalin.R;

public class ScanResultFragment$$ViewBinder<T extends ScanResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The scan_tv_result id goes into the field named textView, not a field matching the id, as
    // the description string states.
    view = finder.findRequiredView(source, R.id.scan_tv_result, "field 'textView'");
    target.textView = finder.castView(view, R.id.scan_tv_result, "field 'textView'");
    view = finder.findRequiredView(source, R.id.scan_tv_found, "field 'scan_tv_found'");
    target.scan_tv_found = finder.castView(view, R.id.scan_tv_found, "field 'scan_tv_found'");
    view = finder.findRequiredView(source, R.id.result_open_url, "field 'result_open_url'");
    target.result_open_url = finder.castView(view, R.id.result_open_url, "field 'result_open_url'");
    view = finder.findRequiredView(source, R.id.result_copy_url, "field 'result_copy_url'");
    target.result_copy_url = finder.castView(view, R.id.result_copy_url, "field 'result_copy_url'");
    view = finder.findRequiredView(source, R.id.result_share_url, "field 'result_share_url'");
    target.result_share_url = finder.castView(view, R.id.result_share_url, "field 'result_share_url'");
  }

  /**
   * Nulling each field drops the fragment's references to views of a layout that is no longer in
   * use.
   */
  @Override public void unbind(T target) {
    target.textView = null;
    target.scan_tv_found = null;
    target.result_open_url = null;
    target.result_copy_url = null;
    target.result_share_url = null;
  }
}
