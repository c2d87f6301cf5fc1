/*
 * Drives the video flow of the app end to end under Robolectric: recording or picking a video,
 * editing it in the preview, queuing the edit and uploading it through the form to a local server
 * reached by Host. Each test signs in, resets the gallery flag and copies one shared ffmpeg-made
 * sample clip into the app's folders wherever a camera or the media store would have written a
 * file. The screens are built one at a time, and the tests pass results back by hand with
 * receiveResult, because Robolectric does not return results between activities on its own. The
 * queue of edits lives in the shared preference under Constants.VideoInProcess as Gson JSON, and
 * the tests both read it and seed it. Uploads are checked through Host.posted, and most steps end
 * by waiting on Host so that posted work and ffmpeg runs can finish.
 */
package com.lantarel;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalin.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lantarel.activity.GalleryActivity;
import com.lantarel.activity.MainActivity;
import com.lantarel.activity.PreviewActivity;
import com.lantarel.activity.RecordVideoActivity;
import com.lantarel.fragment.VideoCamFragment;
import com.lantarel.fragment.VideoUploadingOptions;
import com.lantarel.global.Constants;
import com.lantarel.global.Utils;
import com.lantarel.objects.Image;
import com.lantarel.objects.VideoComponent;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.SignIn;

/** Capture, edit and upload of a video, with Debian's ffmpeg and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfmpegRetriever.class)
public class VideoCaptureUploadTest {
    /**
     * Static, so the clip is encoded only while this field is null and later setUps that see the
     * same class reuse the file.
     */
    private static File sample;
    private String server;
    private android.app.Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The base address of the local server, taken again before each test.
        server = Host.server();
        app = RuntimeEnvironment.getApplication();
        SignIn.signIn(app);
        // Constants keeps its fields statically, so a gallery flag left set by an earlier test is
        // cleared here before any screen reads it.
        Constants.galleryback = false;
        if (sample == null) { // two noisy seconds with sound: over 100 KiB, as a camera's take is
            sample = File.createTempFile("take", ".mp4");
            // A 320x240 test pattern at 15 fps plus a sine tone, cut to 2 seconds, with per-frame
            // noise so the encoder cannot shrink it below the size checks later tests rely on.
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=15", "-f", "lavfi", "-i", "sine", "-t", "2",
                    "-vf", "noise=alls=30:allf=t", "-pix_fmt", "yuv420p", "-preset", "ultrafast", sample.getPath());
        }
    }

    @Test
    public void captureRecordsOrPicksAVideoAndOpensTheUploadOptions() throws Exception {
        openVideoTab();
        click(main, R.id.frag_video_rec_bt);
        // Without the permissions, the first click asks for both, in this order, and opens no
        // screen.
        assertArrayEquals(new String[] {RECORD_AUDIO, CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNothingOpened();
        shadowOf(app).grantPermissions(RECORD_AUDIO, CAMERA);
        click(main, R.id.frag_video_rec_bt);
        // With the permissions granted, the same click starts the recording screen for a result.
        Intent recording = started(main, RecordVideoActivity.class);
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, recording).setup().get();
        Intent previewing = record(record);
        File take = new File(previewing.getStringExtra("bundle_path"));
        // The recording is to be written in the app's own SmartMedia folder.
        assertEquals(dir("SmartMedia"), take.getParentFile());
        PreviewActivity preview = preview(take);
        click(preview, R.id.icon_check);
        // Results are handed back by hand, inner screen first: the preview's code goes to the
        // recorder, then the recorder's code goes to the main screen.
        shadowOf(record).receiveResult(previewing, shadowOf(preview).getResultCode(), null);
        shadowOf(main).receiveResult(recording, shadowOf(record).getResultCode(), null);
        assertTrue(Host.waitFor(() -> fragment() instanceof VideoUploadingOptions));
        click(main, R.id.UV_review_bt);
        started(main, PreviewActivity.class);
        // This second take is set a minute older, so the first take stays the newest file and is
        // the one the review opens.
        take("20240101_090000000.mp4").setLastModified(System.currentTimeMillis() - 60000);
        preview = preview(null); // the review shows the newest video, without the back that deletes it
        assertEquals(View.GONE, preview.findViewById(R.id.back).getVisibility());
        click(preview, R.id.icon_check);
        // The first check queued entry 0, so the review's check adds entry 1 for the same take.
        assertEquals(take.getPath(), queue().get(1).getVideoUrl());

        click(main, R.id.UV_try_bt);
        assertTrue(Host.waitFor(() -> fragment() instanceof VideoCamFragment));
        click(main, R.id.frag_video_gallery_bt);
        // The gallery button asks only for storage permission, again without opening a screen.
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNothingOpened();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(main, R.id.frag_video_gallery_bt);
        Intent picking = started(main, GalleryActivity.class);
        File holiday = deviceVideo("DCIM/Camera", "holiday.mp4");
        deviceVideo("Movies/SmartMedia", "mine.mp4");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, picking).setup().get();
        ViewGroup list = gallery.findViewById(R.id.gallery_video);
        Host.run(100);
        // Two videos exist in the media store, but the list shows only the one outside the app's
        // own folder.
        assertEquals(1, list.getChildCount());
        assertEquals(holiday.getName(), ((TextView) list.findViewById(R.id.gallery_video_name)).getText().toString());
        // A tap on the first row, at 20,20, picks that video.
        touch(list, ACTION_DOWN, 20, 20);
        touch(list, ACTION_UP, 20, 20);
        // Result code 5 is the code every finished screen in these tests returns on success.
        assertEquals(5, shadowOf(gallery).getResultCode());
        assertEquals(3, dir("SmartMedia").list().length); // the two takes and the copy
        shadowOf(main).receiveResult(picking, 5, null);
        assertTrue(Host.waitFor(() -> fragment() instanceof VideoUploadingOptions));
        click(main, R.id.UV_review_bt);
        started(main, GalleryActivity.class);
    }

    @Test
    public void retakeFromThePreviewStillOpensTheUploadOptions() throws Exception {
        shadowOf(app).grantPermissions(RECORD_AUDIO, CAMERA);
        openVideoTab();
        click(main, R.id.frag_video_rec_bt);
        // by its request code: the retake's intent matches this one, as Robolectric tells intents apart
        ShadowActivity.IntentForResult recording = shadowOf(main).getNextStartedActivityForResult();
        // The recorder is built from the intent that came with the request code, which the code
        // keeps for the final callback.
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, recording.intent).setup().get();
        Intent previewing = record(record);
        File first = new File(previewing.getStringExtra("bundle_path"));
        PreviewActivity preview = preview(first);
        click(preview, R.id.back);
        // Back on a new take deletes its file and closes the preview.
        assertFalse(first.exists());
        assertTrue(preview.isFinishing());
        Intent retake = started(preview, RecordVideoActivity.class);
        // the new recording answers the first screen in the preview's place (Android forwards it)
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, retake.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        RecordVideoActivity again = Robolectric.buildActivity(RecordVideoActivity.class, retake).setup().get();
        Intent previewingAgain = record(again);
        preview = preview(new File(previewingAgain.getStringExtra("bundle_path")));
        click(preview, R.id.icon_check);
        shadowOf(again).receiveResult(previewingAgain, shadowOf(preview).getResultCode(), null);
        assertTrue(again.isFinishing());
        // The recorder that opened the preview receives the retake's result in turn, and it too
        // finishes.
        shadowOf(record).receiveResult(previewing, shadowOf(again).getResultCode(), null);
        assertTrue(record.isFinishing());
        // The result is delivered by request code, because matching by intent would be ambiguous
        // between the two recordings.
        shadowOf(main).callOnActivityResult(recording.requestCode, shadowOf(record).getResultCode(), null);
        assertTrue(Host.waitFor(() -> fragment() instanceof VideoUploadingOptions));
    }

    @Test
    public void editSavesTheFilterEmojisAndColouredTextAsAQueuedComponent() throws Exception {
        File take = take("20240101_100000000.mp4");
        File filter = filters();
        // The filter images exist before the preview opens, so the preview's pager can offer them.
        PreviewActivity preview = preview(take);
        ViewGroup pager = preview.findViewById(R.id.pager);
        assertNull(((ImageView) pager.getChildAt(0)).getDrawable()); // page 0: no filter
        swipe(preview);
        // One swipe shows the first filter, which the saved edit must name.
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        swipe(preview); // there is no third page

        // Emoji 2 is added; the picker closes and its image is written to the EMOJIS folder.
        ImageView moved = emoji(preview, R.id.emojis_2);
        assertEquals(View.GONE, preview.findViewById(R.id.imoj_background).getVisibility());
        assertTrue(new File(dir("EMOJIS"), "emojis_2.png").length() > 0);
        // A drag of 50 px left and 100 px up moves the emoji, and its x ends at 50.
        touch(moved, ACTION_DOWN, 200, 400);
        touch(moved, ACTION_MOVE, 150, 300);
        touch(moved, ACTION_UP, 150, 300);
        assertEquals(50f, moved.getX(), 0.5f);
        ImageView removed = emoji(preview, R.id.emojis_5);
        // Two downs in a row on an emoji remove it by hiding it, so only emoji 2 is saved.
        touch(removed, ACTION_DOWN, 200, 400);
        touch(removed, ACTION_DOWN, 200, 400);
        assertEquals(View.GONE, removed.getVisibility());

        EditText message = text(preview, "Hello");
        click(preview, R.id.icon_color_picker_img);
        View slider = preview.findViewById(R.id.colorSlider);
        // A touch a seventh of the way across the slider, at mid height, picks a colour that is
        // not white and applies it to the text.
        touch(slider, ACTION_DOWN, slider.getWidth() / 7f, slider.getHeight() / 2f);
        int colour = message.getCurrentTextColor();
        assertNotEquals(Color.WHITE, colour);

        // The check saves the edit, returns 5 and closes the preview, leaving one queued entry.
        click(preview, R.id.icon_check);
        assertEquals(5, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
        assertEquals(1, queue().size());
        VideoComponent edit = queue().get(0);
        assertEquals(take.getPath(), edit.getVideoUrl());
        assertEquals(filter.getPath(), edit.getVideoFilter());
        assertEquals("Hello", edit.getVideoTxt());
        assertEquals(colour, edit.getTextColor());
        assertEquals(1, edit.getVideoIcon().size());
        Image icon = edit.getVideoIcon().get(0);
        assertEquals("emojis_2.png", icon.getRessource_id());
        int[] at = new int[2];
        moved.getLocationOnScreen(at);
        int width = preview.getWindowManager().getDefaultDisplay().getWidth();
        // The saved x is the screen width divided by the emoji's x on screen, rounded to two
        // places; for example a width of 480 and an x of 50 give 9.6.
        assertEquals(Math.round(100.0 * width / at[0]) / 100.0, Double.parseDouble(icon.getPositionX()), 0);
    }

    @Test
    public void uploadRunsTheQueuedEditsInOrderThenPostsTheNewestVideo() throws Exception {
        File older = take("20200101_000000000.mp4");
        // An hour older, so the edited take is the newest video and the one posted.
        older.setLastModified(System.currentTimeMillis() - 3600000);
        File take = edited(take("20240101_100000000.mp4"));
        options();
        click(main, R.id.UV_review_bt);
        started(main, PreviewActivity.class);
        click(preview(null), R.id.icon_check); // the review's check queues the take a second time
        assertEquals(2, queue().size());
        click(main, R.id.UV_upload_bt);
        // Opening the form unpacks the font the text step uses.
        assertTrue(new File(dir("FONTS"), "GOTHICB.TTF").length() > 0);
        int before = uploads().size();
        // A valid form starts the queued edits, then the post of their result.
        send("Sara", "0501234567", "sara@example.com");
        assertTrue(await(() -> visible(R.id.linear_uploading_thanks)));
        assertEquals(before + 1, uploads().size());
        JsonObject fields = uploads().get(before).getAsJsonObject("fields");
        // The channel and user ids are joined so that one assertion checks both.
        assertEquals("12 71", fields.get("channel_id").getAsString() + " " + fields.get("current_user_id").getAsString());
        assertEquals("{\"name\":\"Sara\",\"phone\":\"0501234567\",\"email\":\"sara@example.com\"}",
                URLDecoder.decode(fields.get("FileDescription").getAsString(), "UTF-8"));
        JsonObject file = uploads().get(before).getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("FileData", file.get("field").getAsString());
        String name = file.get("name").getAsString();
        // The posted file is the new video the edits produced, not the take and not the older
        // video.
        assertTrue(name, name.endsWith(".mp4") && !name.equals(take.getName()) && !name.equals(older.getName()));
        assertTrue(file.get("size").getAsLong() > 100 * 1024);
        // the filter into TMP/Filter.mp4, the emojis from it into TMP/EMOJIS.mp4, the text from that
        // into the new video of SmartMedia; the take is gone and, once sent, SmartMedia too
        File filtered = new File(dir("TMP"), "Filter.mp4");
        File withEmojis = new File(dir("TMP"), "EMOJIS.mp4");
        assertTrue(filtered.length() > 0 && withEmojis.length() > 0);
        // The emoji step reads the filter step's output, so its file is written no earlier.
        assertTrue(filtered.lastModified() <= withEmojis.lastModified());
        assertFalse(take.exists() || new File(app.getFilesDir(), "SmartMedia").exists());
        assertEquals(0, queue().size());
        // and no second post of it, which would fail with the file gone and show its alert
        Host.run(2000);
        assertEquals(before + 1, uploads().size());
        assertTrue(visible(R.id.linear_uploading_thanks));
        assertNotEquals("Error Bad connection ,Try Again", alert());
    }

    @Test
    public void formChecksThenOnlyLargePlayableVideosStayAndAFailedPostAlerts() throws Exception {
        // An hour older, so the take made next is the newest video.
        File good = take("20200101_000000000.mp4");
        good.setLastModified(System.currentTimeMillis() - 3600000);
        File take = take("20240101_100000000.mp4"); // nothing queued, as after a pick from the gallery
        File small = new File(dir("SmartMedia"), "small.mp4");
        // A one-second 160x120 clip at 5 fps, too small to be kept.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=5", "-t", "1", "-pix_fmt", "yuv420p", small.getPath());
        File notes = new File(dir("SmartMedia"), "notes.txt");
        File broken = new File(dir("SmartMedia"), "broken.mp4");
        // Files of 200 KiB of zero bytes: large enough, but one is not a video and the other
        // cannot be played.
        Files.write(notes.toPath(), new byte[200 * 1024]);
        Files.write(broken.toPath(), new byte[200 * 1024]);
        options();
        click(main, R.id.UV_upload_bt);
        // The form's checks come in this order: an empty field, then the email, then the phone.
        send("", "0501234567", "sara@example.com");
        assertEquals("Please fill in all the fields", alert());
        send("Sara", "0501234567", "sara@");
        assertEquals("Email address not valid", alert());
        send("Sara", "call me", "sara@example.com");
        assertEquals("Phone number not valid", alert());
        assertTrue(visible(R.id.linear_uploading_form));

        int before = uploads().size();
        String setting = Constants.BASE_URL;
        // Port 0 gets a free port from the system; the socket closes at the end of the block, so
        // nobody listens there when the post is sent.
        try (ServerSocket socket = new ServerSocket(0)) { // a port where nobody answers
            // Only the trailing port is replaced; for example a base ending in ":8080" with free
            // port 40000 ends in ":40000". The base must end in a port for this to match.
            Constants.BASE_URL = setting.replaceFirst(":\\d+$", ":" + socket.getLocalPort());
        }
        try {
            send("Sara", "0501234567", "sara@example.com");
            assertTrue(await(() -> "Error Bad connection ,Try Again".equals(alert())));
        } finally {
            // The address is restored even if the wait fails, so that later tests post to the real
            // server.
            Constants.BASE_URL = setting;
        }
        // The failed post reaches no server and leaves the options shown, with the progress
        // hidden.
        assertEquals(before, uploads().size());
        assertTrue(visible(R.id.linear_uploading_options));
        assertFalse(visible(R.id.linear_uploading_indicator));
        // the small, the unplayable and the other files went; both takes stay for another try
        assertFalse(small.exists() || notes.exists() || broken.exists());
        assertTrue(good.exists() && take.exists());
        // The second try posts the newest file as it is, since nothing is queued.
        click(main, R.id.UV_upload_bt);
        send("Sara", "0501234567", "sara@example.com");
        assertTrue(await(() -> visible(R.id.linear_uploading_thanks)));
        assertEquals(take.getName(), uploads().get(before).getAsJsonArray("files").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void previewLeftWhilePreparingThenCheckedStillSavesTheEdit() throws Exception {
        // a player used in a state where a device's throws fails the test
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        File take = take("20240101_100000000.mp4");
        // A 2-second video that takes 60 seconds to prepare, so the player is still preparing when
        // the screen is paused.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 60000));
        ActivityController<PreviewActivity> screen = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("bundle_path", take.getPath())).setup();
        assertTrue(Host.waitFor(() -> screen.get().findViewById(R.id.video_view) != null));
        TextureView video = screen.get().findViewById(R.id.video_view);
        // The surface is given by hand, since no display creates one under Robolectric.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // The preview is paused and stopped mid-prepare, then brought back, before the edit is
        // made and saved.
        screen.pause().stop(); // still preparing
        screen.start().resume();
        text(screen.get(), "Hello");
        click(screen.get(), R.id.icon_check);
        assertEquals(5, shadowOf(screen.get()).getResultCode());
        assertEquals("Hello", queue().get(0).getVideoTxt());
    }

    @Test
    public void eachQueuedEditKeepsItsOwnTextAndTheNewestVideoGoesUpOnce() throws Exception {
        // Three entries: one with only text, one with only a filter and one with no edit.
        VideoComponent text = new VideoComponent(), filter = new VideoComponent(), plain = new VideoComponent();
        text.setVideoUrl(take("20240101_100000000.mp4").getPath());
        // Text with an apostrophe, a colon and a percent sign, which the text step must carry
        // through.
        text.setVideoTxt("It's 9:30, 100%");
        text.setTextPositionY(2);
        filter.setVideoUrl(take("20240101_110000000.mp4").getPath());
        filter.setVideoFilter(filters().getPath());
        plain.setVideoUrl(take("20240101_120000000.mp4").getPath());
        // The entries go into the queue before the upload starts, in this order, and only the
        // newest video is to be posted.
        int before = upload(text, filter, plain);
        assertTrue(await(() -> visible(R.id.linear_uploading_thanks)));
        Host.run(2000);
        // The newest video is posted once, and the queue is emptied after the post.
        assertEquals(before + 1, uploads().size());
        assertEquals(0, queue().size());
    }

    @Test
    public void aFailedEditKeepsTheVideoAndItsEntry() throws Exception {
        File muted = new File(dir("SmartMedia"), "20240101_100000000.mp4");
        ffmpeg("-i", sample.getPath(), "-an", "-c", "copy", muted.getPath()); // no sound: the filter step fails
        VideoComponent edit = new VideoComponent();
        edit.setVideoUrl(muted.getPath());
        edit.setVideoFilter(filters().getPath());
        edit.setVideoTxt("Hello");
        upload(edit);
        assertTrue(await(() -> "Error editing the video ,Try Again".equals(alert())));
        // The failed edit leaves both the source video and its queued entry for another try.
        assertTrue(muted.exists());
        assertEquals(1, queue().size());
    }

    @Test
    public void noVideoAlertsAndLeavingDuringTheUploadDoesNotCrash() throws Exception {
        // With nothing queued and no video in the folder, sending alerts and posts nothing.
        upload();
        assertEquals("No video to upload", alert());
        take("20240101_100000000.mp4");
        String setting = Constants.BASE_URL;
        // The socket stays open inside this block, so the post connects but gets no answer until
        // the socket closes.
        try (ServerSocket socket = new ServerSocket(0)) { // takes the post, never answers
            Constants.BASE_URL = setting.replaceFirst(":\\d+$", ":" + socket.getLocalPort());
            click(main, R.id.UV_upload_bt);
            send("Sara", "0501234567", "sara@example.com");
            // The user leaves the upload screen for the video tab while the post waits.
            click(main, R.id.video_tab);
            assertTrue(Host.waitFor(() -> fragment() instanceof VideoCamFragment));
        } finally {
            Constants.BASE_URL = setting;
        }
        Host.run(1000); // the post fails now, after the screen has gone
    }

    @Test
    public void leavingWhileTheEditsRunDoesNotCrash() throws Exception {
        VideoComponent edit = new VideoComponent();
        edit.setVideoUrl(take("20240101_100000000.mp4").getPath());
        edit.setVideoTxt("Hello");
        edit.setTextPositionY(2);
        // The text step runs on a video with text placed at position 2.
        upload(edit);
        click(main, R.id.video_tab);
        Host.run(5000); // the text step ends after the screen has gone
        // The entry stays queued, since the screen left before the upload could finish.
        assertEquals(1, queue().size());
    }

    private void openVideoTab() {
        // A fresh main screen is built for each test that opens the video tab.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home screen has loaded (its banner shows) before the user turns to the video tab
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.videoCam_tr) != null
                && main.findViewById(R.id.videoCam_tr).getVisibility() == View.VISIBLE));
        click(main, R.id.video_tab);
        assertTrue(Host.waitFor(() -> fragment() instanceof VideoCamFragment));
        // Intents the home screen started are drained, so that started() and assertNothingOpened
        // see only what the test's clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen started before
        }
    }

    /** Start, then stop: the camera's take, and the preview it opens. */
    private Intent record(RecordVideoActivity record) throws Exception {
        // The first click starts recording and turns the button into Stop; the second stops it and
        // opens the preview.
        click(record, R.id.record_button);
        assertEquals("Stop", ((TextView) record.findViewById(R.id.record_button)).getText().toString());
        click(record, R.id.record_button);
        Intent previewing = started(record, PreviewActivity.class);
        // Under Robolectric no camera writes the file, so the sample is copied to the path the
        // preview was given.
        Files.copy(sample.toPath(), new File(previewing.getStringExtra("bundle_path")).toPath()); // what the camera wrote
        return previewing;
    }

    /** The upload options as a finished capture leaves them. */
    private void options() {
        shadowOf(app).grantPermissions(RECORD_AUDIO, CAMERA);
        openVideoTab();
        click(main, R.id.frag_video_rec_bt);
        // The recording is answered with 5 without making a take, which is enough to bring up the
        // upload options.
        shadowOf(main).receiveResult(started(main, RecordVideoActivity.class), 5, null);
        assertTrue(Host.waitFor(() -> fragment() instanceof VideoUploadingOptions));
    }

    /** The upload options with these edits queued, sent; the count of uploads before. */
    private int upload(VideoComponent... edits) {
        options();
        // Replaces the queue in the preference with these entries as JSON; with no entries it
        // becomes an empty list.
        Utils.setPref(Constants.VideoInProcess, new Gson().toJson(Arrays.asList(edits)), app);
        click(main, R.id.UV_upload_bt);
        // Counted after the form opens but before sending, so the caller can compare against it
        // once the post is done.
        int before = uploads().size();
        send("Sara", "0501234567", "sara@example.com");
        return before;
    }

    private void send(String name, String phone, String email) {
        ((EditText) main.findViewById(R.id.UP_request_name)).setText(name);
        ((EditText) main.findViewById(R.id.UP_request_phone)).setText(phone);
        ((EditText) main.findViewById(R.id.UP_request_email)).setText(email);
        click(main, R.id.UP_start_uploading);
    }

    /** The preview of that take, or without one (the review) of the newest video. */
    private PreviewActivity preview(File take) {
        Intent intent = new Intent(app, PreviewActivity.class);
        // Without a path the preview is the review, which opens the newest video itself.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                take == null ? intent : intent.putExtra("bundle_path", take.getPath())).setup().get();
        assertTrue(Host.waitFor(() -> preview.findViewById(R.id.video_view) != null));
        // Every video in the folder gets a 2-second duration and no preparation delay, since the
        // review may open any of them.
        for (File file : dir("SmartMedia").listFiles()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        // the display gives the texture view its surface
        TextureView video = preview.findViewById(R.id.video_view);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // The preview is given time to start the player before the test goes on.
        Host.run(100);
        return preview;
    }

    /** The take with the first filter, an emoji and text, saved from its preview. */
    private File edited(File take) {
        filters();
        PreviewActivity preview = preview(take);
        // One swipe selects the first filter.
        swipe(preview);
        emoji(preview, R.id.emojis_3);
        text(preview, "Hello");
        click(preview, R.id.icon_check);
        return take;
    }

    private static ImageView emoji(Activity preview, int button) {
        click(preview, R.id.icon_imoj_img);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.imoj_background).getVisibility());
        click(preview, button);
        ViewGroup layout = preview.findViewById(R.id.mainRelativeLayout);
        // The emoji just added is the last child of the layout.
        return (ImageView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private static EditText text(Activity preview, String text) {
        click(preview, R.id.icon_text_img);
        EditText message = preview.findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        message.setText(text);
        return message;
    }

    /** A swipe to the left: the next filter page, if there is one. */
    private static void swipe(Activity preview) {
        // The finger goes down at x 250 and comes up at x 50, 200 px to the left at the same
        // height.
        touch(preview.findViewById(R.id.pager), ACTION_DOWN, 250, 200);
        touch(preview.findViewById(R.id.pager), ACTION_UP, 50, 200);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 and there is no meta state; the pointer's x and y are in the
        // view's coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void click(Activity activity, int id) {
        // After each click, Host.run(60) runs before the next step.
        activity.findViewById(id).performClick();
        Host.run(60);
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Takes the next started intent and checks which screen it opens; if nothing was started,
        // the call on the null intent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Only the system's permission dialog was started, no screen of the app. */
    private void assertNothingOpened() {
        // Each remaining intent must have no component; the loop ends once none are left.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(intent.getComponent());
        }
    }

    private Object fragment() {
        // The fragment now shown in the main screen's principale_layout container.
        return main.getSupportFragmentManager().findFragmentById(R.id.principale_layout);
    }

    private boolean visible(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String alert() {
        // Only the latest dialog is read, so an alert from an earlier step still counts until a
        // newer one shows.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Host.waitFor for up to a minute, while ffmpeg runs the edits. */
    private static boolean await(BooleanSupplier condition) {
        // Six waits in a row; the first that succeeds ends the loop, and false means none did.
        for (int i = 0; i < 6; i++) {
            if (Host.waitFor(condition)) {
                return true;
            }
        }
        return false;
    }

    private File dir(String name) {
        File dir = new File(app.getFilesDir(), name);
        // Creates the folder on first use, so callers can write into it right away.
        dir.mkdirs();
        return dir;
    }

    private File take(String name) throws Exception {
        File take = new File(dir("SmartMedia"), name);
        // Files.copy without a replace option throws if the file exists, so each take in a test
        // needs its own name.
        Files.copy(sample.toPath(), take.toPath());
        return take;
    }

    /** A video that the device's media store lists, in that folder of the shared storage. */
    private File deviceVideo(String folder, String name) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.RELATIVE_PATH, folder);
        // The inserted row's uri is queried for its DATA column to learn the file path the media
        // store gave the video.
        try (Cursor cursor = app.getContentResolver().query(app.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row), new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File video = new File(cursor.getString(0));
            video.getParentFile().mkdirs();
            // The store only lists the row, so the sample is written at that path, making the
            // entry a real file.
            Files.copy(sample.toPath(), video.toPath());
            return video;
        }
    }

    /** A portrait and a landscape filter image in the FILTER folder; returns the portrait one. */
    private File filters() {
        File portrait = new File(dir("FILTER"), "PORT_frame.png");
        // A 240x320 red frame at 40 percent opacity, with an alpha channel.
        ffmpeg("-f", "lavfi", "-i", "color=c=red@0.4:s=240x320,format=rgba", "-frames:v", "1", portrait.getPath());
        // The same in blue at 320x240, for the landscape case.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue@0.4:s=320x240,format=rgba", "-frames:v", "1",
                new File(dir("FILTER"), "LAND_frame.png").getPath());
        return portrait;
    }

    private List<VideoComponent> queue() {
        // Reads the queued edits as the app stored them; with no entry, the null JSON makes Gson
        // return null.
        String json = android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString(Constants.VideoInProcess, null);
        return new Gson().fromJson(json, new TypeToken<List<VideoComponent>>() { }.getType());
    }

    /** The uploads that the stand-in server kept. */
    private List<JsonObject> uploads() {
        // The posts the server kept for the upload path, read again on each call.
        return Host.posted("/apps/upload_video");
    }

    private static void ffmpeg(String... args) {
        // -y lets ffmpeg overwrite an existing output, and -v error keeps its log to errors only.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        command.addAll(Arrays.asList(args));
        FfmpegRetriever.run(command.toArray(new String[0]));
    }
}
