/*
 * Drives MainActivity in Robolectric to the services tab and checks each service row: its pressed
 * and released look, the web page or fragment it opens, and the request form's checks, posting and
 * back navigation. setUp clears the static SharedObject fields, builds the activity, waits for the
 * home banner row and then switches to the services tab, so every test starts there. Tests that
 * send a form count the posts Host.posted recorded under EMAIL_PATH before and after, and read the
 * new one at the index taken first. Rows are driven with raw touch events, and backToServicesTab
 * uses the header's previous arrow to return.
 */
package com.lantarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalin.R;
import com.google.gson.JsonObject;
import com.lantarel.activity.MainActivity;
import com.lantarel.activity.WebViewActivity;
import com.lantarel.fragment.MainFragment;
import com.lantarel.fragment.ServicesFragment;
import com.lantarel.fragment.TrainingFragment;
import com.lantarel.fragment.ads_fragment;
import com.lantarel.global.SharedObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The services tab and the request forms, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The path the request form posts to; requests() asks Host.posted only for entries recorded
     * under it.
     */
    private static final String EMAIL_PATH = "/analytics/index.php/api/send_ios_email";

    /**
     * Set from Host.server() before the activity is built, so that call is made before anything
     * the activity starts.
     */
    private String server;
    /**
     * Rebuilt by setUp for each test.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // the app's shared screen state outlives an activity; a fresh start begins with it cleared
        SharedObject.flags = 0;
        // The back test expects this false after leaving a form, so each test starts from the same
        // value.
        SharedObject.Serviceflag = false;
        SharedObject.RequestServices = 0;
        // setup() takes the activity through create, start and resume before the tabs are touched.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab loaded (its banner row shows), then the services tab
        assertTrue(Host.waitFor(() -> activity.findViewById(R.id.videoCam_tr) != null
                && activity.findViewById(R.id.videoCam_tr).getVisibility() == View.VISIBLE));
        // servicesShown then needs a ServicesFragment in principale_layout whose view is on
        // screen.
        activity.findViewById(R.id.service).performClick();
        assertTrue(Host.waitFor(this::servicesShown));
    }

    @Test
    public void eachServiceRowShowsItsPressedLookAndOpensItsPage() {
        // press returns the next started activity; page checks it is WebViewActivity and gives
        // back its URL extra.
        assertEquals("https://jobs.media-portal.example/OA_HTML/IrcVisitor.jsp",
                page(press(R.id.recrutement, R.mipmap.icon_emplyment, R.mipmap.icon_emplyment_w)));
        assertEquals("http://tv.media-portal.example/BroadcastServices.asp?lang=en",
                page(press(R.id.broadcast_services, R.mipmap.icon_broadcast_services, R.mipmap.icon_broadcast_services_w)));

        // This row starts no activity; its result shows as ads_fragment replacing fragment_layout
        // instead.
        press(R.id.tv_radio_ads, R.mipmap.icon_tv_radio_ads, R.mipmap.icon_tv_radio_ads_w);
        assertTrue(Host.waitFor(() -> fragment(R.id.fragment_layout) instanceof ads_fragment));
        backToServicesTab();

        // Each entry holds the row id, its normal icon, its pressed icon and the title string the
        // form must show.
        int[][] kinds = {
                {R.id.training, R.mipmap.icon_request_training, R.mipmap.icon_request_training_w, R.string.service_requestT},
                {R.id.digital_live_coverage, R.mipmap.icon_live_broadcast, R.mipmap.icon_live_broadcast_w, R.string.service_requestD},
                {R.id.media_coverage, R.mipmap.icon_request_coverage_service, R.mipmap.icon_request_coverage_service_w, R.string.service_requestM},
                {R.id.archive_materials, R.mipmap.icon_request_archived_material, R.mipmap.icon_request_archived_material_w, R.string.service_requestA},
        };
        // All four rows open the same TrainingFragment, so only the request_service title tells
        // them apart.
        for (int[] kind : kinds) {
            press(kind[0], kind[1], kind[2]);
            assertTrue(Host.waitFor(() -> fragment(R.id.fragment_layout) instanceof TrainingFragment));
            assertEquals(activity.getString(kind[3]), text(R.id.request_service));
            // Each row sits in the services tab, so the header arrow must bring that tab back
            // before the next press.
            backToServicesTab();
        }
    }

    @Test
    public void requestFormSendsTheRequestAndReturnsToTheServicesTab() throws Exception {
        // Posts from before this test may already be recorded, so the new one is found by this
        // count.
        int before = requests().size();
        openForm(R.id.training);
        assertEquals("Training request", text(R.id.request_service));
        fill("Mona Saeed", "+971 4 555 0100", "mona@mail.example", "Two days of camera training");
        activity.findViewById(R.id.send).performClick();
        // Polled, unlike the checks in send(), because the reply dialog only comes once the
        // request has been answered.
        assertTrue(Host.waitFor(() -> "Your request has been sent.".equals(message())));

        List<JsonObject> sent = requests();
        assertEquals(before + 1, sent.size());
        // requests() is oldest first, so the post made here sits at index before.
        JsonObject fields = sent.get(before);
        assertEquals("training", fields.get("serv").getAsString());
        assertEquals("Mona Saeed", fields.get("name").getAsString());
        assertEquals("+971 4 555 0100", fields.get("mobile").getAsString());
        assertEquals("mona@mail.example", fields.get("email").getAsString());
        assertEquals("Two days of camera training", fields.get("msg").getAsString());

        backToServicesTab();
        TextView tab = activity.findViewById(R.id.service);
        // After returning, the services tab label is drawn in color_white.
        assertEquals(activity.getResources().getColor(R.color.color_white), tab.getCurrentTextColor());
    }

    @Test
    public void eachKindSendsItsServiceKey() throws Exception {
        int[] rows = {R.id.training, R.id.digital_live_coverage, R.id.media_coverage, R.id.archive_materials};
        // Paired with rows by index: for i = 2 the media_coverage row must send "media", for i = 3
        // archive_materials must send "archived".
        String[] keys = {"training", "digital", "media", "archived"};
        for (int i = 0; i < rows.length; i++) {
            int before = requests().size();
            openForm(rows[i]);
            fill("Ali", "0501234567", "ali@mail.example", "Coverage of an event");
            activity.findViewById(R.id.send).performClick();
            assertTrue(Host.waitFor(() -> "Your request has been sent.".equals(message())));
            // Without this the previous success dialog would still be showing and the next round's
            // waitFor would pass at once.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertEquals(keys[i], requests().get(before).get("serv").getAsString());
            backToServicesTab();
        }
    }

    @Test
    public void checksRunInOrderEmptyThenEmailThenPhoneAndSendNothing() throws Exception {
        int before = requests().size();
        openForm(R.id.media_coverage);
        // an empty field is reported first, even with a bad e-mail and phone
        assertEquals(activity.getString(R.string.server_error), send("", "12ab", "nobody", "Hello"));
        // An empty description alone gives the same message.
        assertEquals(activity.getString(R.string.server_error), send("Ali", "0501234567", "ali@mail.example", ""));
        // then the e-mail, before the phone
        assertEquals("Email address not valid", send("Ali", "12ab", "nobody@", "Hello"));
        assertEquals("Phone number not valid", send("Ali", "12ab", "ali@mail.example", "Hello"));
        // Lets pending work run so any post the checks had let through would be recorded before
        // counting.
        Host.run(300);
        assertEquals(before, requests().size());
    }

    @Test
    public void refusedRequestShowsServerErrorAndNoConnectionSendsNothing() throws Exception {
        int before = requests().size();
        openForm(R.id.archive_materials);
        // a name of blanks passes the app's check; the server refuses it
        fill("   ", "0501234567", "ali@mail.example", "Old footage");
        activity.findViewById(R.id.send).performClick();
        assertTrue(Host.waitFor(() -> activity.getString(R.string.server_error).equals(message())));
        // The refused request did reach the server, so it counts as one post.
        assertEquals(before + 1, requests().size());
        // Dismissed so the next send() reads only the dialog its own click shows.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app answers during the click, which send() reads straight
        // away.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.error_connection),
                send("Ali", "0501234567", "ali@mail.example", "Old footage"));
        Host.run(300);
        // Still only the refused post: the offline attempt sent nothing.
        assertEquals(before + 1, requests().size());
    }

    @Test
    public void backFromAServicePageShowsTheServicesThenHomeThenCloses() {
        openForm(R.id.digital_live_coverage);
        activity.onBackPressed();
        assertTrue(Host.waitFor(() -> fragment(R.id.fragment_layout) instanceof ServicesFragment));
        // Back from a form clears Serviceflag.
        assertFalse(SharedObject.Serviceflag);
        // the form's previous arrow goes with it
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prev).getVisibility());
        // The second back leaves the services for the home page; only the third finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(Host.waitFor(() -> fragment(R.id.fragment_layout) instanceof MainFragment));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Touches the row down (pressed look) and up (normal look again); returns the started activity. */
    private Intent press(int id, int icon, int pressedIcon) {
        TextView row = activity.findViewById(id);
        // obtain(downTime, eventTime, action, x, y, metaState): down at time 0 and up at 10, both
        // at (5, 5) inside the row.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // While the finger is down the row shows the white-variant icon, white text and the
        // service_list_press background.
        assertLook(row, pressedIcon, R.color.color_white, R.color.service_list_press);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertLook(row, icon, R.color.service_list_color, R.color.color_textview);
        // Consumes the next started activity from the shadow's queue; null when the row opened a
        // fragment instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertLook(TextView row, int icon, int textColor, int background) {
        // Index 0 is the left compound drawable; getCreatedFromResId gives the resource it was
        // loaded from.
        assertEquals(icon, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(textColor), row.getCurrentTextColor());
        // The background must be a plain ColorDrawable here, otherwise the cast fails.
        assertEquals(activity.getResources().getColor(background), ((ColorDrawable) row.getBackground()).getColor());
    }

    private String page(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("URL");
    }

    private void openForm(int row) {
        // Same touch pair as press, without checking looks or started activities.
        View view = activity.findViewById(row);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(Host.waitFor(() -> fragment(R.id.fragment_layout) instanceof TrainingFragment));
    }

    /** The header's previous arrow: the main tabs again, on the services tab. */
    private void backToServicesTab() {
        View prev = activity.findViewById(R.id.prev);
        // The arrow only shows while a page is open over the tabs, and it is hidden again once
        // they return.
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertTrue(Host.waitFor(() -> fragment(R.id.fragment_layout) instanceof MainFragment && servicesShown()));
        assertEquals(View.INVISIBLE, prev.getVisibility());
    }

    private void fill(String name, String phone, String email, String description) {
        ((EditText) activity.findViewById(R.id.request_name)).setText(name);
        ((EditText) activity.findViewById(R.id.request_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.request_email)).setText(email);
        ((EditText) activity.findViewById(R.id.request_description)).setText(description);
    }

    /** Fills and sends the form; returns the message shown straight away (null when none). */
    private String send(String name, String phone, String email, String description) {
        fill(name, phone, email, description);
        activity.findViewById(R.id.send).performClick();
        // Read at once, with no waiting: only a dialog shown during the click itself is returned.
        String shown = message();
        if (shown != null) {
            // Dismissed so a later call does not read this dialog again.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        return shown;
    }

    private String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog counts only while still showing; a dismissed one gives null.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private Fragment fragment(int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private boolean servicesShown() {
        Fragment services = fragment(R.id.principale_layout);
        // isShown also needs every ancestor visible, so a tab hidden behind another page does not
        // count.
        return services instanceof ServicesFragment && services.getView().isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The fields of the requests the stand-in server kept, oldest first. */
    private List<JsonObject> requests() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : Host.posted(EMAIL_PATH)) {
            // Each recorded entry keeps the posted form fields under "fields".
            list.add(entry.getAsJsonObject("fields"));
        }
        return list;
    }
}
