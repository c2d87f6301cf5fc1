/*
 * Drives MainActivity through the Twitter tab, the location page and the side menu, and checks its
 * back navigation between pages. setUp points the static Constants.BASE_URL at Host.server() and
 * resets the SharedObject flags before building the activity, then waits for the home page and its
 * video banner; tearDown puts BASE_URL back because one test redirects it to a failing path. Pages
 * are read from the fragment_layout container through page(); outside links are checked as
 * WebViewActivity intents with a URL extra, and calls through the permission request and
 * ACTION_CALL intents the activity shadow records. The helpers are shared by all tests and hold no
 * state besides the activity.
 */
package com.lantarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalin.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lantarel.activity.MainActivity;
import com.lantarel.activity.WebViewActivity;
import com.lantarel.fragment.CallFragment;
import com.lantarel.fragment.LocationFragment;
import com.lantarel.fragment.MainFragment;
import com.lantarel.fragment.MapFragment;
import com.lantarel.fragment.ServicesFragment;
import com.lantarel.fragment.TwitterFragment;
import com.lantarel.fragment.WebFragment;
import com.lantarel.fragment.ads_fragment;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The tweets page, the location page and the menu with MainActivity's back rules. */
@RunWith(RobolectricTestRunner.class)
public class TweetsLocationMenuTest {
    /**
     * Expected URL extras for the follow buttons and menu items; assertOpens compares against them
     * exactly.
     */
    private static final String TWITTER = "http://www.twitter.com/examplebroadcaster/";
    private static final String FACEBOOK = "http://www.facebook.com/examplebroadcaster/";
    private static final String INSTAGRAM = "https://www.instagram.com/examplebroadcaster/";

    /**
     * Kept so tearDown and the failure test can put BASE_URL back after changing it.
     */
    private String base;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        base = Host.server();
        // BASE_URL is static and set before the activity is built, so requests made while it
        // starts already go to this server.
        Constants.BASE_URL = base;
        SharedObject.Serviceflag = false;
        SharedObject.flags = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page must be in fragment_layout before any test clicks a tab.
        assertTrue(Host.waitFor(() -> page() instanceof MainFragment));
        // the home screen has loaded (its video banner shows) before the user moves on
        assertTrue(Host.waitFor(() -> activity.findViewById(R.id.videoCam_tr).getVisibility() == View.VISIBLE));
    }

    @After
    public void tearDown() {
        // Undoes the "/gone" suffix tweetsFailureAndNoConnection sets, in case it fails before
        // restoring it.
        Constants.BASE_URL = base;
    }

    /** The Twitter icon opens the tweets; refresh turns its icon while it loads; follow. */
    @Test
    public void tweetsListRefreshAndFollow() throws Exception {
        click(R.id.twitter);
        assertTrue(Host.waitFor(() -> page() instanceof TwitterFragment));
        // Opening the tweets marks the Twitter icon active and the home icon normal.
        assertIcon(R.id.twitter, R.mipmap.twitter_actif);
        assertIcon(R.id.home, R.mipmap.home);
        ListView list = (ListView) activity.findViewById(R.id.twitter_listview);
        // Waits for a laid-out row too, since getChildAt(0) needs a child view and not just the
        // adapter.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Channel One", text(row, R.id.twitts_name));
        assertEquals("@ChannelOneTV", text(row, R.id.twitts_screen_name));
        assertEquals("Tonight on Channel One: Evening Talk with our guests.", text(row, R.id.twitts_text));
        // created 12 minutes before the request, shown in the device's time zone
        long shown = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).parse(text(row, R.id.twitts_date)).getTime();
        // For example, a request at 10:30 expects 10:18; the shown time drops seconds, and three
        // minutes covers that plus the test's running time.
        assertTrue(Math.abs(System.currentTimeMillis() - 12 * 60000L - shown) < 3 * 60000L);
        ImageView picture = (ImageView) row.findViewById(R.id.twitts_image);
        // The picture loads after the row appears, so it is awaited.
        assertTrue(Host.waitFor(() -> picture.getDrawable() != null));

        // Kept to prove refresh installs a new adapter rather than reusing this one.
        Object first = list.getAdapter();
        View refresh = activity.findViewById(R.id.refresh_button);
        refresh.performClick();
        // While loading, the refresh icon has an animation and a progress dialog shows.
        assertNotNull(refresh.getAnimation());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Both end once the load finishes.
        assertTrue(Host.waitFor(() -> refresh.getAnimation() == null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(first, list.getAdapter());
        assertEquals(4, list.getAdapter().getCount());

        click(R.id.follow_twitter_button);
        assertOpens(TWITTER);
    }

    /** A failing server and a missing connection each show their message; the icon stops. */
    @Test
    public void tweetsFailureAndNoConnection() {
        click(R.id.twitter);
        assertTrue(Host.waitFor(() -> page() instanceof TwitterFragment));
        ListView list = (ListView) activity.findViewById(R.id.twitter_listview);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null));

        // The tweet request now goes to a path that fails on the server.
        Constants.BASE_URL = base + "/gone";
        View refresh = activity.findViewById(R.id.refresh_button);
        refresh.performClick();
        assertTrue(Host.waitFor(() -> message() != null && message().equals(activity.getString(R.string.server_error))));
        // After a failure the refresh icon no longer animates.
        assertNull(refresh.getAnimation());
        // Dismissed so message() below sees only the connection dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Constants.BASE_URL = base;
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        refresh.performClick();
        // With no network the message is there at once, without waiting.
        assertEquals(activity.getString(R.string.error_connection), message());
        assertNull(refresh.getAnimation());
        // The list keeps the four tweets of the earlier load.
        assertEquals(4, list.getAdapter().getCount());
    }

    /** The map at the building, the map page, the follow buttons, call us with the permission, back home. */
    @Test
    public void locationMapCallAndFollow() {
        click(R.id.location);
        assertTrue(Host.waitFor(() -> page() instanceof LocationFragment));
        assertIcon(R.id.location, R.mipmap.location_actif);
        // The menu button is hidden while the location page shows.
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
        Fragment location = page();
        GoogleMap map = ((SupportMapFragment) location.getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
        // Waits for the marker, which is added after the map is ready.
        assertTrue(Host.waitFor(() -> map.getMarkers().size() == 1));
        assertBuilding(map);

        click(R.id.follow_facebook_button);
        assertOpens(FACEBOOK);
        click(R.id.follow_twitter_button);
        assertOpens(TWITTER);
        click(R.id.follow_instagram_button);
        assertOpens(INSTAGRAM);

        // without the phone permission call us asks for it and places nothing
        click(R.id.call_us_button);
        Host.run(100);
        // Robolectric records the request instead of showing a prompt; the first permission asked
        // for must be CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadow().getLastRequestedPermission().requestedPermissions[0]);
        // The request also shows up as a started activity with this action, which is consumed
        // here.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow().getNextStartedActivity().getAction());
        // No further intent: nothing was dialled.
        assertNull(shadow().getNextStartedActivity());
        // The very same fragment instance is still shown, so the click did not navigate.
        assertTrue(page() == location);

        click(R.id.map_button);
        assertTrue(Host.waitFor(() -> page() instanceof MapFragment));
        Fragment mapPage = page();
        // The map page adds its map fragment after it appears, so that is awaited first.
        assertTrue(Host.waitFor(() -> mapPage.getChildFragmentManager().findFragmentById(R.id.map_container) != null));
        assertBuilding(((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map_container)).getMap());
        click(R.id.icon_back);
        assertTrue(Host.waitFor(() -> page() instanceof LocationFragment));

        // Granted for the whole application, so the next click dials directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.call_us_button);
        Intent call = shadow().getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:00000000000000", call.getDataString());
        // Placing the call also opens the call page.
        assertTrue(Host.waitFor(() -> page() instanceof CallFragment));
        click(R.id.icon_back);
        assertTrue(Host.waitFor(() -> page() instanceof LocationFragment));

        // Back from the location page returns home and restores the menu button in place of the
        // back icon.
        click(R.id.icon_back);
        assertTrue(Host.waitFor(() -> page() instanceof MainFragment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.icon_back).getVisibility());
        activity.onBackPressed();
        // Back from the home page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** The menu button toggles the panel; each of its six items acts and closes it. */
    @Test
    public void menuItems() {
        // The menu panel; each menu click flips it between VISIBLE and GONE.
        View panel = activity.findViewById(R.id.fragment_layout_rl);
        click(R.id.menu);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(R.id.menu);
        assertEquals(View.GONE, panel.getVisibility());

        menu(R.id.omtr_twitter);
        assertOpens(TWITTER);
        menu(R.id.omtr_insta);
        assertOpens(INSTAGRAM);
        menu(R.id.omtr_fb);
        assertOpens(FACEBOOK);

        // the call first asks for the permission (code 124) and places nothing; once granted it dials
        menu(R.id.omtr_phone);
        ShadowActivity.PermissionsRequest request = shadow().getLastRequestedPermission();
        // 124 is the request code the menu uses for its call.
        assertEquals(124, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow().getNextStartedActivity().getAction());
        // Nothing was dialled before the grant.
        assertNull(shadow().getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        menu(R.id.omtr_phone);
        Intent call = shadow().getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The menu dials a different number from the location page's call button.
        assertEquals("tel:0015550100", call.getDataString());

        menu(R.id.omtr_web);
        assertTrue(Host.waitFor(() -> page() instanceof WebFragment));
        WebView web = (WebView) activity.findViewById(R.id.web_fragment_view);
        // Loaded inside WebFragment, not through WebViewActivity like the follow links.
        assertEquals("http://live.media-channel.example", shadowOf(web).getLastLoadedUrl());
        click(R.id.icon_back);
        assertTrue(Host.waitFor(() -> page() instanceof MainFragment));

        menu(R.id.omtr_location);
        assertTrue(Host.waitFor(() -> page() instanceof LocationFragment));
    }

    /** MainActivity's back rules: a service page goes back to the services, another page home, home closes. */
    @Test
    public void backRules() {
        click(R.id.service);
        // The services tab is checked in principale_layout, where the tabs are shown.
        assertTrue(Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.principale_layout) instanceof ServicesFragment));
        // Touched rather than clicked, because the service rows act on touch events.
        tap(activity.findViewById(R.id.tv_radio_ads));
        assertTrue(Host.waitFor(() -> page() instanceof ads_fragment));
        activity.onBackPressed();
        // Back from a service page puts ServicesFragment into fragment_layout rather than going
        // home.
        assertTrue(Host.waitFor(() -> page() instanceof ServicesFragment));
        activity.onBackPressed();
        assertTrue(Host.waitFor(() -> page() instanceof MainFragment));
        assertFalse(activity.isFinishing());

        click(R.id.twitter);
        assertTrue(Host.waitFor(() -> page() instanceof TwitterFragment));
        activity.onBackPressed();
        assertTrue(Host.waitFor(() -> page() instanceof MainFragment));
        // Back to home also swaps the icons back: home active, Twitter normal.
        assertIcon(R.id.home, R.mipmap.home_actif);
        assertIcon(R.id.twitter, R.mipmap.twitter);
        assertFalse(activity.isFinishing());

        // from the location page the Twitter icon gives the header its menu back (no stale back arrow),
        // and the home icon brings back the main page, after which Back closes the app
        click(R.id.location);
        assertTrue(Host.waitFor(() -> page() instanceof LocationFragment));
        click(R.id.twitter);
        assertTrue(Host.waitFor(() -> page() instanceof TwitterFragment));
        // The Twitter page after the location page shows the menu button again, not the back icon.
        assertEquals(View.GONE, activity.findViewById(R.id.icon_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        click(R.id.home);
        assertTrue(Host.waitFor(() -> page() instanceof MainFragment));
        assertIcon(R.id.home, R.mipmap.home_actif);
        assertIcon(R.id.location, R.mipmap.location);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    private ShadowActivity shadow() {
        return shadowOf(activity);
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Opens the menu and picks the item; the panel closes. */
    private void menu(int item) {
        click(R.id.menu);
        // The panel must open first; the item is picked from it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_layout_rl).getVisibility());
        click(item);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_layout_rl).getVisibility());
    }

    /** A finger down and up on the view (the service rows act on touch). */
    private static void tap(View view) {
        // Events carry the current uptime, with the finger lifted 50 ms after it went down.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private void assertOpens(String url) {
        Intent intent = shadow().getNextStartedActivity();
        // Every outside link opens WebViewActivity, with the address in its URL extra.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("URL"));
    }

    private void assertIcon(int view, int drawable) {
        ImageView image = (ImageView) activity.findViewById(view);
        // Compares resource entry names of the expected and the loaded drawable, so a failure
        // shows names rather than ids.
        assertEquals(activity.getResources().getResourceEntryName(drawable),
                activity.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
    }

    private static void assertBuilding(GoogleMap map) {
        // Camera and marker both sit on the same point, compared within 1e-9; the zoom must be
        // exactly 15.
        assertEquals(25.2474, map.getCamera().target.latitude, 1e-9);
        assertEquals(55.3151180, map.getCamera().target.longitude, 1e-9);
        assertEquals(15f, map.getCamera().zoom, 0f);
        assertEquals(1, map.getMarkers().size());
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals(25.2474, marker.position.latitude, 1e-9);
        assertEquals(55.3151180, marker.position.longitude, 1e-9);
        assertEquals("Sample Broadcasting Company - Building 1", marker.title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no dialog or the latest one is no longer showing.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }
}
