/*
 * Hosts the app's main screen and swaps fragments into R.id.fragment_layout through
 * Utils.pushFragment. onCreate stores the display size in Constants, binds the views, wires the
 * click listeners and shows the main fragment. The home, location and twitter icons each push a
 * fragment and set which icon shows its active image; the menu icon toggles an overlay
 * (fragment_layout_rl) whose entries push fragments, open WebViewActivity with a profile page, or
 * place a phone call. SharedObject.Mainflag, set true only while the main fragment is pushed,
 * together with SharedObject.Serviceflag, decides what the back button does.
 */
package com.lantarel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /*view binding*/
    @Bind(R.id.location)
    ImageView Location;
    @Bind(R.id.home)
    ImageView Home;
    @Bind(R.id.twitter)
    ImageView Twitter;
    @Bind(R.id.prev)
    ImageView prev;
    @Bind(R.id.menu)
    ImageView menuView;
    @Bind(R.id.icon_back)
    ImageView icon_back;
    @Bind(R.id.topbar)
    RelativeLayout topBar;
    @Bind(R.id.fragment_layout_rl)
    LinearLayout fragment_layout_rl;

    PopupWindow pw = null;
    /**
     * Request code passed with the runtime permission request for placing calls.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point with the display's width and height in pixels.
        display.getSize(size);
        Constants.ScreenWidth = size.x;
        Constants.ScreenHeight = size.y;
        // Cell height is derived from the width alone, so other screens that read Constants get
        // row sizes that scale with the screen width.
        Constants.CellHieght = Utils.getCellHeight(Constants.ScreenWidth);

        // Must follow setContentView: the generated binder looks the views up in the inflated
        // layout and fails if one is missing.
        ButterKnife.bind(this);
        SharedObject.Mainflag = true;

        // Needs the bound fields, so it runs after bind; prev and icon_back get no listener here.
        initListeners();
        Utils.pushFragment(MainActivity.this, "MainFragment", R.id.fragment_layout);

    }


    private void initListeners() {
        Home.setOnClickListener(this);
        Twitter.setOnClickListener(this);
        Location.setOnClickListener(this);
        menuView.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        // Runs for every click, the menu icon included, so prev is hidden even when only the
        // overlay is toggled.
        prev.setVisibility(View.INVISIBLE);
        switch (view.getId())
        {
            case R.id.home:
                Home.setImageDrawable(getResources().getDrawable(R.mipmap.home_actif));
                Location.setImageDrawable(getResources().getDrawable(R.mipmap.location));
                Twitter.setImageDrawable(getResources().getDrawable(R.mipmap.twitter));
                prev.setVisibility(View.INVISIBLE);
                // Marks the main fragment as showing, so the next back press finishes the
                // activity.
                SharedObject.Mainflag = true;
                Utils.pushFragment(MainActivity.this, "MainFragment", R.id.fragment_layout);
                break;
            case R.id.menu:
                showPopup();
                break;
            case R.id.twitter:
                Twitter.setImageDrawable(getResources().getDrawable(R.mipmap.twitter_actif));
                Location.setImageDrawable(getResources().getDrawable(R.mipmap.location));
                Home.setImageDrawable(getResources().getDrawable(R.mipmap.home));
                prev.setVisibility(View.INVISIBLE);
                // The tweets page has no back icon; an earlier page's one would still act for it.
                icon_back.setVisibility(View.GONE);
                menuView.setVisibility(View.VISIBLE);
                SharedObject.Mainflag = false;
                Utils.pushFragment(MainActivity.this, "TwitterFragment", R.id.fragment_layout);
                break;
            case R.id.location:
                Location.setImageDrawable(getResources().getDrawable(R.mipmap.location_actif));
                Twitter.setImageDrawable(getResources().getDrawable(R.mipmap.twitter));
                Home.setImageDrawable(getResources().getDrawable(R.mipmap.home));
                // This branch leaves prev as hidden at the top of onClick and does not change
                // icon_back or menuView.
                SharedObject.Mainflag = false;
                Utils.pushFragment(MainActivity.this, "LocationFragment", R.id.fragment_layout);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Serviceflag takes priority: back first returns to the services fragment and clears the
        // flag, before the Mainflag check is reached.
        if(SharedObject.Serviceflag) {
            SharedObject.Serviceflag = false;
            prev.setVisibility(View.INVISIBLE);
            Utils.pushFragment(MainActivity.this, "ServicesFragment", R.id.fragment_layout);
        }else {
            // From any other fragment, back restores the home icons and returns to the main
            // fragment; a second press then finishes.
            if (!SharedObject.Mainflag) {
                Home.setImageDrawable(getResources().getDrawable(R.mipmap.home_actif));
                Location.setImageDrawable(getResources().getDrawable(R.mipmap.location));
                Twitter.setImageDrawable(getResources().getDrawable(R.mipmap.twitter));
                prev.setVisibility(View.INVISIBLE);
                SharedObject.Mainflag = true;
                Utils.pushFragment(MainActivity.this, "MainFragment", R.id.fragment_layout);
            } else {
                finish();
            }
        }
    }

    /**
     * Each call sets fresh listeners on the overlay entries, replacing the previous ones, and then
     * toggles the overlay; the entries hide the overlay when tapped.
     */
    private void showPopup() {
        try {
            findViewById(R.id.omtr_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment_layout_rl.setVisibility(View.GONE);
                    SharedObject.Mainflag = false;
                    Utils.pushFragment(MainActivity.this, "LocationFragment", R.id.fragment_layout);
                }
            });

            findViewById(R.id.omtr_twitter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment_layout_rl.setVisibility(View.GONE);
                    SharedObject.Mainflag = false;
                    // The page address is passed under the "URL" extra.
                    startActivity(new Intent(getApplication(), WebViewActivity.class)
                                    .putExtra("URL", "http://www.twitter.com/examplebroadcaster/")
                    );
                }
            });
            findViewById(R.id.omtr_insta).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment_layout_rl.setVisibility(View.GONE);
                    startActivity(new Intent(getApplication(), WebViewActivity.class)
                                    .putExtra("URL", "https://www.instagram.com/examplebroadcaster/")
                    );
                }
            });

            findViewById(R.id.omtr_web).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedObject.Mainflag = false;
                    fragment_layout_rl.setVisibility(View.GONE);
                    Utils.pushFragment(MainActivity.this, "WebFragment", R.id.fragment_layout);
                }
            });

            findViewById(R.id.omtr_fb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment_layout_rl.setVisibility(View.GONE);
                    startActivity(new Intent(getApplication(), WebViewActivity.class)
                                    .putExtra("URL", "http://www.facebook.com/examplebroadcaster/")
                    );
                }
            });

            findViewById(R.id.omtr_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment_layout_rl.setVisibility(View.GONE);
                    // ACTION_CALL dials straight away and needs the CALL_PHONE permission, which
                    // is checked first.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0015550100"));
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        // Runtime permission requests exist from API 23; below that the call is
                        // started directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            List<String> permissionsNeeded = new ArrayList<String>();

                            final List<String> permissionsList = new ArrayList<String>();
                            if (!Utils.addPermission(permissionsList, Manifest.permission.CALL_PHONE, MainActivity.this)) {
                                permissionsNeeded.add("CALL_PHONE permission");
                            }

                            // When the list holds the permission it is requested and this tap
                            // places no call; otherwise the call starts.
                            if (permissionsList.size() > 0)
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            else
                                startActivity(callIntent);
                        }else {
                            startActivity(callIntent);
                        }

                        // Ends the handler for the not-granted case, after a permission request or
                        // a call has been started.
                        return;
                    }else {
                        startActivity(callIntent);
                    }


                }
            });

            // Toggles the overlay: a visible overlay is hidden, any other state makes it visible.
            if (fragment_layout_rl.getVisibility() == View.VISIBLE)
                fragment_layout_rl.setVisibility(View.GONE);
            else
                fragment_layout_rl.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            // Any exception while wiring, such as a missing overlay entry, is printed, and the
            // visibility toggle is skipped.
            e.printStackTrace();
        }
    }
}
