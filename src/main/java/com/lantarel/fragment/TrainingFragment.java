/*
 * Shows a service request form and posts the entered name, phone, email and description to the
 * server; the form's title and send action depend on the service number in
 * SharedObject.RequestServices. onCreateView inflates and binds the views, configures the form,
 * and then shows the activity's back arrow, which returns to the main page. Pressing send runs
 * isValidInput and, only if it passes, sendRequest. sendRequest checks connectivity, shows a
 * progress dialog, posts through RestClient and reports the outcome in the callback.
 */
package com.lantarel.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.Webservice.Reachability;
import com.lantarel.Webservice.RestClient;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrainingFragment extends Fragment{

    //Views bound from the layout
    @Bind(R.id.request_service)
    TextView request_service;
    @Bind(R.id.request_name)
    EditText request_name;
    @Bind(R.id.request_phone)
    EditText request_phone;
    @Bind(R.id.request_email)
    EditText request_email;
    @Bind(R.id.request_description)
    EditText request_description;
    @Bind(R.id.send)
    Button send;
    private ImageView prev;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.request_training_fragment, container, false);

        // Binding must come before sendRequestCase, which sets text and listeners on the bound
        // views; without it those fields are still null.
        ButterKnife.bind(this, parentView);

        //Set up the form for the selected service
        sendRequestCase();

        // prev is looked up in the hosting activity's layout, not in parentView, so the activity
        // must contain a view with this id. This fragment only makes it visible and replaces its
        // click listener.
        prev = (ImageView) getActivity().findViewById(R.id.prev);
        prev.setVisibility(View.VISIBLE);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Go back to the main page
                prev.setVisibility(View.INVISIBLE);

                // Set just before MainFragment is pushed, so the shared value is already in place
                // when the switch happens.
                SharedObject.flags = 3;
                Utils.pushFragment(getActivity(),"MainFragment",R.id.fragment_layout);
            }
        });

        // Both flags are written each time the view is created, after the back arrow has been
        // wired.
        SharedObject.Mainflag = false;
        SharedObject.Serviceflag = true;
        return parentView;
    }


    //Set the service title and the send action for the selected service
    private void sendRequestCase(){

        // The four cases differ only in the title string and the service key passed to
        // sendRequest. Any other value leaves the title as in the layout and gives the send button
        // no listener, so pressing it does nothing. The fields' text is read inside onClick, so
        // the values sent are the ones present at the moment of the press.
        switch (SharedObject.RequestServices){

            case 1:
                request_service.setText(getResources().getString(R.string.service_requestT));

                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The service key sent to the server is fixed per case: 1 training, 2
                        // digital, 3 media, 4 archived (the codes ServicesFragment sets).
                        if (isValidInput())
                        sendRequest("training",
                                request_name.getText().toString(),
                                request_phone.getText().toString(),
                                request_email.getText().toString(),
                                request_description.getText().toString());
                    }
                });

                break;
            case 3:
                request_service.setText(getResources().getString(R.string.service_requestM));

                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isValidInput())
                        sendRequest("media",
                                request_name.getText().toString(),
                                request_phone.getText().toString(),
                                request_email.getText().toString(),
                                request_description.getText().toString());
                    }
                });
                break;
            case 2:
                request_service.setText(getResources().getString(R.string.service_requestD));

                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isValidInput())
                        sendRequest("digital",
                                request_name.getText().toString(),
                                request_phone.getText().toString(),
                                request_email.getText().toString(),
                                request_description.getText().toString());
                    }
                });
                break;
            case 4:
                request_service.setText(getResources().getString(R.string.service_requestA));

                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isValidInput())
                        sendRequest("archived",
                                request_name.getText().toString(),
                                request_phone.getText().toString(),
                                request_email.getText().toString(),
                                request_description.getText().toString());
                    }
                });
                break;

        }

    }

    //Check if inputs are valid
    private boolean isValidInput() {

        // Checks run in order and stop at the first failure, so only one message shows: empty
        // fields first, then the email format, then the phone format. isEmpty does not trim, so a
        // field holding only spaces counts as filled. For example, a filled form with email
        // "ann.example.com" passes the first check and fails the second, because there is no @.
        if (request_name.getText().toString().isEmpty()
                || request_phone.getText().toString().isEmpty()
                || request_email.getText().toString().isEmpty()
                || request_description.getText().toString().isEmpty()) {
            // Empty fields are reported through the R.string.server_error resource, the same
            // string the failure callback uses.
            Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(request_email.getText().toString()).matches()){

            Utils.showNoResultError(getActivity(),"Email address not valid");
            return false;
        } else if(!Patterns.PHONE.matcher(request_phone.getText().toString()).matches()){
            Utils.showNoResultError(getActivity(),"Phone number not valid");
            return false;

        }
        else {
            return true;
        }
    }

    //Send request on the server
    private void sendRequest(String serv, String name, String mobile, String email, String msg) {

        // When offline, only the internet error is shown: no dialog opens and nothing is sent.
        if (!Reachability.getInstance(getActivity()).isConnected()) {
            Utils.showInternetError(getActivity());
        } else {

            // The dialog can be closed by a touch outside it, which leaves the request running.
            // The callbacks must therefore cope with the dialog already being gone.
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
            dialog.setCanceledOnTouchOutside(true);
            // Retrofit 1 runs these callbacks on the Android main thread, so the dialog and the
            // activity can be used from them directly.
            RestClient.getApiService().RequestPost(serv,name,mobile,email,msg,
                    new Callback<JSONObject>() {
                        @Override
                        public void success(JSONObject msg, Response response) {
                            // The reply can arrive after the fragment has left its activity; in
                            // that case nothing is shown. A finishing activity shows nothing
                            // either, but its dialog is still dismissed.
                            if (getActivity() != null && !getActivity().isFinishing()) {


                                Log.e("testing","Send");


                                // Success is reported with the same helper used for errors, using
                                // the R.string.sendMessage text. The form fields keep their
                                // contents.
                                Utils.showNoResultErrorIntegerResource(getActivity(), R.string.sendMessage);
                                dialog.dismiss();

                            } else if (getActivity() != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() != null && !getActivity().isFinishing()) {

                                // Checked because a touch outside may already have closed the
                                // dialog.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
                            } else if (getActivity() != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }
}
