/*
 * Shows a venue screen with five buttons (map, three social links and a phone call) and a Google
 * map centred on a fixed point with one marker. The Google API client is built in onCreateView,
 * connected in onStart and disconnected in onStop. Its onConnected callback checks Play services,
 * fetches the map from the child map fragment and draws the marker. While this screen is up it
 * hides the activity's menu icon and shows the back icon; pressing back reverses that and pushes
 * MainFragment.
 */
package com.lantarel.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationFragment extends Fragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Package-private so the binder in the same package can assign it. It is set in onCreateView
     * before initListeners reads it.
     */
    @Bind(R.id.map_button)
    Button map_button;
    @Bind(R.id.follow_facebook_button)
    Button follow_facebook_button;
    @Bind(R.id.follow_twitter_button)
    Button follow_twitter_button;
    @Bind(R.id.follow_instagram_button)
    Button follow_instagram_button;
    @Bind(R.id.call_us_button)
    Button call_us_button;

    /**
     * Icons owned by the activity, looked up through getActivity rather than through this
     * fragment's view.
     */
    ImageView back, menu;
    static String TAG = "LocationFragment";
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int ERROR_DIALOG_REQUEST = 1;
    /**
     * Request code for the CALL_PHONE permission request in onClick.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    GoogleApiClient mGoogleApiClient;// google api client used for the location service

    /*
     *  GoogleMap object
      * Moving the map according to the location object
      * Adding marker options
     * */
    GoogleMap mMap;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_fragment, container, false);
        // Binding must come before initListeners, which dereferences the bound buttons. The client
        // is built here so that onStart, which runs after onCreateView, has a client to connect.
        ButterKnife.bind(this, view);
        buildGoogleApiClient();
        initListeners();
        return view;
    }

    /* Check the google service to map working on the device or not */
    private boolean checkServices() {
        // Returns true only for SUCCESS. An exception from the availability check returns false
        // with no dialog or toast. A user-recoverable code shows the Play services dialog, and any
        // other code shows a short toast.
        int resultCode;
        try {
            resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (resultCode == ConnectionResult.SUCCESS) {
                return true;
            }
        }catch(Exception e){
            return false;
        }
        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), ERROR_DIALOG_REQUEST);
            dialog.show();
        } else {
            Toast.makeText(getActivity(), "Cannot connnect to mapping Service", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
    /*  Getting the map object from xml */

    private boolean initMap() {
        // mMap is fetched once and reused on later calls. The result is false while the map
        // fragment has no map yet, and onConnected then skips all drawing.
        if (mMap == null) {
            SupportMapFragment mapfrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
            mMap = mapfrag.getMap();
            Log.e("InitMap", "getMAp");
        }
        return mMap != null;
    }

    /*
     * Create a new location client, using the enclosing class to
     * handle callbacks.
     */
    protected synchronized void buildGoogleApiClient() {
        // The fragment itself receives both the connected and the failed callbacks;
        // LocationServices is the only API added.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        Log.e("InitMap", "Build");
    }
    /*
     * move the map on particular location
     * */

    private void gotoLocation(double lat, double lng,
                              float zoom) {
        // Jumps straight to the point at the given zoom, with no animation. mMap must be non-null
        // here, which onConnected ensures by calling initMap first.
        LatLng ll = new LatLng(lat, lng);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ll, zoom);
        mMap.moveCamera(update);
    }

    private void initListeners(){
        // These ids live in the activity layout, so the fragment must be attached and the
        // activity's views must exist when this runs.
        menu = (ImageView) getActivity().findViewById(R.id.menu);
        menu.setVisibility(View.GONE);
        back = (ImageView) getActivity().findViewById(R.id.icon_back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        map_button.setOnClickListener(this);
        call_us_button.setOnClickListener(this);
        follow_facebook_button.setOnClickListener(this);
        follow_twitter_button.setOnClickListener(this);
        follow_instagram_button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {


        // Back restores the activity icons and returns to MainFragment. The map and call buttons
        // push other fragments into fragment_layout, and the social buttons delegate to Utils.
        switch (v.getId()) {

            case R.id.icon_back:
                back.setVisibility(View.GONE);
                menu.setVisibility(View.VISIBLE);
                SharedObject.Mainflag = true;
                Utils.pushFragment(getActivity(), "MainFragment", R.id.fragment_layout);
                break;
            case R.id.map_button:
                Utils.pushFragment(getActivity(), "MapFragment", R.id.fragment_layout);

                break;
            case R.id.follow_facebook_button:
                Utils.followOnFacebook(getActivity());
                break;
            case R.id.follow_twitter_button:
                Utils.followOnTwitter(getActivity());
                break;
            case R.id.follow_instagram_button:
                Utils.followOnInstagram(getActivity());
                break;
            case R.id.call_us_button:
                Intent call = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:00000000000000"));

                // the call is only placed when the permission is already granted; otherwise it is
                // asked for, and the user taps again once it is given
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // With the permission granted, the dialer is started and CallFragment is also
                    // pushed into fragment_layout.
                    startActivity(call);//Open call Fragment
                    Utils.pushFragment(getActivity(), "CallFragment", R.id.fragment_layout);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                break;
        }


    }

    /*   Once the google client is connected, show the location on the map  */
    @Override
    public void onConnected(Bundle bundle) {

        Log.e("InitMap", "enter");
        // checkServices runs first, so initMap and all drawing are skipped when Play services is
        // unavailable. Each successful pass moves the camera to the same fixed coordinates at zoom
        // 15 and adds a red default marker at that point.
        if (checkServices() && initMap()) {
            gotoLocation(25.2474, 55.3151180, 15);
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title("Sample Broadcasting Company - Building 1").snippet("Sample Street - Sample City - Sample Country")
                    .visible(true)
                    .position(new LatLng(25.2474, 55.3151180))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            mMap.addMarker(markerOptions);
            Log.e("InitMap", "marker");
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension and failure are only logged. The map stays as last drawn, or empty if
        // onConnected never ran.
        Log.e("GettingLocation", "onConnectionFailed");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("GettingLocation", "onConnectionFailed");
    }


    /*   connect google api client  */
    @Override
    public void onStart() {
        super.onStart();
        // Connects on every start. The outcome arrives later, in onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    /*  Disconnect the google api client */
    @Override
    public void onStop() {
        super.onStop();
        // A client still connecting is disconnected too, so onConnected cannot run while stopped.
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
    }
}
