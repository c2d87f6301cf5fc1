/*
 * Butter Knife view binder that looks up each of the fifteen views of VideoUploadingOptions in the
 * source by resource id and stores it in the matching field. unbind nulls the same fields. bind
 * must run after the layout is inflated, because findRequiredView throws when an id is missing,
 * and the quoted field description goes into that error message. castView casts to the field's
 * declared type, so a layout view of another class fails at bind time rather than at first use.
 */
package com.lantarel.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalin.R;

public class VideoUploadingOptions$$ViewBinder<T extends VideoUploadingOptions> implements ButterKnife.ViewBinder<T> {
  /**
   * target receives the views. source is the root handed to the finder, which for this fragment is
   * its inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup, and each field takes the view found just
    // before it.
    View view;
    // backgroundImg is the one field bound from an id with a different name, video_Upload_img. The
    // description string names the field, not the id.
    view = finder.findRequiredView(source, R.id.video_Upload_img, "field 'backgroundImg'");
    target.backgroundImg = finder.castView(view, R.id.video_Upload_img, "field 'backgroundImg'");
    view = finder.findRequiredView(source, R.id.UV_review_bt, "field 'UV_review_bt'");
    target.UV_review_bt = finder.castView(view, R.id.UV_review_bt, "field 'UV_review_bt'");
    view = finder.findRequiredView(source, R.id.UV_upload_bt, "field 'UV_upload_bt'");
    target.UV_upload_bt = finder.castView(view, R.id.UV_upload_bt, "field 'UV_upload_bt'");
    view = finder.findRequiredView(source, R.id.UV_try_bt, "field 'UV_try_bt'");
    target.UV_try_bt = finder.castView(view, R.id.UV_try_bt, "field 'UV_try_bt'");
    view = finder.findRequiredView(source, R.id.UV_image_indicator, "field 'UV_image_indicator'");
    target.UV_image_indicator = finder.castView(view, R.id.UV_image_indicator, "field 'UV_image_indicator'");
    view = finder.findRequiredView(source, R.id.videoCam_tv, "field 'videoCam_tv'");
    target.videoCam_tv = finder.castView(view, R.id.videoCam_tv, "field 'videoCam_tv'");
    view = finder.findRequiredView(source, R.id.UV_uploading_parent, "field 'UV_uploading_parent'");
    target.UV_uploading_parent = finder.castView(view, R.id.UV_uploading_parent, "field 'UV_uploading_parent'");
    view = finder.findRequiredView(source, R.id.linear_uploading_options, "field 'linear_uploading_options'");
    target.linear_uploading_options = finder.castView(view, R.id.linear_uploading_options, "field 'linear_uploading_options'");
    view = finder.findRequiredView(source, R.id.linear_uploading_indicator, "field 'linear_uploading_indicator'");
    target.linear_uploading_indicator = finder.castView(view, R.id.linear_uploading_indicator, "field 'linear_uploading_indicator'");
    view = finder.findRequiredView(source, R.id.linear_uploading_thanks, "field 'linear_uploading_thanks'");
    target.linear_uploading_thanks = finder.castView(view, R.id.linear_uploading_thanks, "field 'linear_uploading_thanks'");
    view = finder.findRequiredView(source, R.id.linear_uploading_form, "field 'linear_uploading_form'");
    target.linear_uploading_form = finder.castView(view, R.id.linear_uploading_form, "field 'linear_uploading_form'");
    // The three form inputs are read later by the input check and by the upload task, so they must
    // still be bound when that task runs.
    view = finder.findRequiredView(source, R.id.UP_request_name, "field 'UP_request_name'");
    target.UP_request_name = finder.castView(view, R.id.UP_request_name, "field 'UP_request_name'");
    view = finder.findRequiredView(source, R.id.UP_request_phone, "field 'UP_request_phone'");
    target.UP_request_phone = finder.castView(view, R.id.UP_request_phone, "field 'UP_request_phone'");
    view = finder.findRequiredView(source, R.id.UP_request_email, "field 'UP_request_email'");
    target.UP_request_email = finder.castView(view, R.id.UP_request_email, "field 'UP_request_email'");
    view = finder.findRequiredView(source, R.id.UP_start_uploading, "field 'UP_start_uploading'");
    target.UP_start_uploading = finder.castView(view, R.id.UP_start_uploading, "field 'UP_start_uploading'");
  }

  /**
   * Nulls every field that bind set, so the fragment holds no views once its view is gone, and any
   * later read of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.backgroundImg = null;
    target.UV_review_bt = null;
    target.UV_upload_bt = null;
    target.UV_try_bt = null;
    target.UV_image_indicator = null;
    target.videoCam_tv = null;
    target.UV_uploading_parent = null;
    target.linear_uploading_options = null;
    target.linear_uploading_indicator = null;
    target.linear_uploading_thanks = null;
    target.linear_uploading_form = null;
    target.UP_request_name = null;
    target.UP_request_phone = null;
    target.UP_request_email = null;
    target.UP_start_uploading = null;
  }
}
