/*
 * Robolectric tests that start MainActivity, wait for its home grids, open channel pages by
 * tapping grid cells and check the live players that those pages start. Each test waits on
 * asynchronous answers through Host.waitFor, then reads views, shadow state, started intents and
 * the requests that Host.posted reports. setUp refreshes the server base and resets static
 * SharedObject flags, because those statics outlive each activity. Tests that point
 * Constants.BASE_URL at a failing path restore it in finally, since the static field is shared by
 * every later test. The private helpers wrap the waiting, the view lookups and the picture checks
 * the tests share.
 */
package com.lantarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellalin.R;
import com.google.gson.JsonObject;
import com.lantarel.activity.LivePlaybackActivity;
import com.lantarel.activity.MainActivity;
import com.lantarel.activity.PlayLiveActivity;
import com.lantarel.fragment.ChannelsProgramFragment;
import com.lantarel.fragment.MainFragment;
import com.lantarel.fragment.PrincipaleFragment;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.objects.Live;
import com.lantarel.objects.RadioOrApp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The start, the home grids, the channel page and its two live players. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeChannelTest {
    /**
     * Base URL of the server under test; the expected stream and embed URLs are built from it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = Host.server();
        // as in a fresh process: the home tab first
        SharedObject.flags = 0;
        SharedObject.Serviceflag = false;
    }

    @Test
    public void startShowsHeaderAndHomeTab() {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.principale_layout) instanceof PrincipaleFragment));
        assertTrue(current(main) instanceof MainFragment);
        // On the home tab, the back icon is the only header item expected to be hidden.
        for (int id : new int[] {R.id.home, R.id.twitter, R.id.location, R.id.menu, R.id.icon_back}) {
            assertEquals(id == R.id.icon_back ? View.GONE : View.VISIBLE, vis(main, id));
        }
        assertTrue(SharedObject.Mainflag);
        TextView homeTab = (TextView) main.findViewById(R.id.principal);
        assertEquals("Home", homeTab.getText().toString());
        // The selected tab is expected in white.
        assertEquals(main.getResources().getColor(R.color.color_white), homeTab.getCurrentTextColor());
    }

    @Test
    public void homeShowsChannelRadioAndAppGridsAndBanner() {
        MainActivity main = home();
        // the channel filter: free, non-drama, of user 71 (drama 21, premium 24 and user 55's 30 left out)
        AdapterView<?> channels = (AdapterView<?>) main.findViewById(R.id.tvchannels_gv);
        List<String> ids = new ArrayList<>();
        // Each cell's picture is checked against the tile path built from that cell's channel id.
        for (int i = 0; i < channels.getCount(); i++) {
            ids.add(((Live) channels.getItemAtPosition(i)).getId());
            assertPicture(image(channels, i), "/analytics/channels/" + ids.get(i) + "_tile.png");
        }
        // Checks the ids and also their order.
        assertEquals(List.of("12", "15", "18"), ids);
        AdapterView<?> radios = (AdapterView<?>) main.findViewById(R.id.radiochannels_gv);
        for (int i = 0; i < 3; i++) {
            assertPicture(image(radios, i), "/analytics/radio/" + (i + 1) + "_tile.png");
        }
        AdapterView<?> apps = (AdapterView<?>) main.findViewById(R.id.appnetwork_gv);
        // Seven app cells: six with fetched pictures, then the QR tile.
        String[] names = {"Al Bayan", "Al Emarat Al Yawm", "Dcn Digital", "Emirates 24|7", "Tawseel", "City Events", "App"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((RadioOrApp) apps.getItemAtPosition(i)).getName());
            if (i < 6) {
                // The digit string maps cell index to file name: i = 4 (Tawseel) is checked
                // against /analytics/apps/7.png.
                assertPicture(image(apps, i), "/analytics/apps/" + "123578".charAt(i) + ".png");
            }
        }
        // the QR tile last: the bundled picture, nothing fetched
        assertNull(image(apps, 6).getDrawable());
        // getCreatedFromResId tells which resource the background drawable was made from.
        assertEquals(R.mipmap.qr_code_reader, shadowOf(image(apps, 6).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, vis(main, R.id.videoCam_tr));
        assertPicture((ImageView) main.findViewById(R.id.video_banner_img), "/analytics/images/app/video_banner.jpg");
    }

    @Test
    public void channelPagePlaysStreamShowsNowNextAndTweets() {
        MainActivity main = home();
        View page = openChannel(main, 0);
        assertEquals("القناة الأولى", text(page, R.id.channel_name));
        // Both pictures arrive asynchronously, so they are waited for before they are checked.
        assertTrue(Host.waitFor(() -> drawn(page, R.id.program_image) && drawn(page, R.id.livenext)));
        assertPicture((ImageView) page.findViewById(R.id.program_image), "/analytics/channels/12_thumb.jpg");
        // the stream URL from getStreamURL; playing, with the controls, once the player is prepared
        VideoView video = (VideoView) page.findViewById(R.id.paf_video);
        String stream = base + "/analytics/live/12.mp4";
        assertEquals(stream, shadowOf(video).getVideoURIString());
        // Until onPrepared fires, the controls stay hidden and the spinner stays up.
        prepare(video);
        assertEquals(View.VISIBLE, vis(page, R.id.rl_media));
        assertEquals(View.GONE, vis(page, R.id.progressbar));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        page.findViewById(R.id.pc_play_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        page.findViewById(R.id.pc_play_pause).performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // now and next: channel 12 has two programmes
        assertEquals("City Today", text(page, R.id.show_name));
        // Two clock times separated by " - ", after the fixed prefix.
        assertTrue(text(page, R.id.time).matches("UAE  \\d\\d:\\d\\d:\\d\\d - \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Cooking Hour", text(page, R.id.show_name_next));
        assertPicture((ImageView) page.findViewById(R.id.livenext), "/analytics/programmes/503.jpg");
        assertEquals(List.of("Tonight on Channel One: Evening Talk with our guests.", "Cooking Hour starts soon, stay tuned."),
                tweets(page));
        page.findViewById(R.id.pc_zoom).performClick();
        // getNextStartedActivity takes started intents in order, so this one is the zoom's and the
        // next is the live button's.
        Intent zoom = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayLiveActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(stream, zoom.getStringExtra("URL"));
        page.findViewById(R.id.live).performClick();
        assertEquals(LivePlaybackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.prev).performClick();
        assertTrue(Host.waitFor(() -> current(main) instanceof MainFragment));
        // After going back, the home grids are expected to be fully filled again.
        home(main);
    }

    @Test
    public void nowAndNextWithOneNoneOrFailure() {
        MainActivity main = home();
        // channel 15: one programme, "now" only
        View one = openChannel(main, 1);
        assertEquals("القناة الثانية", text(one, R.id.channel_name));
        assertEquals("Heritage Hour", text(one, R.id.show_name));
        assertEquals(View.VISIBLE, vis(one, R.id.livenow_layout));
        // The next row hides only after the answer arrives, so it is waited for and not read at
        // once.
        assertTrue(Host.waitFor(() -> vis(one, R.id.livenext_layout) == View.GONE));
        assertEquals(View.GONE, vis(one, R.id.livenext));
        assertEquals(List.of("Heritage Hour is live now."), tweets(one));
        // channel 18, the third cell of the filtered grid: no programme, no twitter account
        one.findViewById(R.id.prev).performClick();
        assertTrue(Host.waitFor(() -> current(main) instanceof MainFragment));
        // home(main) waits for the grid to be refilled first, so the click at position 2 lands on
        // a laid-out cell.
        View none = openChannel(home(main), 2);
        assertEquals("القناة الرياضية", text(none, R.id.channel_name));
        assertTrue(Host.waitFor(() -> vis(none, R.id.livenow_layout) == View.GONE
                && vis(none, R.id.livenext_layout) == View.GONE));
        // With nothing to show, the now and next views and both tweet views are all hidden.
        for (int id : new int[] {R.id.livenow, R.id.livenext, R.id.twitts_listview, R.id.twitts}) {
            assertEquals(View.GONE, none.findViewById(id).getVisibility());
        }
        // and no "Loading…" dialog left up
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // the server failing: both rows and spinners hidden; the stream's error dialog closes the screen
        MainActivity other = home();
        // Saved so the finally block can restore the shared static field whatever fails.
        String setting = Constants.BASE_URL;
        try {
            // Switched only after the click, so the home grid has already loaded normally and the
            // page the click opens is the one that meets the failing address.
            click(other, 0);
            Constants.BASE_URL = base + "/unavailable";
            assertTrue(Host.waitFor(() -> current(other) instanceof ChannelsProgramFragment));
            View failed = current(other).getView();
            assertTrue(Host.waitFor(() -> vis(failed, R.id.livenow_tr) == View.GONE
                    && vis(failed, R.id.livenext_tr) == View.GONE
                    && dialog(other.getString(R.string.error_msg)) != null));
            // Both spinners must be hidden too, not only the rows.
            assertEquals(View.GONE, vis(failed, R.id.progressBar_livenow));
            assertEquals(View.GONE, vis(failed, R.id.progressBar_livenext));
        } finally {
            Constants.BASE_URL = setting;
        }
        // Pressing OK on the error dialog is what finishes the activity.
        dialog(other.getString(R.string.error_msg)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(other::isFinishing));
    }

    @Test
    public void homeTabAndChannelPageLeftBeforeTheirAnswersCome() {
        // the services tab opened before the home tab's banner has loaded
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A width above zero means the home tab has been laid out before it is left.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.video_banner_img).getWidth() > 0));
        main.findViewById(R.id.service).performClick();
        // Runs the tab switch now, so the home tab is gone while its requests are still pending.
        main.getSupportFragmentManager().executePendingTransactions();
        // Gives the late answers time to arrive after the tab has gone; the test passes if nothing
        // throws.
        Host.run(1500);
        // back from the channel page before its stream address comes, from the server and from a failing one
        MainActivity other = home();
        String setting = Constants.BASE_URL;
        // Run once against the normal server and once against a failing path.
        for (String server : new String[] {setting, base + "/unavailable"}) {
            click(other, 0);
            // The URL is switched only while the page's transaction executes, then restored before
            // going back.
            Constants.BASE_URL = server;
            other.getSupportFragmentManager().executePendingTransactions();
            Constants.BASE_URL = setting;
            // Back is pressed at once, before the stream address can arrive.
            current(other).getView().findViewById(R.id.prev).performClick();
            other.getSupportFragmentManager().executePendingTransactions();
            home(other);
        }
    }

    @Test
    public void playLivePlaysPausesAndShrinks() {
        MainActivity main = home();
        openChannel(main, 0).findViewById(R.id.pc_zoom).performClick();
        // Built from the intent that the channel page's zoom button started.
        PlayLiveActivity player = Robolectric.buildActivity(PlayLiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(base + "/analytics/live/12.mp4", shadowOf(video).getVideoURIString());
        // The controls stay hidden until the player is prepared.
        assertEquals(View.GONE, vis(player, R.id.rl_media));
        prepare(video);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.VISIBLE, vis(player, R.id.rl_media));
        assertEquals(View.GONE, vis(player, R.id.progressbar));
        View playPause = player.findViewById(R.id.pc_play_pause);
        playPause.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        // Paused shows the play icon; playing shows the pause icon.
        assertEquals(R.mipmap.ic_media_play, shadowOf(playPause.getBackground()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(R.mipmap.ic_media_pause, shadowOf(playPause.getBackground()).getCreatedFromResId());
        player.findViewById(R.id.pc_zoom).performClick();
        // In this activity the zoom button shrinks the player back by finishing it.
        assertTrue(player.isFinishing());
    }

    @Test
    public void livePlaybackLoadsEmbedPageAndReportsOnlineUntilClosed() throws Exception {
        MainActivity main = home();
        openChannel(main, 0).findViewById(R.id.live).performClick();
        // Reports already kept before this screen opens, so only the new ones are counted.
        int before = reports().size();
        ActivityController<LivePlaybackActivity> live =
                Robolectric.buildActivity(LivePlaybackActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WebView web = (WebView) live.get().findViewById(R.id.webView);
        assertTrue(Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        // The id and channelid parameters are written as they appear in the URL.
        assertTrue(url, url.startsWith(base + "/analytics/index.php/customers/embed/index?id=NzE=&channelid=MTI="));
        // the page takes the signature. Fetched as a browser does (line breaks dropped), but with the bare '%'
        // of "w=100%" escaped: the JDK server under the stand-in refuses it ("Bad request URI").
        HttpURLConnection page = (HttpURLConnection) new URL(url.replace("\n", "").replace("%&", "%25&")).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Channel One"));
        // once the page has loaded: two reports at once, then one every 10 s
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(Host.waitFor(() -> reports().size() == before + 2));
        // Advances the main looper's clock by 10 s so the repeating report runs once more.
        idle(10);
        assertTrue(Host.waitFor(() -> reports().size() == before + 3));
        JsonObject fields = reports().get(before).getAsJsonObject("fields");
        // Joined with '|' so that a single assertion shows all four fields on failure.
        assertEquals("NzE=|android|120|5", fields.get("userid").getAsString().trim() + "|" + fields.get("browserOS").getAsString()
                + "|" + fields.get("sessionid").getAsString() + "|" + fields.get("device").getAsString());
        // the page is paused with the screen and resumed with it
        live.pause().resume();
        assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled());
        // none once the screen is closed
        live.pause().stop().destroy();
        // Had the timer survived destroy, 30 s would add three more reports.
        idle(30);
        Host.run(300);
        assertEquals(before + 3, reports().size());
    }

    /** MainActivity started, its three grids and the banner filled. */
    private static MainActivity home() {
        // A fresh activity for each call; the overload waits until it is filled.
        return home(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static MainActivity home(MainActivity main) {
        // Counts are 3 channels, 3 radios and 7 apps, plus the banner picture.
        assertTrue(Host.waitFor(() -> filled(main, R.id.tvchannels_gv, 3) && filled(main, R.id.radiochannels_gv, 3)
                && filled(main, R.id.appnetwork_gv, 7) && drawn(main.findViewById(R.id.fragment_layout), R.id.video_banner_img)));
        return main;
    }

    /** The grid shows that many cells, each with its picture (the QR tile's is a background). */
    private static boolean filled(MainActivity main, int id, int count) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(id);
        // Checks the child count as well as the adapter count, so the cells are laid out and not
        // just present in the adapter.
        if (grid == null || grid.getCount() != count || grid.getChildCount() != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            // Either a fetched drawable or, for the QR tile, a background counts as the picture.
            if (image(grid, i).getDrawable() == null && image(grid, i).getBackground() == null) {
                return false;
            }
        }
        return true;
    }

    private static void click(MainActivity main, int position) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.tvchannels_gv);
        // Passes the position as the item id too.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Taps a channel cell; returns its page once the stream, now and next and the tweets have answered. */
    private static View openChannel(MainActivity main, int position) {
        click(main, position);
        assertTrue(Host.waitFor(() -> current(main) instanceof ChannelsProgramFragment));
        View page = current(main).getView();
        // Ready means the stream URI is set, "now" is filled or hidden, and the tweet list has an
        // adapter or is hidden.
        assertTrue(Host.waitFor(() -> shadowOf((VideoView) page.findViewById(R.id.paf_video)).getVideoURIString() != null
                && (text(page, R.id.show_name).length() > 0 || vis(page, R.id.livenow_layout) == View.GONE)
                && (((ListView) page.findViewById(R.id.twitts_listview)).getAdapter() != null
                        || vis(page, R.id.twitts) == View.GONE)));
        return page;
    }

    private static int vis(Object root, int id) {
        // Accepts a View or an Activity; for an Activity it searches the window's decor view.
        return (root instanceof View ? (View) root : ((android.app.Activity) root).getWindow().getDecorView()).findViewById(id).getVisibility();
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    private static ImageView image(AdapterView<?> grid, int position) {
        // Each grid cell holds its picture in an itemImage view.
        return (ImageView) grid.getChildAt(position).findViewById(R.id.itemImage);
    }

    private static boolean drawn(View root, int id) {
        return ((ImageView) root.findViewById(id)).getDrawable() != null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the tweet rows as the list's adapter makes them. */
    private static List<String> tweets(View page) {
        ListView list = (ListView) page.findViewById(R.id.twitts_listview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), R.id.twitts_text));
        }
        return texts;
    }

    /** The picture is the server's file at that path: the stand-in paints each path its own colour. */
    private static void assertPicture(ImageView view, String path) {
        assertTrue(path, view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Hue comes from the low byte of the path's hash, at saturation 0.5 and brightness 0.8,
        // with alpha masked off. A low byte of 0 gives hue 0, which is cc6666. Only the centre
        // pixel is compared.
        int expected = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f) & 0xffffff;
        assertEquals(path, Integer.toHexString(expected),
                Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff));
    }

    /** The device has the stream ready: VideoView's prepared callback. */
    private static void prepare(VideoView video) {
        // A new MediaPlayer is enough, since the page's listener is the code under test.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private static AlertDialog dialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message into "null", so equals never sees null.
            if (d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward, running every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The UpdateOnline reports for channel 12 that the stand-in server kept. */
    private List<JsonObject> reports() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Host.posted("/crosssitestats/UpdateOnline")) {
            // Trimmed before comparing, and matched against the same channelid value the embed URL
            // carries.
            if (p.getAsJsonObject("fields").get("channelid").getAsString().trim().equals("MTI=")) {
                found.add(p);
            }
        }
        return found;
    }
}
