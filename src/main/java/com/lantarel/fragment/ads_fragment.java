package com.lantarel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalin.R;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;

/**
 * The TV and radio ads page of the services. Like the request forms it is a service detail:
 * Back returns to ServicesFragment (MainActivity's Serviceflag rule), and the header's previous
 * arrow returns to the main page on its services tab.
 */
public class ads_fragment extends Fragment {

    private ImageView prev;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.ads_fragment, container, false);

        prev = (ImageView) getActivity().findViewById(R.id.prev);
        prev.setVisibility(View.VISIBLE);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the arrow's space in the header, unlike GONE.
                prev.setVisibility(View.INVISIBLE);
                // MainFragment opens on the services tab (flags 3) and is the page showing again.
                SharedObject.flags = 3;
                SharedObject.Serviceflag = false;
                SharedObject.Mainflag = true;
                Utils.pushFragment(getActivity(), "MainFragment", R.id.fragment_layout);
            }
        });

        // Set on every view build, so Back follows the Serviceflag rule whenever this page is
        // showing.
        SharedObject.Mainflag = false;
        SharedObject.Serviceflag = true;
        return parentView;
    }
}
