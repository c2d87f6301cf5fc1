/*
 * Looks up six views by id in the source passed to bind and stores each one, cast to its field's
 * type, in the matching field of a TrainingFragment. unbind clears those same six fields.
 * TrainingFragment starts this with ButterKnife.bind(this, parentView), which is why its bound
 * fields are package-visible rather than private.
 */
package com.lantarel.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalin.R;

public class TrainingFragment$$ViewBinder<T extends com.lantarel.fragment.TrainingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // source. castView fails the same way when the view does not match the field's type. A layout
    // edit that drops or retypes one of these views therefore breaks binding straight away.
    view = finder.findRequiredView(source, R.id.request_service, "field 'request_service'");
    target.request_service = finder.castView(view, R.id.request_service, "field 'request_service'");
    view = finder.findRequiredView(source, R.id.request_name, "field 'request_name'");
    target.request_name = finder.castView(view, R.id.request_name, "field 'request_name'");
    view = finder.findRequiredView(source, R.id.request_phone, "field 'request_phone'");
    target.request_phone = finder.castView(view, R.id.request_phone, "field 'request_phone'");
    view = finder.findRequiredView(source, R.id.request_email, "field 'request_email'");
    target.request_email = finder.castView(view, R.id.request_email, "field 'request_email'");
    view = finder.findRequiredView(source, R.id.request_description, "field 'request_description'");
    target.request_description = finder.castView(view, R.id.request_description, "field 'request_description'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
  }

  @Override public void unbind(T target) {
    target.request_service = null;
    target.request_name = null;
    target.request_phone = null;
    target.request_email = null;
    target.request_description = null;
    target.send = null;
  }
}
