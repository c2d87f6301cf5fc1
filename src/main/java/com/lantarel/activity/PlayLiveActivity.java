/*
 * Plays a video stream whose address arrives as the launching Intent's "URL" extra, showing a
 * spinner until the VideoView is prepared and then revealing a media bar. The bar's play/pause
 * button flips the playing flag, its icon and the video together, and the zoom button closes the
 * screen. The class also holds a self-reposting Handler task that onDestroy removes, a call that
 * sends viewing values to a web service through RestClient, and a call that fetches a stream
 * address for a Live channel and plays it.
 */
package com.lantarel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.Webservice.RestClient;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;
import com.lantarel.objects.Live;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayLiveActivity extends Activity  {

    private static final int INTERVAL = 1000 * 10; //10 seconds
    private VideoView video_view;
    ProgressBar progressBar = null;
    @Bind(R.id.rl_media)
    RelativeLayout rl_media;
    @Bind(R.id.pc_zoom)
    ImageView pc_zoom;
    @Bind(R.id.pc_play_pause)
    ImageView pc_play_pause;

    /**
     * Mirrors whether the video is playing: the prepared callback sets it true, and the play/pause
     * button reads it to choose between pause and start.
     */
    boolean playing = false;

    private String userid_base64;
    private int random_number;
    private String channelid_base64;
    private RelativeLayout framelayout;
    Handler mHandler = new Handler();

    /**
     * Each run schedules itself again INTERVAL later on mHandler, so once started it repeats until
     * stopRepeatingTask removes the pending post.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlive);
        framelayout = (RelativeLayout) findViewById(R.id.framelayout);
        // Must follow setContentView, because it looks the bound views up inside framelayout. Must
        // also precede the zoom and play/pause set-up below and the prepared callback, which use
        // pc_zoom, pc_play_pause and rl_media.
        ButterKnife.bind(this, framelayout);
        video_view = (VideoView) findViewById(R.id.video_view);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(ProgressBar.VISIBLE);

        // Requires the Intent to carry extras; if the bundle is absent, getExtras() returns null
        // and this line throws before any listener is set.
        video_view.setVideoURI(Uri.parse(getIntent().getExtras().getString("URL")));
        // Until preparation finishes the progress bar stays visible and rl_media keeps its layout
        // visibility; once prepared, playback starts and the icon switches to pause to match
        // playing = true.
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                video_view.start();
                video_view.setFitsSystemWindows(true);
                progressBar.setVisibility(ProgressBar.GONE);
                playing = true;
                rl_media.setVisibility(View.VISIBLE);

                pc_play_pause.setBackgroundResource(R.mipmap.ic_media_pause);

            }
        });
        pc_zoom.setBackgroundResource(R.mipmap.ic_media_fullscreen_shrink);
        pc_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom shows the shrink icon and simply closes this screen.
                finish();
            }
        });

        pc_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon, flag and VideoView change together, so the next tap takes the other
                // branch.
                if (playing) {
                    pc_play_pause.setBackgroundResource(R.mipmap.ic_media_play);
                    playing = false;
                    video_view.pause();
                } else {
                    pc_play_pause.setBackgroundResource(R.mipmap.ic_media_pause);
                    playing = true;
                    video_view.start();
                }

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Logs the values it sends, then posts them with fixed literal arguments; in the Log line
     * random_number is appended to the live item's id as text. Both callbacks are empty, so
     * neither the result nor a failure changes the screen.
     */
    private void UpdateOnline() {
        Log.e("", "userid_base64 =" + userid_base64);
        Log.e("", "video_id =" + SharedObject.selectedLive.getId());
        Log.e("", "channelid_base64 =" + channelid_base64);
        Log.e("", "random_number =" + SharedObject.selectedLive.getId() + random_number);
        RestClient.getApiService()
                .UpdateOnline(
                        Constants.key,
                        userid_base64,
                        "android",
                        "0",
                        channelid_base64, SharedObject.selectedLive.getId() + random_number, "",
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
     * Runs the task once on the calling thread; that run posts the next one, which starts the
     * 10-second cycle.
     */
    void startRepeatingTask() {

        mHandlerTask.run();
    }

    /**
     * Removes any pending post of mHandlerTask, ending the cycle; when nothing is scheduled it has
     * no effect.
     */
    void stopRepeatingTask() {
        if (mHandler != null)
            mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating task so no post remains queued after the activity is destroyed.
        stopRepeatingTask();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Requests a stream address for the given channel and plays it in video_view; results that
     * arrive after the activity has begun finishing are ignored.
     */
    private void getStreamURL(Live channel) {
        RestClient.getApiService()
                .getStreamURL(channel.getApikey(), channel.getUserId(), channel.getId(), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        if (!isFinishing()) {
                            try {
                                Gson gson = new Gson();
                                // The Retrofit result is an untyped object, so it is turned back
                                // into JSON text with Gson and reparsed with JSONObject to read
                                // "URL"; optString does not throw on an absent key, so only
                                // malformed JSON reaches the catch.
                                String json = gson.toJson(o);
                                JSONObject jObj = new JSONObject(json);

                                    Log.e("url", "urlVideoLive =" + jObj.optString("URL"));
                                    video_view.setVideoURI(Uri.parse(jObj.optString("URL")));
                                    // Replaces the prepared listener from onCreate, so this path
                                    // starts the video without hiding the spinner or touching the
                                    // media bar.
                                    video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {

                                            video_view.start();

                                        }
                                    });

                                    video_view.setVideoURI(Uri.parse(jObj.optString("URL")));
                            } catch (JSONException e) {
                                Utils.showMessage(PlayLiveActivity.this, getString(R.string.error_msg));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isFinishing()) {
                            // The dialog cannot be cancelled, so OK is the only way out, and it
                            // closes the activity.
                            new AlertDialog.Builder(PlayLiveActivity.this).setCancelable(false)
                                    .setMessage(getString(R.string.error_msg))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                });
    }
}
