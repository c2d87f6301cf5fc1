/*
 * Hosts a SupportMapFragment as a child and, once its map is available in onStart, moves the
 * camera to a fixed point and drops one red marker there with a title and a snippet. onCreateView
 * builds the child map and adjusts the activity's header; onStart reads the map. markerAdded keeps
 * the camera move and the marker to one time for each instance of this fragment, even though
 * onStart runs again each time the page comes back into view.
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map page of LocationFragment: the whole screen is the map, centred on the building's marker.
 * The header's back icon returns to LocationFragment.
 */
public class MapFragment extends Fragment {

    private SupportMapFragment mapFragment;
    /**
     * Becomes true once the marker is placed, so a later onStart neither adds a second marker nor
     * moves the camera back.
     */
    private boolean markerAdded = false;
    ImageView back, menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        mapFragment = new SupportMapFragment();
        // The commit is queued, not run at once; the map is asked for only later, in onStart.
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();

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

    /**
     * The map exists once the child map fragment is in place; the marker is added only once.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleMap map = mapFragment.getMap();
        // When getMap still gives null, nothing is drawn now and the check is made again at the
        // next onStart.
        if (map != null && !markerAdded) {
            markerAdded = true;
            LatLng building = new LatLng(25.2474, 55.3151180);
            // Zoom 15 on the Maps scale is a street-level view centred on the marker's point.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(building, 15));
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.addMarker(new MarkerOptions()
                    .title("Sample Broadcasting Company - Building 1").snippet("Sample Street - Sample City - Sample Country")
                    .visible(true)
                    .position(building)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
    }
}
