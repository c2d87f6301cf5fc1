/*
 * Plays a live channel inside a WebView and reports the viewer as online while it plays. onCreate
 * base64-encodes the user id and the selected channel id, configures the WebView to run scripts
 * and play media without a gesture, then asks the REST API for a channel signature; on success the
 * embed URL with that signature is loaded. When a page finishes, synthetic taps are sent at a
 * fixed point, and a handler loop posts an online report every ten seconds until onDestroy stops
 * it. SharedObject.selectedLive must be non-null throughout, since onCreate, the signature
 * callback and every report call getId() on it.
 */
package com.lantarel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bellalin.R;
import com.lantarel.Webservice.RestClient;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;
import com.lantarel.objects.Signature;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LivePlaybackActivity extends Activity {


    private WebView webView;
    private FrameLayout framelayout;
    /**
     * Appended to the selected item id to form the session value sent with every online report.
     */
    private int random_number;
    /**
     * Computed once in onCreate and reused by every report; stays null if the UTF-8 encoding
     * throws.
     */
    private String userid_base64;
    private String channelid_base64;

    /**
     * Created while the activity is constructed on the main thread, so the report loop and its
     * network calls are started from that thread.
     */
    Handler mHandler = new Handler();
    /**
     * Delay in milliseconds between online reports: 10000 ms is one report every 10 seconds.
     */
    private static final int INTERVAL = 10000;
    /**
     * Reports, then reposts itself, so the chain runs until removeCallbacks removes the pending
     * post.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            UpdateOnline();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_playback_controls);

        try {
            // Base64.DEFAULT output ends with a newline, and that newline is part of the value
            // sent to the server.
            userid_base64 = Base64.encodeToString(Constants.user_id.getBytes("UTF-8"), Base64.DEFAULT);
            channelid_base64 = Base64.encodeToString(SharedObject.selectedLive.getId().getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setPadding(0, 0, 0, 0);
        // Scale 1 together with overview mode and a wide viewport lets the page size itself to the
        // screen width.
        webView.setInitialScale(1);
        // Lets the embedded player start media from the synthetic taps and page scripts, without a
        // real touch.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //Simulating a tap (down and up) on the webview, then repeating it every second for eight seconds
                simulateTapEvent(webView,MotionEvent.ACTION_DOWN);
                // A tap needs a down followed by an up. Sending only one leaves the touch
                // unfinished.
                simulateTapEvent(webView,MotionEvent.ACTION_UP);
                // onPageFinished can fire more than once. Each call starts the task again, which
                // first removes the repeating callback already posted, so one chain runs.
                startRepeatingTask();

                // A separate handler, so stopRepeatingTask does not cancel these taps; they may
                // still fire after the activity is left, which is why each run checks isFinishing.
                Handler h = new Handler();

                Runnable myrunnable=new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing())
                        {
                            simulateTapEvent(webView,MotionEvent.ACTION_DOWN);
                            simulateTapEvent(webView,MotionEvent.ACTION_UP);
                        }
                    }
                };
                // Eight posts of the same runnable, at 1 to 8 seconds; with the taps already sent
                // above, each page finish yields nine taps.
                h.postDelayed(myrunnable, 1000);
                h.postDelayed(myrunnable, 2000);
                h.postDelayed(myrunnable, 3000);
                h.postDelayed(myrunnable, 4000);
                h.postDelayed(myrunnable, 5000);
                h.postDelayed(myrunnable, 6000);
                h.postDelayed(myrunnable, 7000);
                h.postDelayed(myrunnable, 8000);
            }
        });

        // Called after the WebView and its client are set up, so the later loadUrl finds them
        // ready.
        getChannelSignature();
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // WebView.onPause is called by reflection, and all four reflection failures are
            // caught, so a failing lookup or call does not stop the activity from pausing.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException cnfe) {

        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume calls the method directly, unlike onPause.
        webView.onResume();
    }

    /**
     * Asks the server for a signature for the selected channel, then loads the embed URL with that
     * signature appended. If the request fails, nothing is loaded and the error is shown.
     */
    private void getChannelSignature() {
        RestClient.getApiService().getchanneldetails(SharedObject.selectedLive.getId(),
                Constants.key,
                Constants.user_id, new Callback<Signature>() {
            @Override
            public void success(Signature signature, Response response) {
                // The response can arrive after the user has left the screen; nothing is loaded
                // then.
                if(!isFinishing())
                {
                    String channel_id_base64 = "";
                    try {
                        channel_id_base64 = Base64.encodeToString(SharedObject.selectedLive.getId().getBytes("UTF-8"), Base64.DEFAULT);
                        // The id parameter uses this fixed encoded value rather than userid_base64
                        // from onCreate.
                        String UserID_base64 = "NzE=";

                        // The URL ends with "signature=", so the server's signature is appended as
                        // the last query value on the next line.
                        String urlVideo = Constants.BASE_URL + "/analytics/index.php/customers/embed/index?id=" + UserID_base64 + "&channelid=" + channel_id_base64 + "&countries=Q0M=&w=100%&h=100%&filter=DENY&signature=";
                        webView.loadUrl(urlVideo+ signature.getSignature());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isFinishing())
                    Utils.showNoResultErrorIntegerResource(LivePlaybackActivity.this, R.string.error_msg);
            }
        });
    }

    /**
     * Each call builds one event at a fixed point in view pixels, with an event time 100 ms after
     * its down time, and hands it to the view's normal touch dispatch.
     */
    private void simulateTapEvent(WebView webView, int action){
        Log.e("","simulateTapEvent");
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x = 35.407104f;
        float y = 378.52066f;
        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                action,
                x,
                y,
                metaState
        );
        webView.dispatchTouchEvent(motionEvent);
    }

    //************************  reports the user as online to the server  *************************

    private void UpdateOnline() {
        Log.e("","userid_base64 ="+userid_base64);
        Log.e("","video_id ="+SharedObject.selectedLive.getId());
        Log.e("","channelid_base64 ="+channelid_base64);
        Log.e("","random_number ="+SharedObject.selectedLive.getId()+random_number);


        // Positional arguments: key, encoded user, platform, two fixed values around the encoded
        // channel, the session value, an empty value and "5". Both callbacks are empty, so a
        // failed report is neither retried nor shown.
        RestClient.getApiService().UpdateOnline(
                Constants.key,
                userid_base64,
                "android",
                "0",
                channelid_base64,
                SharedObject.selectedLive.getId()+random_number,
                "",
                "5",
                new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

    }

    /**
     * Clearing pending posts first keeps one chain. The direct UpdateOnline and the first run of
     * mHandlerTask both report, so two reports go out at once, then one every 10 seconds.
     */
    void startRepeatingTask() {
        stopRepeatingTask();
        UpdateOnline();
        mHandlerTask.run();
    }

    void stopRepeatingTask() {
        if(mHandler != null)
            mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the handler keeps reporting after the screen is gone and keeps the activity
        // referenced.
        stopRepeatingTask();
    }
}
