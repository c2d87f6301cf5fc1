/*
 * Exercises MainActivity's schedule tab and the reminders against the loopback server's
 * programmes, with the JVM's default time zone set to Asia/Dubai for each test and restored after
 * it. open() starts the app, waits for the home banner and taps the Schedule tab; reload() then
 * waits for a new adapter on the programme list whose laid-out rows match its item count, so rows
 * can be read straight from list. Reminders are found in ShadowAlarmManager by the "id" extra of
 * each alarm's PendingIntent, and firing one is followed by building ReminderService from the
 * started intent to get the notification. The adapter tests build rows from Gson-made programmes
 * on a bare Activity, without the network.
 */
package com.lantarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellalin.R;
import com.google.gson.Gson;
import com.lantarel.activity.MainActivity;
import com.lantarel.adapter.ProgramAdapter;
import com.lantarel.adapter.TVProgramAdapter;
import com.lantarel.adapter.TomorowAdapter;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.objects.ScheduleResponce;
import com.lantarel.objects.TomorowTvProgram;
import com.lantarel.receiver.ReminderService;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The schedule tab (and back to the catch-up list) and the reminders, on the stand-in server's
 * programmes. The device is in the broadcaster's zone (UTC+4), which the reminder's
 * alarm assumes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private static final ZoneId GULF = ZoneId.of("Asia/Dubai");
    /**
     * The previous default zone; setDefault is JVM-wide, so tearDown must put it back or later
     * tests would run in UTC+4.
     */
    private TimeZone zone;
    private MainActivity activity;
    /**
     * Null until the first reload(), which then treats the list as having had no adapter before.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Host.server();
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(GULF));
        // flags is static, so a value left by an earlier test in the same JVM would otherwise
        // carry over.
        SharedObject.flags = 0;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void scheduleTabThenCatchUpList() {
        open();
        ViewGroup strip = activity.findViewById(R.id.schedule_programs_linear);
        // The strip holds one icon per channel; the server offers four.
        assertEquals(4, strip.getChildCount());
        assertFramed(strip, 0);
        // The first channel, id 12, is selected when the tab opens.
        assertEquals("12", SharedObject.selectedLive.getId());
        // today's programmes that start after now: not Morning News (ended) nor City Today (on now)
        assertEquals(Arrays.asList("Cooking Hour", "Evening Talk"), titles());

        // tomorrow: all of them
        choose(1);
        // Tomorrow's rows show title and 12-hour time, read via shown().
        assertEquals(Arrays.asList("Breakfast Show 08:00 AM", "Nine O'Clock News 9:00 PM"), shown());

        // the fourth channel: back to today, its programmes, the frame on its icon
        reload(() -> strip.getChildAt(3).performClick());
        // Choosing another channel resets the day spinner to today.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spin_program)).getSelectedItemPosition());
        assertEquals("30", SharedObject.selectedLive.getId());
        assertEquals(Arrays.asList("Partner Magazine"), titles());
        assertFramed(strip, 3);

        // back: the main tabs open on the catch-up list of the free catch-up channels
        activity.findViewById(R.id.prev).performClick();
        // Back rebuilds the catch-up list, which fills asynchronously with the four channels.
        assertTrue(Host.waitFor(() -> catchUp() != null && catchUp().getCount() == 4));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ids.add(catchUp().getItem(i).getId());
        }
        assertEquals(Arrays.asList("12", "15", "21", "30"), ids);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prev).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.color_white),
                ((TextView) activity.findViewById(R.id.programs)).getCurrentTextColor());
    }

    @Test
    public void anotherTabHidesTheScheduleBackArrow() {
        open();
        activity.findViewById(R.id.service).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prev).getVisibility());
    }

    @Test
    public void remindMeSetsTheAlarmAndTheServiceNotifies() {
        open();
        TomorowTvProgram cooking = (TomorowTvProgram) list.getAdapter().getItem(0);
        row("Cooking Hour").findViewById(R.id.member_me).performClick();
        assertEquals(activity.getString(R.string.remember), message());
        // The bell's background switches to the enabled icon once the reminder is set.
        assertBackground(R.mipmap.icon_notification_enable, row("Cooking Hour").findViewById(R.id.member_me));

        // The alarm is found by the programme id carried in its PendingIntent, here 503 for
        // Cooking Hour.
        ShadowAlarmManager.ScheduledAlarm alarm = alarm("503");
        assertEquals(AlarmManager.RTC, alarm.type);
        // an hour before the start, on the broadcaster's clock
        assertEquals(LocalTime.parse(cooking.getStartTime()).minusHours(1),
                Instant.ofEpochMilli(alarm.triggerAtTime).atZone(GULF).toLocalTime().withNano(0));

        // the alarm fires: the service starts and shows the programme's title and time
        alarms().fireAlarm(alarm);
        // Firing the alarm only queues the service start, so the intent is taken from the
        // application shadow and the service is built from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
        // create() then startCommand with flags 0 and start id 1 runs the service's start path
        // once.
        Robolectric.buildService(ReminderService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the programme id, 503.
        Notification notification = shadowOf(manager).getNotification(503);
        assertEquals("Cooking Hour", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(cooking.getStartTime(), notification.extras.getString(Notification.EXTRA_TEXT));

        // tomorrow's Breakfast Show at 08:00: the alarm tomorrow at 07:00
        choose(1);
        row("Breakfast Show").findViewById(R.id.member_me).performClick();
        // Tomorrow at 07:00 in UTC+4; both sides are divided by 1000 so only whole seconds are
        // compared.
        long expected = ZonedDateTime.now(GULF).toLocalDate().plusDays(1).atTime(7, 0).atZone(GULF).toInstant().toEpochMilli();
        assertEquals(expected / 1000, alarm("511").triggerAtTime / 1000);
    }

    @Test
    public void alarmOfTodayIsAnHourBeforeTheStart() {
        // a programme at 20:30: the alarm today at 19:30, UTC+4
        rows(programmes("20:30:00")).get(0).findViewById(R.id.member_me).performClick();
        // withSecond(0) leaves nanoseconds in place, which is why both values are cut to whole
        // seconds before comparing.
        long expected = ZonedDateTime.now(GULF).withHour(19).withMinute(30).withSecond(0).toInstant().toEpochMilli();
        assertEquals(expected / 1000, alarm("901").triggerAtTime / 1000);
    }

    @Test
    public void reminderIsRememberedWhenTheListIsShownAgain() {
        List<TomorowTvProgram> programmes = programmes("20:30:00", "21:00:00");
        rows(programmes).get(1).findViewById(R.id.member_me).performClick();
        // A fresh adapter over the same programmes must show the bell on the second row only.
        List<View> again = rows(programmes);
        assertNull(again.get(0).findViewById(R.id.member_me).getBackground());
        assertBackground(R.mipmap.icon_notification_enable, again.get(1).findViewById(R.id.member_me));
    }

    @Test
    public void twelveHourDisplay() {
        List<String> times = new ArrayList<>();
        for (View row : rows(programmes("09:15:00", "11:59:00", "12:05:00", "20:30:00"))) {
            times.add(((TextView) row.findViewById(R.id.time)).getText().toString());
        }
        // Hours before ten keep their leading zero in the morning ("09:15 AM") but not in the
        // evening: 20:30 becomes "8:30 PM" and 12:05 becomes "12:05 PM".
        assertEquals(Arrays.asList("09:15 AM", "11:59 AM", "12:05 PM", "8:30 PM"), times);
        // tomorrow's list: noon too
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // TomorowAdapter formats its times separately, so noon is checked there too.
        View noon = new TomorowAdapter(screen, programmes("12:00:00")).getView(0, null, new ListView(screen));
        assertEquals("12:00 PM", ((TextView) noon.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void scheduleResponseReadsTodayAndTomorrow() throws Exception {
        // Reads GetSchedule directly and parses it into ScheduleResponce, outside the app.
        URL url = new URL(Host.server() + "/analytics/index.php/plus/GetSchedule?channel_id=12");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            ScheduleResponce days = new Gson().fromJson(in, ScheduleResponce.class);
            assertEquals("Morning News", days.gettoday().get(0).getTitle());
            assertEquals("Breakfast Show", days.gettomorow().get(0).getTitle());
        }
    }

    @Test
    public void noFreeCatchUpChannelLeavesTheScheduleEmpty() throws Exception {
        start();
        // Port 0 lets the system pick a free loopback port; every path answers with the two-byte
        // body "[]".
        HttpServer none = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        none.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("[]".getBytes());
            ex.close();
        });
        none.start();
        String base = Constants.BASE_URL;
        // Points the app at the empty server; the finally block restores the address and stops the
        // server even if an assertion fails.
        Constants.BASE_URL = "http://127.0.0.1:" + none.getAddress().getPort();
        // Cleared so that no channel chosen in an earlier test is still selected.
        SharedObject.selectedLive = null;
        try {
            activity.findViewById(R.id.programs).performClick();
            // The dismissed loading dialog marks that the empty answer has been handled.
            assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
            // tomorrow: no channel, no list
            ((Spinner) activity.findViewById(R.id.spin_program)).setSelection(1);
            // Gives any request set off by the spinner 300 ms to finish before checking that
            // nothing was shown.
            Host.run(300);
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.schedule_programs_linear)).getChildCount());
            assertEquals(0, ((ListView) activity.findViewById(R.id.tv_programs_listview)).getCount());
        } finally {
            Constants.BASE_URL = base;
            none.stop(0);
        }
    }

    @Test
    public void noConnectionAndServerFailureShowTheirMessages() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the connection can be restored for the second half of the test.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes the app report a missing connection rather than send a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        activity.findViewById(R.id.programs).performClick();
        assertTrue(Host.waitFor(() -> activity.getString(R.string.error_connection).equals(message())));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        String base = Constants.BASE_URL;
        // A base under /down, which the test expects to end in the server error message.
        Constants.BASE_URL = base + "/down";
        try {
            ((Spinner) activity.findViewById(R.id.spin_program)).setSelection(1);
            assertTrue(Host.waitFor(() -> activity.getString(R.string.server_error).equals(message())));
        } finally {
            Constants.BASE_URL = base;
        }
    }

    // --- the app from its start

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab has loaded (its banner shows) before the user moves on
        assertTrue(Host.waitFor(() -> activity.findViewById(R.id.videoCam_tr) != null
                && activity.findViewById(R.id.videoCam_tr).getVisibility() == View.VISIBLE));
    }

    /** Starts the app and taps the Schedule tab: the strip and today's programmes of the first channel. */
    private void open() {
        start();
        reload(() -> activity.findViewById(R.id.programs).performClick());
    }

    /** Does what the user does, then waits for a new programme list. */
    private void reload(Runnable action) {
        // The adapter held before the action, so that an unchanged list does not count as
        // reloaded.
        Adapter before = list == null ? null : list.getAdapter();
        action.run();
        assertTrue(Host.waitFor(() -> {
            list = activity.findViewById(R.id.tv_programs_listview);
            // Matching child and item counts means every row is laid out, since row(), titles()
            // and shown() read the children, not the adapter.
            return list != null && list.getAdapter() != null && list.getAdapter() != before
                    && list.getChildCount() == list.getAdapter().getCount();
        }));
    }

    /** Sets the spinner (0 today, 1 tomorrow) and waits for the list. */
    private void choose(int position) {
        reload(() -> ((Spinner) activity.findViewById(R.id.spin_program)).setSelection(position));
    }

    private ProgramAdapter catchUp() {
        View channels = activity.findViewById(R.id.schedule_programs_listview);
        // Null when the catch-up list is not shown or the view there is not a ListView.
        return channels instanceof ListView ? (ProgramAdapter) ((ListView) channels).getAdapter() : null;
    }

    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_program_name)).getText().toString())) {
                return row;
            }
        }
        // The failure names the rows that were present, to show what the list held.
        throw new AssertionError("no row " + title + " in " + shown());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_program_name)).getText().toString());
        }
        return titles;
    }

    /** Title and time of each row. */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_program_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.time)).getText());
        }
        return rows;
    }

    private static String message() {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert was ever shown or the latest one has been dismissed.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The alarm set for that programme id. */
    private static ShadowAlarmManager.ScheduledAlarm alarm(String id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // The shadow keeps the intent the PendingIntent was made from, so its "id" extra
            // identifies the programme.
            if (id.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + id);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static void assertFramed(ViewGroup strip, int framed) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            Drawable frame = strip.getChildAt(i).findViewById(R.id.itemImageRL).getBackground();
            // An icon counts as framed only when its background was loaded from white_cadre;
            // exactly the chosen index must be framed.
            boolean white = frame != null && shadowOf(frame).getCreatedFromResId() == R.drawable.white_cadre;
            assertEquals("icon " + i, i == framed, white);
        }
    }

    private static void assertBackground(int resource, View view) {
        assertEquals(resource, shadowOf(view.getBackground()).getCreatedFromResId());
    }

    /** The rows of today's list (TVProgramAdapter) of those programmes, on a screen of their own. */
    private static List<View> rows(List<TomorowTvProgram> programmes) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TVProgramAdapter adapter = new TVProgramAdapter(screen, programmes);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row each time, and each row gets
            // a ListView parent for its layout.
            rows.add(adapter.getView(i, null, new ListView(screen)));
        }
        return rows;
    }

    /** Programmes of today starting at those times, ids 901 on, as GetSchedule gives them. */
    private static List<TomorowTvProgram> programmes(String... times) {
        List<TomorowTvProgram> programmes = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            // Ids run 901, 902 and so on with titles "Show 0", "Show 1"; only the start time
            // differs between the programmes.
            programmes.add(new Gson().fromJson("{\"id\":\"" + (901 + i) + "\",\"title\":\"Show " + i + "\",\"img\":\"\","
                    + "\"start_time\":\"" + times[i] + "\"}", TomorowTvProgram.class));
        }
        return programmes;
    }
}
