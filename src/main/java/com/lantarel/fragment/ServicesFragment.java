/*
 * Lists seven service entries and opens one when a touch on it ends. Recruitment and broadcast
 * services load web pages in WebViewActivity, TV and radio ads pushes the ads fragment, and the
 * other four push the same training fragment after storing 1 to 4 in SharedObject.RequestServices.
 * The touch handler draws the press feedback itself: ACTION_DOWN gives the row a white icon and
 * text on the pressed colour, and ACTION_UP restores the normal look and then navigates. onClick
 * holds the same navigation table without any styling.
 */
package com.lantarel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.activity.WebViewActivity;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;

/**
 * Implements both listener interfaces itself, so one instance serves every row, and dispatch goes
 * by view id.
 */
public class ServicesFragment extends Fragment implements View.OnClickListener ,View.OnTouchListener {
    @Bind(R.id.tv_radio_ads)
    TextView tv_radio_ads;
    @Bind(R.id.recrutement)
    TextView recrutement;
    @Bind(R.id.training)
    TextView training;
    @Bind(R.id.digital_live_coverage)
    TextView digital_live_coverage;
    @Bind(R.id.media_coverage)
    TextView media_coverage;
    @Bind(R.id.archive_materials)
    TextView archive_materials;
    @Bind(R.id.broadcast_services)
    TextView broadcast_services;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_fragment, container, false);
        ButterKnife.bind(this, view);
        // Mainflag is static shared state and is set to false each time this screen's view is
        // created.
        SharedObject.Mainflag=false;
        // Listeners are attached after bind, since the fields are still null before it.
        initListeners();

        return view;
    }

    /**
     * Every row gets this fragment as its touch listener. Because onTouch returns true for DOWN
     * and UP, the row's own onTouchEvent never sees those events, and its built-in click handling
     * does not run for them.
     */
    private void initListeners() {
        broadcast_services.setOnTouchListener(this);
        tv_radio_ads.setOnTouchListener(this);
        recrutement.setOnTouchListener(this);
        training.setOnTouchListener(this);
        digital_live_coverage.setOnTouchListener(this);
        media_coverage.setOnTouchListener(this);
        archive_materials.setOnTouchListener(this);

    }


    /**
     * Maps each row id to the same destination as the ACTION_UP branch of onTouch, but leaves the
     * row's look unchanged. An id outside the table does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_radio_ads:
                // Ads and the four training entries are pushed by tag into fragment_layout.
                Utils.pushFragment(getActivity(), "ads_fragment", R.id.fragment_layout);

                break;
            case R.id.recrutement:
                // The address is passed to WebViewActivity under the "URL" extra key, the same key
                // ScanResultFragment uses.
                String url = "https://jobs.media-portal.example/OA_HTML/IrcVisitor.jsp";
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", url));

                break;
            case R.id.training:
                // The four training entries push the same tag and differ only in this shared
                // value, so it has to be set before the push.
                SharedObject.RequestServices=1;
                Utils.pushFragment(getActivity(), "TrainingFragment", R.id.fragment_layout);

                break;
            case R.id.digital_live_coverage:
                // Digital live coverage is value 2 for the same training fragment.
                SharedObject.RequestServices=2;
                Utils.pushFragment(getActivity(), "TrainingFragment", R.id.fragment_layout);

                break;
            case R.id.media_coverage:
                SharedObject.RequestServices=3;
                Utils.pushFragment(getActivity(), "TrainingFragment", R.id.fragment_layout);

                break;
            case R.id.archive_materials:
                SharedObject.RequestServices=4;
                Utils.pushFragment(getActivity(), "TrainingFragment", R.id.fragment_layout);

                break;
            case R.id.broadcast_services:

                String broadcast_services_url="http://tv.media-portal.example/BroadcastServices.asp?lang=en";
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", broadcast_services_url));

                break;


        }
    }

    /**
     * Returns true for DOWN and UP, so the row keeps receiving the gesture and its default click
     * path is bypassed. Every other action, such as MOVE or CANCEL, returns false and changes
     * neither look nor screen.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {


        // Assigned only in the two web-page cases of the UP branch.
        String url ;
        switch (motionEvent.getAction()) {

            // The event position is not checked here, so once a row has taken the DOWN, lifting
            // the finger anywhere restores that row and opens its service.
            case MotionEvent.ACTION_UP:
                // restore the normal look and open the selected service
                switch (view.getId()) {
                    case R.id.tv_radio_ads:
                        // The normal icon, text colour and background set here undo exactly what
                        // the DOWN branch sets for the same row.
                        tv_radio_ads.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_tv_radio_ads), null, null, null);
                        tv_radio_ads.setTextColor(getResources().getColor(R.color.service_list_color));
                        tv_radio_ads.setBackgroundColor(getResources().getColor(R.color.color_textview));
                        Utils.pushFragment(getActivity(), "ads_fragment", R.id.fragment_layout);
                        break;
                    case R.id.recrutement:
                        recrutement.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_emplyment), null, null, null);
                        recrutement.setTextColor(getResources().getColor(R.color.service_list_color));
                        recrutement.setBackgroundColor(getResources().getColor(R.color.color_textview));
                        // The same address is written in onClick; both copies need to change
                        // together.
                        url = "https://jobs.media-portal.example/OA_HTML/IrcVisitor.jsp";
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", url));

                        break;
                    case R.id.training:
                        training.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_request_training), null, null, null);
                        training.setTextColor(getResources().getColor(R.color.service_list_color));
                        training.setBackgroundColor(getResources().getColor(R.color.color_textview));

                        // Values 1 to 4 line up with the four entries exactly as in onClick:
                        // training 1, live coverage 2, media coverage 3, archive materials 4.
                        SharedObject.RequestServices=1;
                        Utils.pushFragment(getActivity(), "TrainingFragment", R.id.fragment_layout);

                        break;
                    case R.id.digital_live_coverage:
                        digital_live_coverage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_live_broadcast), null, null, null);
                        digital_live_coverage.setTextColor(getResources().getColor(R.color.service_list_color));
                        digital_live_coverage.setBackgroundColor(getResources().getColor(R.color.color_textview));
                        SharedObject.RequestServices=2;
                        Utils.pushFragment(getActivity(), "TrainingFragment", R.id.fragment_layout);

                        break;
                    case R.id.media_coverage:

                        media_coverage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_request_coverage_service), null, null, null);
                        media_coverage.setTextColor(getResources().getColor(R.color.service_list_color));
                        media_coverage.setBackgroundColor(getResources().getColor(R.color.color_textview));
                        SharedObject.RequestServices=3;
                        Utils.pushFragment(getActivity(), "TrainingFragment", R.id.fragment_layout);

                        break;
                    case R.id.archive_materials:
                        archive_materials.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_request_archived_material), null, null, null);
                        archive_materials.setTextColor(getResources().getColor(R.color.service_list_color));
                        archive_materials.setBackgroundColor(getResources().getColor(R.color.color_textview));
                        SharedObject.RequestServices=4;
                        Utils.pushFragment(getActivity(), "TrainingFragment", R.id.fragment_layout);

                        break;
                    case R.id.broadcast_services:
                        // Restoring the look comes before the activity starts, so the row is back
                        // to normal while the web view opens.
                        broadcast_services.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_broadcast_services), null, null, null);
                        broadcast_services.setTextColor(getResources().getColor(R.color.service_list_color));
                        broadcast_services.setBackgroundColor(getResources().getColor(R.color.color_textview));

                        url="http://tv.media-portal.example/BroadcastServices.asp?lang=en";
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", url));
                        break;
                }

                // Consuming UP keeps the row's built-in click handling from also running.
                return true;

            // Pressed styling stays on the row until the matching UP arrives.
            case MotionEvent.ACTION_DOWN:
                // show the pressed look
                switch (view.getId()) {
                    case R.id.tv_radio_ads:
                        // Pressed icons are the _w variants of the normal icons restored in the UP
                        // branch; adding a row means adding both resources.
                        tv_radio_ads.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_tv_radio_ads_w), null, null, null);
                        tv_radio_ads.setTextColor(getResources().getColor(R.color.color_white));
                        tv_radio_ads.setBackgroundColor(getResources().getColor(R.color.service_list_press));
                        break;
                    case R.id.recrutement:
                        recrutement.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_emplyment_w), null, null, null);
                        recrutement.setTextColor(getResources().getColor(R.color.color_white));
                        recrutement.setBackgroundColor(getResources().getColor(R.color.service_list_press));
                        break;
                    case R.id.training:
                        training.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_request_training_w), null, null, null);
                        training.setTextColor(getResources().getColor(R.color.color_white));
                        training.setBackgroundColor(getResources().getColor(R.color.service_list_press));
                        break;
                    case R.id.digital_live_coverage:
                        digital_live_coverage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_live_broadcast_w), null, null, null);
                        digital_live_coverage.setTextColor(getResources().getColor(R.color.color_white));
                        digital_live_coverage.setBackgroundColor(getResources().getColor(R.color.service_list_press));
                        break;
                    case R.id.media_coverage:
                        media_coverage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_request_coverage_service_w), null, null, null);
                        media_coverage.setTextColor(getResources().getColor(R.color.color_white));
                        media_coverage.setBackgroundColor(getResources().getColor(R.color.service_list_press));
                        break;
                    case R.id.archive_materials:
                        archive_materials.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_request_archived_material_w), null, null, null);
                        archive_materials.setTextColor(getResources().getColor(R.color.color_white));
                        archive_materials.setBackgroundColor(getResources().getColor(R.color.service_list_press));
                        break;
                    case R.id.broadcast_services:
                        broadcast_services.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_broadcast_services_w), null, null, null);
                        broadcast_services.setTextColor(getResources().getColor(R.color.color_white));
                        broadcast_services.setBackgroundColor(getResources().getColor(R.color.service_list_press));

                        break;
                }

                // Returning true on DOWN is what makes the system deliver the later UP of the same
                // gesture to this listener.
                return true;

            default:
                // Other actions pass through unhandled.
                return false;
        }
    }
}
