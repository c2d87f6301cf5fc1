/*
 * Fills a screen with a banner image that pushes VideoCamFragment, and three grids loaded from the
 * web service with TV channels, radio channels and app entries. onCreateView binds the views, then
 * starts one image load and three independent asynchronous requests. Each success callback filters
 * its list, sets an adapter and reveals the table row holding its grid. The progress dialog pd is
 * one field shared by all callbacks, so whichever callback finishes closes whatever dialog pd
 * points to at that moment. Taps push another fragment through Utils.pushFragment, store the
 * selection in SharedObject, or start RadioActivity or WebViewActivity with a URL.
 */
package com.lantarel.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableRow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.Webservice.RestClient;
import com.lantarel.activity.RadioActivity;
import com.lantarel.activity.WebViewActivity;
import com.lantarel.adapter.LiveAdapter;
import com.lantarel.adapter.RadioORAppAdapter;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;
import com.lantarel.objects.ExpandableHeightGridView;
import com.lantarel.objects.Live;
import com.lantarel.objects.RadioOrApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PrincipaleFragment extends Fragment {
    private LiveAdapter mChannelsAdapter;
    private RadioORAppAdapter mAppNetworksAdapter;
    private RadioORAppAdapter mRadioAdapter;
    /**
     * Shared by every request in this fragment; the radio and app callbacks call isShowing on it
     * without creating one, so it has to be assigned before they run.
     */
    private ProgressDialog pd;
    @Bind(R.id.tvchannels_listview)
    TwoWayView tvchannels_listview;
    @Bind(R.id.appnetwork_listview)
    TwoWayView appnetwork_listview;
    @Bind(R.id.radiochannels_listview)
    TwoWayView radiochannels_listview;
    @Bind(R.id.tvchannels_gv)
    ExpandableHeightGridView tvChannels_gv;
    @Bind(R.id.appnetwork_gv)
    ExpandableHeightGridView appnetwork_gv;
    @Bind(R.id.radiochannels_gv)
    ExpandableHeightGridView radiochannels_gv;
    @Bind(R.id.appnetwork_tr)
    TableRow appnetwork_tr;
    @Bind(R.id.tvchannels_tr)
    TableRow tvchannels_tr;
    @Bind(R.id.radiochannels_tr)
    TableRow radiochannels_tr;
    @Bind(R.id.video_banner_img)
    ImageView video_banner_img;
    /**
     * Request code handed to requestPermissions for the camera request, so the permission result
     * can be told apart from other requests.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Fragments need a public no-argument constructor because the framework recreates them by
     * reflection.
     */
    public PrincipaleFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.principale_fragment, container, false);
        // Binding has to come before initHorizontaleListView, which reads video_banner_img, the
        // grids and the table rows.
        ButterKnife.bind(this, v);
        initHorizontaleListView();
        return v;
    }

    private void initHorizontaleListView() {

        // menu and back are looked up in the activity's layout, not the fragment's, so this relies
        // on the fragment already being attached to an activity that has both ids.
        ImageView menu =(ImageView) getActivity().findViewById(R.id.menu);
        ImageView back =(ImageView) getActivity().findViewById(R.id.icon_back);
        menu.setVisibility(View.VISIBLE);
        back.setVisibility(View.GONE);

        // The banner's height comes from Constants.CellHieght before loading; Picasso's fit()
        // waits until the view has been measured and scales the image to that size, and
        // requestLayout makes the new height take effect.
        video_banner_img.getLayoutParams().height = Constants.CellHieght;
        video_banner_img.requestLayout();

        Picasso.with(getActivity()).load(Constants.VIDEO_BANNER_IMG).fit().into(video_banner_img, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

                // The videoCam_tr row is shown only once the banner image has loaded, and onError
                // leaves it as it is; the check stops the callback from touching an activity that
                // has gone away.
                if (getActivity() != null && !getActivity().isFinishing())
                    getActivity().findViewById(R.id.videoCam_tr).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });

        video_banner_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recolours the bottom tab views held statically in Constants, with the video tab
                // white and the other three grey with their own icons, and then swaps
                // VideoCamFragment into principale_layout.
                Constants.video_tab.setTextColor(getResources().getColor(R.color.color_white));
                Constants.Service.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_services_tab_us), null, null);
                Constants.Service.setTextColor(getResources().getColor(R.color.bottom_gray));
                Constants.Principal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_home_tab), null, null);
                Constants.Principal.setTextColor(getResources().getColor(R.color.bottom_gray));
                Constants.Programs.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_schdule_tab_us), null, null);
                Constants.Programs.setTextColor(getResources().getColor(R.color.bottom_gray));
                Utils.pushFragment(getActivity(), "VideoCamFragment", R.id.principale_layout);
            }
        });


        // loadTVChannels runs first because it creates pd, which the radio and app callbacks later
        // dismiss; after that the three requests can finish in any order.
        loadTVChannels();
        loadRadio();
        loadApp();
    }


    private void loadTVChannels() {
        // setCanceledOnTouchOutside(true) lets the user close the spinner, but the request itself
        // keeps running.
        pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
        pd.setMessage(getString(R.string.loading));
        pd.setCanceledOnTouchOutside(true);
        pd.show();

        RestClient.getApiService().liveChannels("true", "true", Constants.key, Constants.user_id, new Callback<List<Live>>() {
            @Override
            public void success(final List<Live> lives, Response response) {
                // If the activity is gone or finishing, the list is dropped and no views are
                // touched, yet the dialog is still handled below.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    final List<Live> tvChannels = new ArrayList<>();

                    // keep only free, non-drama channels of user "71"
                    for (int i = 0; i < lives.size(); i++) {
                        // Both empty branches act as a skip. For example, a channel with premium
                        // "0", user id "71" and a title without the excluded word is added, while
                        // premium "1" or user "72" is skipped.
                        if (lives.get(i).getTitleEn().contains("Drama") || !lives.get(i).getPremuim().contains("0")) {
                        }else if (!lives.get(i).getUserId().equalsIgnoreCase("71")) {
                        }else {
                            tvChannels.add(lives.get(i));
                        }
                    }
                    mChannelsAdapter = new LiveAdapter(getActivity(), tvChannels);
                    tvChannels_gv.setExpanded(true);
                    tvChannels_gv.setAdapter(mChannelsAdapter);
                    tvchannels_tr.setVisibility(View.VISIBLE);
                    tvChannels_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int
                                position, long id) {
                            // position indexes tvChannels, the same list the adapter shows. The
                            // selection is stored before the push so that ChannelsProgramFragment
                            // can read SharedObject.selectedLive.
                            SharedObject.selectedLive = tvChannels.get(position);
                            Utils.pushFragment(getActivity(), "ChannelsProgramFragment", R.id.fragment_layout);
                        }
                    });
                }
                // Dismissing can throw IllegalArgumentException when the dialog's window is no
                // longer attached; the catch logs it and tries again only if the dialog still
                // reports that it is showing.
                try {
                    if (getActivity() != null && !getActivity().isFinishing() && pd.isShowing())
                        pd.dismiss();
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();

                    if (pd.isShowing())
                        pd.dismiss();

                }
            }

            @Override
            public void failure(RetrofitError error) {

                // On failure only the dialog is closed; no adapter is set and the TV row is not
                // made visible.
                if (pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    private void loadRadio() {

        // Opens no dialog of its own and relies on the one loadTVChannels created.
        RestClient.getApiService().listRadio("audio", "live_channels", Constants.key, Constants.user_id, new Callback<List<RadioOrApp>>() {
            @Override
            public void success(final List<RadioOrApp> radioOrApp, Response response) {
                if (getActivity() != null &&
                        !getActivity().isFinishing()) {
                    final List<RadioOrApp> radioChannels = new ArrayList<>();

                    for (int i = 0; i < radioOrApp.size(); i++) {
                        // Every entry's name is overwritten with one fixed display name, and the
                        // same objects are put into radioChannels, so the grid shows that title
                        // for all of them.
                        radioOrApp.get(i).setName("Dubai Radio");
                        radioChannels.add(radioOrApp.get(i));
                    }
                    mRadioAdapter = new RadioORAppAdapter(getActivity(), radioChannels);
                    radiochannels_gv.setExpanded(true);
                    radiochannels_gv.setAdapter(mRadioAdapter);
                    radiochannels_tr.setVisibility(View.VISIBLE);

                    radiochannels_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int
                                position, long id) {
                            // position maps into radioChannels, the adapter's list; the tapped id
                            // is sent to the stream-URL request and the entry is kept in
                            // SharedObject.selectedRadioOrApp.
                            loadRadioURL(radioChannels.get(position).getId());
                            SharedObject.selectedRadioOrApp = radioChannels.get(position);

                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (getActivity() != null &&
                        !getActivity().isFinishing()){
                // On failure the shared dialog is closed and the server_error message is shown,
                // but only while the activity is alive.
                if (pd.isShowing())
                    pd.dismiss();
                Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
                }
            }
        });
    }

    /**
     * Performs the stream-URL lookup through the Retrofit API, expecting a list of strings, and
     * opens element 0 in WebViewActivity with a dialog of its own.
     */
    private void loadRadioURLg(String id) {
        pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
        pd.setMessage(getString(R.string.loading));
        pd.setCanceledOnTouchOutside(true);
        pd.show();
        RestClient.getApiService().listRadioUrl("audio", "get_channel_stream_url", Constants.key, Constants.user_id, id, new Callback<List<String>>() {
            @Override
            public void success(List<String> radio, Response response) {

                // The dialog is closed before the activity check, so it is dismissed even when
                // nothing is opened.
                if (pd.isShowing())
                    pd.dismiss();
                if (getActivity() != null &&
                        !getActivity().isFinishing()) {
                    String URL = radio.get(0);
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", URL));

                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (getActivity() != null &&
                        !getActivity().isFinishing()){
                if (pd.isShowing())
                    pd.dismiss();
                Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
                }
            }
        });
    }


    private void loadRadioURL(String id) {
        // These five keys travel as the query string of a GET to BASE_URL plus the fixed path;
        // channel_id carries the tapped radio id.
        RequestParams params = new RequestParams();
        params.put("scope", "audio");
        params.put("action", "get_channel_stream_url");
        params.put("key", Constants.key);
        params.put("user_id", Constants.user_id);
        params.put("channel_id", id);


        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), Constants.BASE_URL + "/analytics/index.php/nand", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();

                // The dialog is created in onStart and replaces pd; a spinner still showing from an
                // earlier call is closed first, so none is left without a reference.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(true);
                pd.show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {


                // The body is decoded with the platform default charset and logged before parsing.
                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    // The body must be a JSON object with a string "URL". A value such as
                    // live.m3u8?t=1 contains .m3u8 and goes to RadioActivity, and any other value
                    // goes to WebViewActivity; non-JSON or a missing key throws, is caught, and
                    // nothing opens.
                    String URL = new JSONObject(response).getString("URL");
                    if (URL.contains(".m3u8")) {
                        startActivity(new Intent(getActivity(), RadioActivity.class).putExtra("URL", URL));
                    } else startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", URL));

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only closes the dialog, with no error message, unlike the
                // Retrofit failures.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

        });
    }

    private void loadApp() {
        RestClient.getApiService().listApp(Constants.key, Constants.user_id, new Callback<List<RadioOrApp>>() {
            @Override
            public void success(final List<RadioOrApp> radioOrApp, Response response) {

                // This closes whatever pd currently refers to, usually the dialog from
                // loadTVChannels, whether or not the TV request has finished.
                if (pd.isShowing())
                    pd.dismiss();

                if (getActivity() != null &&
                        !getActivity().isFinishing()) {
                    final List<RadioOrApp> appChannels = new ArrayList<>();
                    for (int i = 0; i < radioOrApp.size(); i++) {
                        Log.e("radio", radioOrApp.get(i).getName());
                        // Entries whose names contain either excluded substring are left out; for
                        // example a name ending in "Radio" is dropped and every other entry is
                        // kept.
                        if (!radioOrApp.get(i).getName().contains("Radio")
                                && !radioOrApp.get(i).getName().contains("#MyDcn"))
                            appChannels.add(radioOrApp.get(i));
                    }
                    // last entry opens the QR code scanner
                    RadioOrApp qrCodeReader = new RadioOrApp("App");
                    // The icon field gets the qr_code_reader drawable resource id written as
                    // decimal text, not a URL.
                    qrCodeReader.setIcon(String.valueOf(R.mipmap.qr_code_reader));
                    // Added after the loop, so this entry always sits at appChannels.size() - 1,
                    // the position the click handler tests.
                    appChannels.add(qrCodeReader);
                    mAppNetworksAdapter = new RadioORAppAdapter(getActivity(), appChannels);
                    appnetwork_gv.setExpanded(true);
                    appnetwork_gv.setAdapter(mAppNetworksAdapter);
                    appnetwork_tr.setVisibility(View.VISIBLE);

                    appnetwork_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int
                                position, long id) {

                            Log.e("appname", appChannels.get(position).getName());
                            // The name checks run before the position check and use contains, so
                            // any name holding one of these substrings opens its fixed store page
                            // in WebViewActivity.
                            if (appChannels.get(position).getName().contains("Al Bayan")) {
                                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", "https://play.google.com/store/apps/details?id=ae.albayan"));
                            } else if (appChannels.get(position).getName().contains("Al Emarat Al Yawm")) {
                                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", "https://play.google.com/store/apps/details?id=com.emaratalyoum.emaratalyoum"));
                            } else if (appChannels.get(position).getName().contains("Dcn Digital")) {
                                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", "https://play.google.com/store/apps/details?id=com.dotcomlb.dcn"));
                            } else if (appChannels.get(position).getName().contains("Emirates 24|7")) {
                                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", "https://play.google.com/store/apps/details?id=com.emirates247"));
                            } else if (appChannels.get(position).getName().contains("Tawseel")) {
                                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", "https://play.google.com/store/apps/details?id=com.trib.devicebee.tawseel"));
                            } else if (position == appChannels.size() - 1) {
                                if (ActivityCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.CAMERA) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    // Below API 23 permissions are granted at install time, so the
                                    // scanner opens directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Marshmallow+
                                        List<String> permissionsList = new ArrayList<String>();


                                        // Permission is requested only when Utils.addPermission
                                        // returns false and has put at least one entry in the
                                        // list; the result then reaches this fragment under
                                        // REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, and the scanner
                                        // is not opened here.
                                        if (!Utils.addPermission(permissionsList,
                                                android.Manifest.permission.CAMERA, getActivity())
                                                && permissionsList.size() > 0) {
                                            requestPermissions(permissionsList.toArray(
                                                    new String[permissionsList.size()]),
                                                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                                        } else {
                                            Utils.pushFragment(getActivity(), "ScanFragment", R.id.principale_layout);
                                        }
                                    } else {
                                        // Pre-Marshmallow
                                        Utils.pushFragment(getActivity(), "ScanFragment", R.id.principale_layout);
                                    }
                                } else {
                                    Utils.pushFragment(getActivity(), "ScanFragment", R.id.principale_layout);
                                }
                            } else
                                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", appChannels.get(position).getURL()));

                        }
                    });

                    // A second dismiss after the grid is set up; the isShowing guard makes it do
                    // nothing when the earlier dismiss already closed the dialog.
                    if (pd.isShowing())
                        pd.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (getActivity() != null &&
                        !getActivity().isFinishing()) {


                    // On failure the dialog is closed and server_error is shown; the app row stays
                    // hidden because no adapter was set.
                    if (pd.isShowing())
                        pd.dismiss();
                    Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
                }
            }
        });
    }
}
