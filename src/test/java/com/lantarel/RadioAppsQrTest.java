/*
 * Drives the home screen's radio grid, partner-app grid and QR tile through Robolectric against
 * the loopback server that Host.server() starts, and checks which activity or fragment each tap
 * opens and what the opened screen then does. home() builds MainActivity and waits until the
 * chosen grid holds the expected number of tiles and the video banner row shows. tap() clicks a
 * tile by position, and started() polls the activity's shadow for the intent the app launched once
 * its request has answered. radio() registers the stream URL with ShadowMediaPlayer before
 * building RadioActivity, and field() reads the screens' private player, camera and dialog by
 * reflection.
 */
package com.lantarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellalin.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lantarel.activity.MainActivity;
import com.lantarel.activity.RadioActivity;
import com.lantarel.activity.WebViewActivity;
import com.lantarel.fragment.ScanFragment;
import com.lantarel.fragment.ScanResultFragment;
import com.lantarel.objects.RadioOrApp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** Radio, partner apps, the QR scanner and the web page, from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class RadioAppsQrTest {
    /**
     * Base URL returned by Host.server(); the expected stream and page URLs are built from it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Host.server() starts the server only once per JVM, so calling it before every test costs
        // nothing after the first and still yields the base URL.
        base = Host.server();
    }

    /** MainActivity once its home page has loaded: that grid with that many tiles, and the video banner. */
    private MainActivity home(int gridId, int tiles) {
        // setup() runs the activity through create, start and resume, but the grids fill only
        // after the background requests answer, hence the wait that follows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor gives up after ten seconds and returns false, which assertTrue turns into a
        // failure rather than letting the test go on with an empty grid.
        assertTrue(Host.waitFor(() -> {
            AdapterView<?> grid = main.findViewById(gridId);
            // Requiring the exact tile count, not just an adapter, keeps later taps by position
            // (such as position 6 of 7) from landing on a grid that is still filling.
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == tiles
                    && visible(main, R.id.videoCam_tr);
        }));
        return main;
    }

    private static void tap(Activity activity, int gridId, int position) {
        AdapterView<?> grid = activity.findViewById(gridId);
        // performItemClick needs the child view, and getChildAt counts from the first visible
        // tile, so the child index is the position minus getFirstVisiblePosition; with tile 0
        // visible first, position 2 is child 2.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position,
                grid.getItemIdAtPosition(position));
    }

    /** Waits for the next activity the app starts. */
    private static Intent started(Activity activity) {
        // One-slot array so the lambda can hand out the intent it found, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to
        // started() consumes exactly one launched activity.
        assertTrue(Host.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    private static void assertWebPage(Intent intent, String url) {
        // Both the web page and the radio screen take their address from the same "URL" extra.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("URL"));
    }

    /** A device the screen holds privately (its player, its camera). */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so a field declared in a
            // superclass is not found and ends in an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int iconOf(Activity activity) {
        // getCreatedFromResId gives the resource the background was loaded from, which lets the
        // play/pause icon be compared with R.mipmap ids.
        return shadowOf(activity.findViewById(R.id.ic_play).getBackground()).getCreatedFromResId();
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the radio tile: the intent it starts, once the stream URL came from nand. */
    private static Intent radioTile(MainActivity main, int position) {
        // The tile's intent appears only after the app's request for the stream URL answers, which
        // started() waits for.
        tap(main, R.id.radiochannels_gv, position);
        return started(main);
    }

    /** The RadioActivity that intent opens, its stream known to the media player. */
    private RadioActivity radio(Intent intent) {
        // MediaInfo takes a duration and a preparation delay in milliseconds (4000 and 100 here);
        // it is registered before the activity is built because setup already hands this URL to
        // the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("URL")), new MediaInfo(4000, 100));
        return Robolectric.buildActivity(RadioActivity.class, intent).setup().get();
    }

    private static MediaPlayer player(RadioActivity radio) {
        // Null until the screen has created a player; the tests also expect it to be null once a
        // finished screen has released it.
        return (MediaPlayer) field(radio, "mediaPlayer");
    }

    @Test
    public void radioTileOpensRadioThatPlaysPausesSetsVolumeAndShowsNowAndNext() throws Exception {
        // Position 0 of the three radio tiles, which the server maps to stream 1.
        Intent intent = radioTile(home(R.id.radiochannels_gv, 3), 0);
        assertEquals(RadioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "/analytics/radio/1.m3u8", intent.getStringExtra("URL"));

        RadioActivity radio = radio(intent);
        // now and next of radio 1 from nand (action live)
        assertTrue(Host.waitFor(() -> visible(radio, R.id.livenow_tr) && visible(radio, R.id.livenext_tr)));
        assertEquals("Morning Drive", text(radio, R.id.show_name));
        assertEquals("Music Hour", text(radio, R.id.show_name_next));
        // The message argument prints the actual text on failure; the pattern requires two spaces
        // after the prefix and start and end times on whole minutes.
        assertTrue(text(radio, R.id.time), text(radio, R.id.time).matches("UAE  \\d\\d:\\d\\d:00 - \\d\\d:\\d\\d:00"));
        assertTrue(text(radio, R.id.time_next).matches("UAE  \\d\\d:\\d\\d:00 - \\d\\d:\\d\\d:00"));

        // the stream plays once prepared, with the pause icon
        assertTrue(Host.waitFor(() -> player(radio) != null && player(radio).isPlaying()));
        assertEquals(R.mipmap.radio_pause, iconOf(radio));
        MediaPlayer first = player(radio);
        radio.findViewById(R.id.ic_play).performClick();
        assertEquals(R.mipmap.radio_play, iconOf(radio));
        // Pausing ends the player (State.END) instead of pausing it, so the next play must build a
        // new one.
        assertEquals(State.END, shadowOf(first).getState());
        radio.findViewById(R.id.ic_play).performClick();
        assertEquals(R.mipmap.radio_pause, iconOf(radio));
        // The identity check against first proves that play created a new player rather than
        // reusing the ended one.
        assertTrue(Host.waitFor(() -> player(radio) != first && player(radio).isPlaying()));

        // the seek bar is the music volume
        AudioManager audio = (AudioManager) radio.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = radio.findViewById(R.id.radioSeekBar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        // Picks a level different from the current progress so the change is observable: progress
        // 3 gives 4, any other value gives 3.
        int level = volume.getProgress() == 3 ? 4 : 3;
        volume.setProgress(level);
        // Setting the bar's progress must write the same level to STREAM_MUSIC.
        assertEquals(level, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        radio.findViewById(R.id.radio_fb).performClick();
        assertWebPage(started(radio), "http://www.facebook.com/examplemedia/");
        radio.findViewById(R.id.radio_twitter).performClick();
        assertWebPage(started(radio), "http://www.twitter.com/examplemedia/");
        // The previous arrow only finishes the screen; no new activity is expected.
        radio.findViewById(R.id.prev_radio).performClick();
        assertTrue(radio.isFinishing());
    }

    @Test
    public void radioPlayerIsReleasedWhenLeftPausedOrReplacedAndPlaysAgainAfterTheScreenResumes() throws Exception {
        // A first screen is built and finished so that, later, its player can be shown to have
        // been released (assertNull(player(left))).
        Intent intent = radioTile(home(R.id.radiochannels_gv, 3), 0);
        RadioActivity left = radio(intent);
        left.finish();
        ActivityController<RadioActivity> screen = Robolectric.buildActivity(RadioActivity.class, intent).setup();
        RadioActivity radio = screen.get();
        View play = radio.findViewById(R.id.ic_play);
        // the volume bar touched before there is a player; play pressed before the player of the start
        radio.findViewById(R.id.radioSeekBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Play pressed right after setup; early is whatever player exists after this tap.
        play.performClick();
        MediaPlayer early = player(radio);
        // idleFor advances the fake clock by 500 ms without real sleeping, well past the 100 ms
        // preparation delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(player(left));
        // The player the screen started on its own must not have replaced the one from the early
        // tap.
        assertSame(early, player(radio));
        // paused while playing, then while the stream still prepares
        play.performClick();
        assertEquals(State.END, shadowOf(early).getState());
        play.performClick();
        MediaPlayer preparing = player(radio);
        // Pausing while the new player is still preparing must end it as well.
        play.performClick();
        assertEquals(State.END, shadowOf(preparing).getState());
        // playing, the screen paused and resumed: one tap plays again
        play.performClick();
        assertTrue(Host.waitFor(() -> player(radio).isPlaying()));
        // After the screen pauses and resumes the icon shows play, so one tap is enough to start
        // again.
        screen.pause().resume();
        assertEquals(R.mipmap.radio_play, iconOf(radio));
        play.performClick();
        assertTrue(Host.waitFor(() -> player(radio) != null && player(radio).isPlaying()));
        // the screen paused while the stream prepares
        play.performClick();
        play.performClick();
        preparing = player(radio);
        screen.pause();
        assertEquals(State.END, shadowOf(preparing).getState());
    }

    @Test
    public void radioStreamThatIsNoPlaylistOpensAWebPageAndRadioWithoutProgrammesShowsNoRows() throws Exception {
        // radio 2 streams from a web page: no player, the page
        MainActivity main = home(R.id.radiochannels_gv, 3);
        // Radio 2's stream is an HTML page, so the tile opens WebViewActivity instead of the radio
        // screen.
        assertWebPage(radioTile(main, 1), base + "/analytics/radio/2.html");

        // radio 3 is an m3u8 stream with nothing on now or next
        Intent intent = radioTile(main, 2);
        assertEquals(RadioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "/analytics/radio/3.m3u8", intent.getStringExtra("URL"));
        RadioActivity radio = radio(intent);
        // the answer of nand (action live) has come once its loading dialog is gone
        assertTrue(Host.waitFor(() -> field(radio, "pd") != null && !((Dialog) field(radio, "pd")).isShowing()));
        assertTrue(Host.waitFor(() -> player(radio) != null && player(radio).isPlaying()));
        assertFalse(visible(radio, R.id.livenow_tr));
        assertFalse(visible(radio, R.id.livenext_tr));
        assertEquals("", text(radio, R.id.show_name));
    }

    @Test
    public void partnerAppTilesOpenStorePagesInTheCodesNameOrderAndOthersTheirUrl() {
        // Seven tiles: positions 0 to 5 are partner apps and position 6 is the QR scanner used in
        // the next test.
        MainActivity main = home(R.id.appnetwork_gv, 7);
        AdapterView<?> grid = main.findViewById(R.id.appnetwork_gv);
        String[] names = new String[6];
        for (int i = 0; i < 6; i++) {
            names[i] = ((RadioOrApp) grid.getItemAtPosition(i)).getName();
        }
        // The order of the first six tiles as the grid lists them.
        assertEquals(Arrays.asList("Al Bayan", "Al Emarat Al Yawm", "Dcn Digital", "Emirates 24|7", "Tawseel", "City Events"),
                Arrays.asList(names));
        // The first five tiles lead to store pages built from package ids; the sixth leads to a
        // page on the test server.
        String store = "https://play.google.com/store/apps/details?id=";
        String[] pages = {store + "ae.albayan", store + "com.emaratalyoum.emaratalyoum", store + "com.dotcomlb.dcn",
                store + "com.emirates247", store + "com.trib.devicebee.tawseel", base + "/analytics/apps/8.html"};
        // Each pass taps one tile and consumes exactly the one intent it started.
        for (int i = 0; i < pages.length; i++) {
            tap(main, R.id.appnetwork_gv, i);
            assertWebPage(started(main), pages[i]);
        }
    }

    /** An NV21 frame of that size whose luminance plane shows the QR code of the text, centred on white. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is square, sized to the shorter side of the frame.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full luminance plane followed by interleaved chroma at a quarter resolution
        // per channel, so 640x480 needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // The chroma half is set to the mid value 128 so that the frame carries no colour.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Centres the code: for 640x480 the side is 480, giving left = (640 - 480) / 2 = 80 and
        // top = 0.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules get luminance 16; only the luminance plane is written, which is
                    // what a luminance-based decoder reads.
                    frame[(top + y) * width + left + x] = 16;
                }
            }
        }
        return frame;
    }

    private static Fragment page(FragmentActivity activity) {
        // The fragment currently shown in the main container, or null if none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.principale_layout);
    }

    @Test
    public void qrTileAsksForTheCameraThenScansAFrameAndOpensCopiesSharesTheText() throws Exception {
        MainActivity main = home(R.id.appnetwork_gv, 7);
        // without the camera permission the tile asks for it and opens nothing
        tap(main, R.id.appnetwork_gv, 6);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // Drops any queued started intents so a later started() cannot pick up one left from the
        // refused tap.
        shadowOf(main).clearNextStartedActivities();
        Host.run(200);
        assertFalse(page(main) instanceof ScanFragment);

        // Granting on the application shadow makes the app's permission check pass on the second
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(main, R.id.appnetwork_gv, 6);
        assertTrue(Host.waitFor(() -> page(main) instanceof ScanFragment));
        ScanFragment scan = (ScanFragment) page(main);

        // the preview surface comes up, the camera previews into it
        SurfaceView surface = scan.getView().findViewById(R.id.scan_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder does not call its callbacks by itself, so surfaceCreated is sent to each
        // registered one, which is where the scanner starts the camera preview checked next.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = (Camera) field(scan, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // Frames fed to the scanner must match the preview size, so both test frames are built
        // from it.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame without a code leaves the scanner; a frame with one hands its text on
        String text = base + "/analytics/apps/1.html";
        // A frame of uniform 0x80 bytes contains no code at all.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(blank, (byte) 0x80);
        shadowOf(camera).invokePreviewCallback(blank);
        Host.run(100);
        assertTrue(page(main) == scan);
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
        // The camera is released as soon as a code is decoded, before the result screen replaces
        // the scanner.
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(Host.waitFor(() -> page(main) instanceof ScanResultFragment));
        Fragment result = page(main);
        // The result fragment receives the decoded text as its "result" argument.
        assertEquals(text, result.getArguments().getCharSequence("result").toString());
        assertEquals(text, text(main, R.id.scan_tv_result));

        main.findViewById(R.id.result_open_url).performClick();
        assertWebPage(started(main), text);
        // Copy puts the text into the first item of the primary clip.
        main.findViewById(R.id.result_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.result_share_url).performClick();
        Intent share = started(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

        // back: the host's menu comes back and the scanner opens again
        assertTrue(visible(main, R.id.icon_back));
        assertFalse(visible(main, R.id.menu));
        main.findViewById(R.id.icon_back).performClick();
        assertFalse(visible(main, R.id.icon_back));
        assertTrue(visible(main, R.id.menu));
        // Back shows a new ScanFragment instance rather than the old one, and starts no activity.
        assertTrue(Host.waitFor(() -> page(main) instanceof ScanFragment && page(main) != scan));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void webViewActivityShowsTheGivenPage() {
        String url = base + "/analytics/apps/8.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", url)).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page needs JavaScript and a WebViewClient, so both are checked alongside the loaded
        // URL.
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(view).getWebViewClient());
    }
}
