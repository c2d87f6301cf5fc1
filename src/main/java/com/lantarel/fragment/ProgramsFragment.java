/*
 * Fetches the live channel list from the REST service behind a progress dialog, and shows only the
 * channels that offer catch-up and whose premium value contains "0" in an expandable list.
 * onCreateView binds the list, clears the shared Mainflag and starts the request. The Retrofit
 * callbacks arrive later and use both the bound list and the dialog, so each one returns early
 * when the activity is gone or finishing.
 */
package com.lantarel.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.Webservice.RestClient;
import com.lantarel.adapter.ProgramAdapter;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;
import com.lantarel.objects.Live;
import com.lantarel.view.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProgramsFragment extends Fragment {

    @Bind(R.id.schedule_programs_listview)
    ExpandableHeightListView schedule_programs_listview;

    /**
     * Replaced by a new adapter on each successful load rather than updated in place.
     */
    ProgramAdapter mCheduleAdapter;
    private ProgressDialog pd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.programs_fragment, container, false);
        // Must run before loadTVChannels, because the success callback sets the adapter on the
        // bound list.
        ButterKnife.bind(this, rootView);

        SharedObject.Mainflag=false;
        loadTVChannels();
        return rootView;
    }


    private void loadTVChannels()
    {
        pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
        pd.setMessage(getString(R.string.loading));

        // An outside touch closes the dialog but leaves the request running, which is why the
        // failure path checks isShowing before dismissing.
        pd.setCanceledOnTouchOutside(true);
        pd.show();
        RestClient.getApiService().liveChannels("true", "true", Constants.key, Constants.user_id, new Callback<List<Live>>() {
            @Override
            public void success(List<Live> lives, Response response) {


                if(getActivity()==null  ||getActivity().isFinishing())
                    return;
                // keep only free channels that offer catch-up
                List<Live> tvChannels = new ArrayList<>();
                for (int j=0 ; j< lives.size();j++){
                    Log.e("","lives.get(j).getPremuim() ="+lives.get(j).getPremuim());

                    // Catch-up must equal "1" exactly, while premium only has to contain "0"
                    // somewhere. For example, catch-up "1" with premium "0" is kept, and catch-up
                    // "0" or premium "1" is dropped.
                    if (lives.get(j).getCatchup().equals("1") && lives.get(j).getPremuim().contains("0")  )
                        tvChannels.add(lives.get(j));
                }

                // An empty filtered list still gets an adapter, so the list then shows no rows.
                mCheduleAdapter = new ProgramAdapter(getActivity(), tvChannels);
                schedule_programs_listview.setAdapter(mCheduleAdapter);
                pd.dismiss();
            }
            @Override
            public void failure(RetrofitError error) {
                if(getActivity()==null  ||getActivity().isFinishing())
                    return;
                if (pd.isShowing())
                    pd.dismiss();
                Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still loading leaves its dialog up, and its callback returns early once the
        // screen is gone: the dialog goes with the screen.
        pd.dismiss();
    }




}
