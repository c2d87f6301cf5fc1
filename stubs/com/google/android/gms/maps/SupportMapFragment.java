// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment.
// A plain stand-in: its view is an empty map-coloured FrameLayout, and getMap() hands out the
// fragment's one GoogleMap, which keeps what the app sets on it.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        return view;
    }

    public GoogleMap getMap() {
        // Never null, unlike the library's before its view exists.
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}
