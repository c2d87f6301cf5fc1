package com.lantarel.global;

import android.app.ProgressDialog;

import com.lantarel.objects.Event;
import com.lantarel.view.GEDinarOneRegularTextView;

/**
 * App-wide settings and the state shared between screens.
 */
public class Constants {

    /**
     * The server: the broadcaster's address, over https as the uploads name it, unless the system
     * property "bellalin.base_url" names another (the stand-in server on loopback). Read once, when
     * this class is loaded.
     */
    public static String BASE_URL = System.getProperty("bellalin.base_url", "https://admin.mangomolo.com");

    // Images of the video part and of the QR result page, on the server
    public static String VIDEO_BACKGROUND_IMG = BASE_URL + "/analytics/images/app/video_background.jpg";
    /**
     * These three are built from BASE_URL when the class loads, so they must stay after it;
     * changing BASE_URL later does not change them.
     */
    public static String VIDEO_BANNER_IMG = BASE_URL + "/analytics/images/app/video_banner.jpg";
    public static String QR_BG_URL = BASE_URL + "/analytics/images/app/qr_background.jpg";

    // Account of the app on the server
    public static String key = "YOUR_API_KEY";
    public static String user_id = "71";
    // Channel and category of an upload when the saved user has no event
    public static String channel_id = "12";
    public static String category_id = "1";

    public static final int DIALOG_TYPE = ProgressDialog.THEME_HOLO_LIGHT;

    // Screen size and grid cell height, set by MainActivity
    public static int ScreenWidth;
    /**
     * 0 until MainActivity sets them.
     */
    public static int ScreenHeight;
    public static int CellHieght;

    // Internal directories of the video part
    public static final String DIR_SmartMedia = "SmartMedia";
    public static final String DIR_TMP = "TMP";
    public static final String DIR_FONTS = "FONTS";

    // Preference keys: the queued edits (JSON list of VideoComponent), the videos being uploaded
    // and the uploaded ones
    public static final String VideoInProcess = "VideoInProcess";
    /**
     * Renaming a key loses the values saved under the old one.
     */
    public static final String VIDEOUPLOAD = "VIDEOUPLOAD";
    public static final String PREF_VIDEOS = "PREF_VIDEOS";

    // Filter images already downloaded (their server names, appended), and whether to look for new ones
    public static String Filters = "";
    /**
     * Like all state here, these last only as long as the process; after a restart Filters is
     * empty and getFilter true again.
     */
    public static boolean getFilter = true;

    // The upload options go back to the gallery rather than to the preview
    public static boolean galleryback = false;
    /**
     * True while PreviewActivity shows the newest SmartMedia video rather than a given recording;
     * set in its onCreate.
     */
    public static boolean myfile_preview = false;

    // Background images (paths under /analytics/) of the selected category
    public static String background_portrait;
    public static String background_landscape;
    /**
     * null until a category is chosen.
     */
    public static Event SelectedCategorie;

    // Bottom tabs of MainFragment
    public static GEDinarOneRegularTextView Service;
    public static GEDinarOneRegularTextView Programs;
    public static GEDinarOneRegularTextView Principal;
    public static GEDinarOneRegularTextView video_tab;
}
