/*
 * Robolectric tests that drive PlayingVideo_Activity through editing queued recordings with
 * ffmpeg, listing, uploading, playing, deleting and importing from the gallery, plus one check of
 * EditVideoActivity's layout. makeMedia builds four mp4 files once for the class. Each test then
 * copies some of them into the app's media folder through video(), with chosen ages, and sets
 * preferences before it builds the activity. It waits with list() or waitLong() for the screen to
 * settle. Then it checks the rows, the files on disk, the saved preferences and, through
 * uploads(), what the server recorded. setUp resets the screen's and Constants' static fields
 * before every test.
 */
package com.lantarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellalin.R;
import com.google.gson.JsonObject;
import com.lantarel.activity.EditVideoActivity;
import com.lantarel.activity.PlayVideoActivity;
import com.lantarel.activity.PlayingVideo_Activity;
import com.lantarel.activity.RecordVideoActivity;
import com.lantarel.activity.WebViewActivity;
import com.lantarel.global.Constants;
import com.lantarel.global.Utils;
import com.lantarel.objects.Video;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import standin.SignIn;

/** The video manager (PlayingVideo_Activity) and EditVideoActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = FfmpegRetriever.class)
public class VideoManagerTest {
    /**
     * Built once by makeMedia and only read afterwards; tests copy them, so the sources stay
     * unchanged.
     */
    private static File clip, shortClip, hd, wide;
    private Application app;
    /**
     * The app's SmartMedia folder: the list is read from here, and video() copies files into it.
     */
    private File media;

    /** The device's media store, holding the gallery's videos. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by a test before the provider is registered; every query returns all of these rows.
         */
        static Object[][] rows;

        /**
         * Returning true marks the provider as started, so queries reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, selection, arguments and order are ignored. MatrixCursor.addRow rejects a
            // row whose length differs from the projection's column count, so these one-value rows
            // suit a single-column query.
            MatrixCursor cursor = new MatrixCursor(projection);
            Arrays.stream(rows).forEach(cursor::addRow);
            return cursor;
        }

        /**
         * Writes and type lookups change nothing here: they return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Runs once per class, because the ffmpeg encodes are slow.
     */
    @BeforeClass
    public static void makeMedia() throws IOException {
        File dir = Files.createTempDirectory("videos").toFile();
        clip = new File(dir, "clip.mp4");
        shortClip = new File(dir, "short.mp4");
        hd = new File(dir, "hd.mp4");
        wide = new File(dir, "wide.mp4");
        // 2 s with sound and some noise, so that it is well over the list's 100 KB
        FfmpegRetriever.run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i", "sine=frequency=440",
                "-t", "2", "-vf", "noise=alls=12:allf=t", "-pix_fmt", "yuv420p", clip.getPath());
        // 160x120 at 10 fps for 1 s, with no sound and no noise: small enough to fall under the
        // list's 100 KB limit.
        FfmpegRetriever.run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "1", "-pix_fmt", "yuv420p", shortClip.getPath());
        // a camera's 720p take and a 640x360 one: their thumbnails are scaled down
        for (File large : new File[] {hd, wide}) {
            // Picks the size by identity: 1280x720 for hd, 640x360 for wide. Neither has an audio
            // track, which aFailedEditKeepsTheTake relies on.
            FfmpegRetriever.run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=" + (large == hd ? "1280x720" : "640x360") + ":rate=10",
                    "-t", "1", "-vf", "noise=alls=12:allf=t", "-pix_fmt", "yuv420p", "-preset", "ultrafast", large.getPath());
        }
        // Guards the size assumptions the list tests depend on: clip is above 150 KB, and
        // shortClip is non-empty but under 100 KB.
        assertTrue(clip.length() > 150 * 1024 && shortClip.length() > 0 && shortClip.length() < 100 * 1024);
    }

    /**
     * Root URL of the server the app talks to. It is set per test from Host.server().
     */
    private String base;

    @Before
    public void setUp() throws IOException {
        base = Host.server();
        app = RuntimeEnvironment.getApplication();
        // The same folder the activity lists, so files copied here by video() show up as rows.
        media = new File(Utils.getInternalDir(app, Constants.DIR_SmartMedia));
        // each test is a new app process: the screen's statics start afresh
        PlayingVideo_Activity.mVideoAdapter = null;
        // Same start values every test, so a filter or background downloaded in one test cannot
        // carry into the next.
        Constants.getFilter = true;
        Constants.Filters = "";
        Constants.background_portrait = null;
    }

    /**
     * Copies from into the media folder and sets its modification time minutesAgo earlier; for
     * example, 10 gives now minus 600000 ms. Files.copy fails if the name already exists. The ages
     * set the newest-first row order.
     */
    private File video(String name, File from, long minutesAgo) throws IOException {
        File file = new File(media, name);
        Files.copy(from.toPath(), file.toPath());
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000);
        return file;
    }

    /**
     * Waits until the adapter has exactly the given number of rows and the ListView has laid out
     * that many children. Both are needed, because children appear only after layout; without the
     * child check, getChildAt could return null.
     */
    private static ListView list(PlayingVideo_Activity activity, int rows) {
        ListView list = activity.findViewById(R.id.videoList);
        assertTrue(waitLong(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows));
        return list;
    }

    /** ffmpeg's passes and the rows' thumbnails take a while on a busy machine. */
    private static boolean waitLong(BooleanSupplier condition) {
        // Up to three Host.waitFor calls in a row; the || stops at the first one that succeeds.
        return Host.waitFor(condition) || Host.waitFor(condition) || Host.waitFor(condition);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What reached the stand-in's upload_video, oldest first: the file's name and size, then the fields (JSON). */
    private static List<String> uploads(String... fields) throws IOException {
        // Each request posted to /upload_video, in the order Host.posted gives them. It builds the
        // first file's name and size, then each named field as JSON text, so strings carry their
        // quotes and a missing field prints null. Example: "a.mp4 204800 \"71\"".
        List<String> found = new ArrayList<>();
        for (JsonObject post : Host.posted("/upload_video")) {
            JsonObject file = post.getAsJsonArray("files").get(0).getAsJsonObject();
            StringBuilder line = new StringBuilder(file.get("name").getAsString() + " " + file.get("size").getAsLong());
            for (String field : fields) {
                line.append(' ').append(post.getAsJsonObject("fields").get(field));
            }
            found.add(line.toString());
        }
        return found;
    }

    /** The message of the next alert shown after the given dialog. */
    private static String alertAfter(Dialog previous) {
        // Compares by identity: passing null accepts any alert, and passing the last dialog waits
        // for a newer one.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void editsOnCreateThenListsUploadsPlaysAndDeletes() throws Exception {
        // a recording queued by PreviewVideo with a filter, an emoji and a text (with ' and :): three ffmpeg passes
        File recorded = video("20240101_100000000.mp4", clip, 10);
        // the signed-in user's filter, as the manager downloads it: a frame, transparent inside
        File filter = new File(Utils.SaveInternalFile(app, "FILTER", "PORT_1.png"));
        // Downloads the filter image from the server into FILTER/PORT_1.png; try-with-resources
        // closes the stream.
        try (java.io.InputStream in = new URL(base + "/analytics/filters/3_frame.png").openStream()) {
            Files.copy(in, filter.toPath());
        }
        // Saved under the name that the queued entry's ressource_id refers to, in the EMOJIS
        // folder.
        Utils.saveResourceToInternalDir(app, R.drawable.emojis_1, "EMOJIS", "emojis_1.png");
        // One queued entry with a video, filter, icon and text. The text's apostrophe and colon
        // exercise escaping in the text pass. textColor -65536 is 0xFFFF0000, opaque red.
        Utils.setPref(Constants.VideoInProcess, "[{\"videoUrl\":\"" + recorded + "\",\"videoFilter\":\"" + filter + "\",\"videoIcon\":"
                + "[{\"id\":\"0\",\"ressource_id\":\"emojis_1.png\",\"positionX\":\"2.0\",\"positionY\":\"4.0\"}],"
                + "\"videoTxt\":\"It's 10:30\",\"textPositionX\":2.0,\"textPositionY\":2.0,\"textColor\":-65536}]", app);
        // Must come before the activity is built so that its start sees a signed-in user.
        SignIn.signIn(app);

        // Not yet visible, so the adapter's first item can be checked while the edit is still
        // running.
        ActivityController<PlayingVideo_Activity> controller = Robolectric.buildActivity(PlayingVideo_Activity.class).create().start().resume();
        // while ffmpeg works on it, the recording is listed as in process
        assertTrue(((Video) PlayingVideo_Activity.mVideoAdapter.getItem(0)).isLoading());
        // visible() attaches the window so the ListView lays out its rows.
        PlayingVideo_Activity activity = controller.visible().get();
        // Success means the source take is gone and the queue preference is back to an empty JSON
        // array.
        assertTrue(waitLong(() -> !recorded.exists() && "[]".equals(Utils.getnPref(Constants.VideoInProcess, app))));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        ListView list = list(activity, 1);
        // The only file left in the folder is the edited output.
        File edited = media.listFiles()[0];
        View row = list.getChildAt(0);
        // The 2 s clip shows as 0:00:02 (H:MM:SS).
        assertEquals(Utils.replaceStringby(edited.getName()) + " 0:00:02", text(row, R.id.vidoeTitle) + " " + text(row, R.id.vidoeDuration));
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgVideo)).getDrawable()).getBitmap();
        // 320 is the clip's own width, so this small video's thumbnail is not scaled; compare the
        // hd take's 512.
        assertEquals(320, thumbnail.getWidth());
        // the portrait filter's frame, centred, and inside it the video (above the text), as in the take
        Bitmap take = frame(clip), frame = frame(edited);
        // At (46,30) the output shows the filter frame's colour. The server derives that colour
        // from the image path's hash, as isServerImage does.
        assertTrue(near(java.awt.Color.HSBtoRGB(("/analytics/filters/3_frame.png".hashCode() & 0xff) / 255f, 0.5f, 0.8f), frame.getPixel(46, 30)));
        // At (60,30) the filter is transparent, so the original video shows through; near() allows
        // for re-encoding.
        assertTrue(near(take.getPixel(60, 30), frame.getPixel(60, 30)));

        // the row's upload: its progress reaches 100, then the row and an alert say it is uploaded
        List<Integer> progress = new ArrayList<>();
        // Records each progress value the app saves under PROG_ plus the file name without .mp4.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
            if (key.equals("PROG_" + edited.getName().replace(".mp4", ""))) {
                progress.add(prefs.getInt(key, 0));
            }
        };
        // This catches the progress only because the app writes it to the default shared
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(app).registerOnSharedPreferenceChangeListener(listener);
        row.findViewById(R.id.upload).performClick();
        assertEquals("Video Uploaded to Server", alertAfter(null));
        List<String> uploads = uploads("user_id", "channel_id", "current_user_id");
        // Checks the latest upload: the file's name and size, then user_id, channel_id and
        // current_user_id.
        assertEquals(edited.getName() + " " + edited.length() + " \"71\" \"12\" \"71\"", uploads.get(uploads.size() - 1));
        // On failure, the message lists every progress value seen.
        assertTrue(progress.toString(), progress.contains(100));
        // The row's button text switches once the upload completes.
        assertTrue(Host.waitFor(() -> "UPLOADED".equals(text(list.getChildAt(0), R.id.upload))));
        // Finishing the upload starts an activity carrying the file's name, prefixed with a slash.
        assertEquals("/" + edited.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("VideoFile"));

        // the picture and the play mark open the player, which plays the file
        list.getChildAt(0).findViewById(R.id.imgVideo).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // Builds the player from the intent the row started, to check what it actually plays.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.play_video_view));
        assertEquals(edited.getPath(), videoView.getVideoPath());
        // The player starts playback by itself, without a tap.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        // The play mark starts an activity with the full path under the key "path".
        list.getChildAt(0).findViewById(R.id.recording).performClick();
        assertEquals(edited.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));

        activity.findViewById(R.id.top_web).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName() + " http://live.media-channel.example",
                web.getComponent().getClassName() + " " + web.getStringExtra("URL"));

        // Deleting removes both the row and the file.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 0 && list.getChildCount() == 0));
        assertFalse(edited.exists());

        // Opening the recorder also finishes this screen.
        activity.findViewById(R.id.top_record).performClick();
        assertEquals(RecordVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Drives the activity to destroy so its wake lock is released.
        controller.pause().stop().destroy();
        // The last wake lock taken must no longer be held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aFailedEditKeepsTheTake() throws Exception {
        // a take without sound: the filter pass, which copies the sound, fails
        File take = video("20240101_100000000.mp4", hd, 10);
        // Any image serves as a filter, so the emoji drawable is saved as the portrait filter.
        Utils.saveResourceToInternalDir(app, R.drawable.emojis_1, "FILTER", "PORT_1.png");
        // A queued entry with a filter and a text only, and no icons.
        Utils.setPref(Constants.VideoInProcess, "[{\"videoUrl\":\"" + take + "\",\"videoFilter\":\""
                + Utils.SaveInternalFile(app, "FILTER", "PORT_1.png") + "\",\"videoTxt\":\"Hi\"}]", app);
        PlayingVideo_Activity activity = Robolectric.buildActivity(PlayingVideo_Activity.class).setup().get();
        // The queue empties even though a pass failed.
        assertTrue(waitLong(() -> "[]".equals(Utils.getnPref(Constants.VideoInProcess, app))));
        // The take survives, and its row can still be uploaded.
        assertTrue(take.exists() && list(activity, 1).getChildAt(0).findViewById(R.id.upload).isEnabled());
    }

    @Test
    public void rowUploadsWithTheAppsAccountAndAFailedOneCanBeSentAgain() throws Exception {
        // a is older, so newest-first puts b in row 0 and a in row 1.
        File a = video("20240501_100000000.mp4", clip, 20), b = video("20240501_110000000.mp4", clip, 10);
        ActivityController<PlayingVideo_Activity> controller = Robolectric.buildActivity(PlayingVideo_Activity.class).setup();
        PlayingVideo_Activity activity = controller.get();
        ListView list = list(activity, 2);
        // no saved user
        list.getChildAt(1).findViewById(R.id.upload).performClick();
        // Row 1 is a. The expected fields show the upload goes through even with no saved user.
        assertEquals("Video Uploaded to Server", alertAfter(null));
        List<String> uploads = uploads("user_id", "key", "current_user_id");
        // With no saved user, the key field carries the app's own value.
        assertEquals(a.getName() + " " + a.length() + " \"71\" \"YOUR_API_KEY\" \"71\"", uploads.get(uploads.size() - 1));
        // no network
        String server = Constants.BASE_URL;
        // Port 9 on loopback normally has no listener, so the connection fails at once.
        Constants.BASE_URL = "http://127.0.0.1:9";
        // finally restores the URL, so later tests still reach the server.
        try {
            // Row 0 is b; its upload cannot connect.
            list.getChildAt(0).findViewById(R.id.upload).performClick();
            // Passing the previous alert makes this wait for the new error alert.
            assertEquals("Error Bad connection ,Try Again", alertAfter(ShadowAlertDialog.getLatestAlertDialog()));
        } finally {
            Constants.BASE_URL = server;
        }
        // each upload's end comes back to the screen, which frees its row
        for (Intent done; (done = shadowOf(activity).getNextStartedActivity()) != null; ) {
            controller.newIntent(done);
        }
        // With both uploads ended, the in-upload list holds nothing but whitespace.
        assertEquals("", Utils.getDescriptionPref(Constants.VIDEOUPLOAD, app).trim());
        // The failed upload is not recorded as uploaded.
        assertFalse(Utils.getDescriptionPref(Constants.PREF_VIDEOS, app).contains(b.getName()));
        // b's row is enabled again, so it can be sent once more.
        assertTrue(Host.waitFor(() -> list.getChildAt(0).findViewById(R.id.upload).isEnabled()));
    }

    @Test
    public void reboundRowsShowTheirOwnTickAndPollOnce() throws Exception {
        // a is older, so it sits in row 1.
        File a = video("20240501_100000000.mp4", clip, 20);
        video("20240501_110000000.mp4", clip, 10);
        // Marks a as uploading, so its row polls for progress.
        Utils.setPref(Constants.VIDEOUPLOAD, " /" + a.getName(), app);
        PlayingVideo_Activity activity = Robolectric.buildActivity(PlayingVideo_Activity.class).setup().get();
        ListView list = list(activity, 2);
        // Counts the timer threads once the first binding is done.
        long timers = timers();
        // Three rebinds of every row, with 100 ms of running between them.
        for (int i = 0; i < 3; i++) {
            PlayingVideo_Activity.mVideoAdapter.notifyDataSetChanged();
            Host.run(100);
        }
        // Rebinding starts no extra timer threads: the count settles back to at most its earlier
        // value.
        assertTrue(Host.waitFor(() -> timers() <= timers));
        // tick a, then delete the row above it: its row now shows a
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(Host.waitFor(() -> list.getChildCount() == 1));
        // The remaining row, now at position 0, shows a and keeps a's tick.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * Counts live threads whose names begin with "Timer-", the default name a java.util.Timer
     * gives its thread.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void editVideoActivityOpensItsLayout() {
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly one child, and it is exactly a RelativeLayout, not a subclass.
        assertEquals(1, content.getChildCount());
        assertEquals(RelativeLayout.class, content.getChildAt(0).getClass());
    }

    @Test
    public void listKeepsPlayableMp4sOver100KbNewestFirstWithTheirSavedUploadStates() throws Exception {
        // Ages of 180, 120, 60, 30 and 20 minutes give the order; broken is written with the
        // current time.
        File uploaded = video("20240301_100000000.mp4", clip, 180);
        File uploading = video("20240301_110000000.mp4", clip, 120);
        video("20240301_120000000.mp4", hd, 60);
        File small = video("20240301_130000000.mp4", shortClip, 30);
        File notVideo = video("notes.txt", clip, 20);
        File broken = new File(media, "20240301_140000000.mp4");
        // 200 KB of zero bytes: over the size limit, but not a playable mp4.
        Files.write(broken.toPath(), new byte[200 * 1024]);
        // Marks this file as already uploaded.
        Utils.setDescriptionPref(Constants.PREF_VIDEOS, uploaded.getPath(), app);
        // Marks this file as in upload, in the " /name" form the app stores.
        Utils.setPref(Constants.VIDEOUPLOAD, " /" + uploading.getName(), app);
        // Saved progress of 40 for the uploading file, keyed by its name without .mp4.
        Utils.setProgressPref("PROG_20240301_110000000", 40, app);

        PlayingVideo_Activity activity = Robolectric.buildActivity(PlayingVideo_Activity.class).setup().get();
        // Three rows from seven candidates: the short, non-mp4 and unplayable files are rejected.
        ListView list = list(activity, 3);
        // The rejected files are deleted from disk, not just hidden.
        assertFalse(small.exists() || notVideo.exists() || broken.exists());
        View first = list.getChildAt(0), second = list.getChildAt(1), third = list.getChildAt(2);
        // Newest first, so the hd take comes first. Its title is the name with the underscore
        // shown as a space and no extension.
        assertEquals("20240301 120000000 Upload", text(first, R.id.vidoeTitle) + " " + text(first, R.id.upload));
        // The 1280-wide take gets a thumbnail 512 wide.
        assertEquals(512, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.imgVideo)).getDrawable()).getBitmap().getWidth());
        assertEquals("20240301 110000000 Uploading ...", text(second, R.id.vidoeTitle) + " " + text(second, R.id.upload));
        assertEquals("20240301 100000000 UPLOADED", text(third, R.id.vidoeTitle) + " " + text(third, R.id.upload));
        assertTrue(first.findViewById(R.id.upload).isEnabled());
        // Only the fresh row's button can be pressed; the uploading and uploaded rows cannot.
        assertFalse(second.findViewById(R.id.upload).isEnabled() || third.findViewById(R.id.upload).isEnabled());
        // The saved progress of 40 shows as "40%" once the row polls it.
        assertTrue(Host.waitFor(() -> "40%".equals(text(second, R.id.txtPercentage))));
        assertEquals(View.VISIBLE, second.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.progressbar).getVisibility());
        // no saved user: no categories
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner)).getCount());

        // deleting the uploaded video drops it from the uploaded list too
        third.findViewById(R.id.delete).performClick();
        // Deleting the row removes the file and its entry in the uploaded list.
        assertFalse(uploaded.exists() || Utils.getDescriptionPref(Constants.PREF_VIDEOS, app).contains(uploaded.getName()));
    }

    @Test
    public void savedUsersEventsGiveCategoriesBackgroundAndFiltersAndOnlyTickedRowsGoUp() throws Exception {
        // Ages make the row order c, b, a.
        File a = video("20240401_100000000.mp4", clip, 30);
        File b = video("20240401_110000000.mp4", clip, 20);
        File c = video("20240401_120000000.mp4", clip, 10);
        SignIn.signIn(app);
        // With the permission and a last known GPS fix at latitude 25.2, uploads carry that
        // latitude.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.2);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Counts earlier uploads, so only this test's uploads are compared.
        int before = uploads().size();

        // the public, published events, the default one selected, and its background
        PlayingVideo_Activity activity = Robolectric.buildActivity(PlayingVideo_Activity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Two categories are listed, and index 1 is selected at start.
        assertEquals("[أخبار المدينة, مهرجان التراث] 1", Arrays.asList(spinner.getItemAtPosition(0), spinner.getItemAtPosition(1))
                + " " + spinner.getSelectedItemPosition());
        ImageView background = activity.findViewById(R.id.bg_splash);
        // The selected event's background is loaded from the server and shown.
        assertTrue(Host.waitFor(() -> isServerImage(background, "/analytics/images/events/3_bg.jpg")));
        // Selecting the other category swaps the background.
        spinner.setSelection(0);
        assertTrue(Host.waitFor(() -> isServerImage(background, "/analytics/images/events/1_bg.jpg")));

        // the event's filters are saved for PreviewVideo, portrait and landscape
        File filters = new File(Utils.getInternalDir(app, "FILTER"));
        // Waits for exactly two files in the FILTER folder that both decode as images.
        assertTrue(Host.waitFor(() -> filters.list().length == 2 && Arrays.stream(filters.listFiles()).allMatch(VideoManagerTest::isImage)));
        String[] names = filters.list();
        Arrays.sort(names);
        // Sorted, LAND_ comes before PORT_, so there is one of each.
        assertTrue(names[0].startsWith("LAND_") && names[1].startsWith("PORT_"));
        // Constants.Filters also names both filter images.
        assertTrue(Constants.Filters.contains("filters/3_frame.png") && Constants.Filters.contains("filters/3_frame_land.png"));

        // the layout's button sends the ticked rows only, under the selected category
        ListView list = list(activity, 3);
        // Ticks rows 0 and 2, which are c and a.
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.upload_selected).performClick();
        // The button shows a progress dialog while it uploads.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.all_videi_uploaded), alertAfter(dialog));
        // The dialog is dismissed once the result alert appears.
        assertFalse(dialog.isShowing());
        List<String> uploads = uploads("category_id", "channel_id", "user_id", "user_latitude");
        // The same category, channel, user and latitude fields apply to both uploads.
        String fields = " \"1\" \"12\" \"71\" \"25.2\"";
        // Uploads go in list order, top down: c before a.
        assertEquals(Arrays.asList(c.getName() + " " + c.length() + fields, a.getName() + " " + a.length() + fields),
                uploads.subList(before, uploads.size()));
        // Only the ticked files are recorded as uploaded.
        String uploaded = Utils.getDescriptionPref(Constants.PREF_VIDEOS, app);
        assertTrue(uploaded.contains(a.getPath()) && uploaded.contains(c.getPath()) && !uploaded.contains(b.getName()));
        assertTrue(Host.waitFor(() -> "UPLOADED".equals(text(list.getChildAt(0), R.id.upload))
                && "UPLOADED".equals(text(list.getChildAt(2), R.id.upload))));
        // The unticked row is left as it was.
        assertEquals("Upload", text(list.getChildAt(1), R.id.upload));

        // a second "Upload selected": its own progress dialog and result
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        // Ticking b and sending again starts a new round.
        activity.findViewById(R.id.upload_selected).performClick();
        ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A new dialog instance, not the first one reused.
        assertTrue(second != dialog && second.isShowing());
        assertEquals(app.getString(R.string.all_videi_uploaded), alertAfter(second));
    }

    /** The video's frame at 1 s, as the device decodes it. */
    private static Bitmap frame(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(video.getPath());
        // 1000000 µs is 1 s. OPTION_CLOSEST decodes the exact frame rather than the nearest sync
        // frame.
        return retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST);
    }

    /** The same colour, give or take what the video's encoding changes. */
    private static boolean near(int expected, int actual) {
        // Shifts 0, 8 and 16 pick blue, green and red; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            // Each channel may differ by up to 40 of 255. For example, 0xFF8040 against 0xE06A30
            // differs by 31, 22 and 16, so it passes.
            if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 40) {
                return false;
            }
        }
        return true;
    }

    private static boolean isImage(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            // A null bitmap means the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length) != null;
        } catch (IOException e) {
            // An unreadable file counts as not an image.
            return false;
        }
    }

    /** The stand-in serves each image as one colour made from its path. */
    private static boolean isServerImage(ImageView view, String path) {
        // Returns false while no bitmap is set yet, so a waitFor keeps polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Hue from the low 8 bits of the path's hash, with saturation 0.5 and brightness 0.8.
        int expected = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        // An exact match, ignoring alpha, since the image is not video-encoded; the size must be
        // 320x180.
        return bitmap.getWidth() == 320 && bitmap.getHeight() == 180 && (bitmap.getPixel(10, 10) & 0xffffff) == (expected & 0xffffff);
    }

    @Test
    public void galleryRowImportsTheDeviceVideoIntoTheList() throws Exception {
        // A file outside the app's folder, a copy of the 640x360 take.
        File holiday = new File(Files.createTempDirectory("DCIM").toFile(), "holiday.mp4");
        Files.copy(wide.toPath(), holiday.toPath());
        // the device's media store: a camera video, and one of the app's own
        Gallery.rows = new Object[][]{{holiday.getPath()}, {"/storage/emulated/0/SmartMedia/20240101_100000000.mp4"}};
        // Registered under MediaStore.AUTHORITY, so the app's media queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        PlayingVideo_Activity activity = Robolectric.buildActivity(PlayingVideo_Activity.class).setup().get();
        View gallery = activity.findViewById(R.id.gallery_video);
        activity.findViewById(R.id.top_gallery).performClick();
        // Only one row is shown: the app's own SmartMedia file is left out.
        assertTrue(Host.waitFor(() -> gallery.isShown() && ((ViewGroup) gallery).getChildCount() == 1));
        View row = ((ViewGroup) gallery).getChildAt(0);
        assertEquals("holiday.mp4", text(row, R.id.gallery_video_name));
        assertTrue(((ImageView) row.findViewById(R.id.gallery_video_thumbnail)).getDrawable() != null);

        long now = SystemClock.uptimeMillis();
        // The centre of the row, in the gallery's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down and an up 50 ms apart form a tap that goes through the gallery's own touch
        // handling.
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Picking a video closes the gallery.
        assertFalse(gallery.isShown());
        ListView list = list(activity, 1);
        File imported = media.listFiles()[0];
        // The imported file has the same length as the source, so it is a full copy.
        assertEquals(holiday.length(), imported.length());
        // The imported row's title follows the same naming rule as recordings.
        assertEquals(Utils.replaceStringby(imported.getName()), text(list.getChildAt(0), R.id.vidoeTitle));
    }
}
