/*
 * Shows a list of tweets fetched from the server, with a follow button and a refresh icon.
 * onCreateView binds the views, routes both clicks to onClick and starts the first load. Each
 * refresh runs the same getAllTwitts, which shows a progress dialog, spins the refresh icon and
 * replaces the list's adapter when the reply arrives. loadingDialog remembers the dialog of the
 * latest load, so onDestroyView can close it if no reply has come yet.
 */
package com.lantarel.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.Webservice.Reachability;
import com.lantarel.Webservice.RestClient;
import com.lantarel.adapter.TwittsAdapter;
import com.lantarel.global.Utils;
import com.lantarel.objects.Twitts.TwittsResponce;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TwitterFragment extends Fragment implements View.OnClickListener {

    //Views bound from the layout
    @Bind(R.id.follow_twitter_button)
    Button follow_twitter_button;
    @Bind(R.id.refresh_button)
    ImageView refresh_button;
    @Bind(R.id.twitter_listview)
    ListView twitter_listview;
    private TwittsAdapter twittsAdapter;
    private ProgressDialog loadingDialog;// the dialog of the latest load

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.twitter_fragment, container, false);

        ButterKnife.bind(this, parentView);

        follow_twitter_button.setOnClickListener(this);
        refresh_button.setOnClickListener(this);

        getAllTwitts();

        return parentView;
    }

    @Override
    public void onClick(View view) {
        // Both views share this listener, so the view id decides the action. Clicks from any other
        // view fall through and do nothing.
        switch (view.getId()) {
            case R.id.follow_twitter_button:
                //Open activity for follow twitts
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Utils.followOnTwitter(getActivity());
                }
                break;
            case R.id.refresh_button:
                getAllTwitts();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running when the page goes leaves no dialog behind it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * When offline, only the internet error is shown: no dialog, no spinning and no request.
     */
    private void getAllTwitts() {

        if (!Reachability.getInstance(getActivity()).isConnected()) {
            Utils.showInternetError(getActivity());
        } else {

            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
            dialog.setCanceledOnTouchOutside(true);
            // Each call overwrites loadingDialog. If a refresh starts while an earlier load is
            // still running, onDestroyView closes only the newer dialog.
            loadingDialog = dialog;
            // Spinning starts here and is stopped in either callback, but only while the activity
            // is still attached and not finishing.
            Utils.rotateImage(refresh_button, true);
            RestClient.getApiService().getAllTwitts(
                    new Callback<List<TwittsResponce>>() {
                        @Override
                        public void success(List<TwittsResponce> twittsResponce, Response response) {
                            if (getActivity() != null && !getActivity().isFinishing()) {

                                // A fresh list is built on each reply, so a null reply becomes an
                                // empty list and the adapter always gets a non-null list. The new
                                // adapter replaces the previous one, so earlier tweets are dropped
                                // rather than merged.
                                List<TwittsResponce> mTwittsResponceList = new ArrayList<>();

                                if (twittsResponce != null) {
                                    mTwittsResponceList.addAll(twittsResponce);
                                }

                                twittsAdapter = new TwittsAdapter(getActivity(), mTwittsResponceList);
                                twitter_listview.setAdapter(twittsAdapter);

                                // Checked because a touch outside or onDestroyView may already
                                // have closed the dialog.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                Utils.rotateImage(refresh_button, false);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Utils.rotateImage(refresh_button, false);
                                Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
                            }
                        }
                    });
        }
    }
}
