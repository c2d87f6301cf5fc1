/*
 * Shows the call layout and takes over the host activity's header: the menu icon is hidden and the
 * back icon is shown, and a tap on it swaps LocationFragment back into fragment_layout through
 * Utils.pushFragment.
 */
package com.lantarel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalin.R;
import com.lantarel.global.Utils;

/**
 * The call page shown while LocationFragment's call runs: the number called and the address. The
 * header's back icon returns to LocationFragment.
 */
public class CallFragment extends Fragment {

    ImageView back, menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call, container, false);

        // The icons are looked up in the activity, not in this fragment's view, so they must exist
        // in the activity's layout, and what this sets on them stays after the page is gone.
        menu = (ImageView) getActivity().findViewById(R.id.menu);
        menu.setVisibility(View.GONE);
        back = (ImageView) getActivity().findViewById(R.id.icon_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.pushFragment(getActivity(), "LocationFragment", R.id.fragment_layout);
            }
        });
        back.setVisibility(View.VISIBLE);
        return view;
    }
}
