/*
 * Streams an audio channel from the Intent's "URL" extra with a MediaPlayer and shows the current
 * and next show fetched from a web endpoint. One SeekBar serves both as the music volume control
 * and as a seek control. onCreate wires the views and fetches the show data, and after half a
 * second it builds the player unless play was already pressed. The radioPlay flag, the play icon
 * and the mediaPlayer field move together: mediaPlayer() creates and starts a player, and
 * killRadio() stops and releases it. The play button calls one or the other, and the pause, stop,
 * back and destroy hooks all call killRadio.
 */
package com.lantarel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnTouchListener, MediaPlayer.OnCompletionListener {

    @Bind(R.id.livenext_tr)
    TableRow livenext_tr;
    @Bind(R.id.livenow_tr)
    TableRow livenow_tr;
    @Bind(R.id.progressBar_livenow)
    ProgressBar progressBar_livenow;
    @Bind(R.id.progressBar_livenext)
    ProgressBar progressBar_livenext;
    @Bind(R.id.livenow)
    ImageView livenow;
    @Bind(R.id.livenext)
    ImageView livenext;
    @Bind(R.id.show_name)
    TextView show_name;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.show_name_next)
    TextView show_name_next;
    @Bind(R.id.time_next)
    TextView time_next;

    private ProgressDialog pd;

    /**
     * Overwritten in onCreate with the Intent's "URL" extra before the delayed player creation
     * reads it.
     */
    private String streamURL_catchup = "http://bbcmedia.ic.llnwd.net/stream/bbcmedia_radio2_mf_p";


    ImageView rcp_ic_play;
    SeekBar radioSeekBar;

    private MediaPlayer mediaPlayer;
    /**
     * Read by onTouch to convert seek bar progress into a millisecond position.
     */
    private int mediaFileLengthInMilliseconds;
    private AudioManager audioManager = null;


    /**
     * True once play is requested or playback has started; the delayed start in onCreate checks it
     * so it does not build a second player.
     */
    boolean radioPlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        // The Intent must carry extras with a "URL" string; that string becomes the player's data
        // source.
        streamURL_catchup = getIntent().getExtras().getString("URL");
        initViews();
        // Runs after initViews because it needs radioSeekBar; its setMax replaces the 99 set there
        // with the stream's maximum volume, so seek bar progress becomes a volume level.
        initControllerVolume();
        // Playback is created half a second later, off the onCreate call itself, unless the
        // screen is already being left or the play button has already turned the radio on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !radioPlay) {
                    mediaPlayer();
                }

            }
        }, 500);
        // Binding happens before loadNowNext, whose response handler writes into the bound rows,
        // images and text views.
        ButterKnife.bind(this, findViewById(R.id.radioParent));

        loadNowNext();

    }

    private void initControllerVolume() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The listener is attached only after setProgress, so moving the thumb to the current
            // volume does not write the volume back.
            radioSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            radioSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            radioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every progress change, from the user or from code, sets the music volume
                    // directly; flag 0 shows no system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            // A failure during set-up is only printed, which can leave the bar without its volume
            // listener.
            e.printStackTrace();
        }
    }

    private void initViews() {
        rcp_ic_play = (ImageView) findViewById(R.id.ic_play);
        rcp_ic_play.setOnClickListener(this);
        radioSeekBar = (SeekBar) findViewById(R.id.radioSeekBar);
        radioSeekBar.setOnTouchListener(this);
        radioSeekBar.setMax(99);
        findViewById(R.id.prev_radio).setOnClickListener(this);
        findViewById(R.id.radio_twitter).setOnClickListener(this);
        findViewById(R.id.radio_fb).setOnClickListener(this);
        // The channel artwork URL is the analytics path followed by the selected item's secondary
        // thumbnail, and the image is scaled to fit the view.
        Picasso.with(this).load(Constants.BASE_URL + "/analytics/" +
                SharedObject.selectedRadioOrApp.getSecondary_thumbnail()).fit().into((ImageView) findViewById(R.id.channel));
    }

    /**
     * Requests the live now/next schedule for the selected channel; a loading dialog is shown on
     * start and dismissed on success, on a parse error or on request failure.
     */
    private void loadNowNext() {
        RequestParams params = new RequestParams();
        params.put("scope", "audio");
        params.put("action", "live");
        params.put("key", Constants.key);

        params.put("user_id", Constants.user_id);
        params.put("channel_id", SharedObject.selectedRadioOrApp.getId());


        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(this, Constants.BASE_URL + "/analytics/index.php/nand", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pd = new ProgressDialog(RadioActivity.this, Constants.DIALOG_TYPE);
                pd.setMessage(getString(R.string.loading));
                pd.setCanceledOnTouchOutside(true);
                pd.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = new String(responseBody);
                Log.d("TAG", "onSuccess: " + response);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                try {
                    JSONObject jo = new JSONObject(response);
                    // Only the first entry of "now" and of "next" is shown; an empty array leaves
                    // that row at its layout visibility.
                    JSONArray ja = jo.getJSONArray("now");
                    if (ja.length() > 0) {
                        JSONObject jsonObject = ja.getJSONObject(0);
                        livenow_tr.setVisibility(View.VISIBLE);
                        // The row's spinner is hidden whether the image loads or fails, so it goes
                        // away once Picasso finishes either way.
                        Picasso.with(RadioActivity.this).load(jsonObject.getString("img")).fit().into(RadioActivity.this.livenow, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar_livenow.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar_livenow.setVisibility(View.GONE);
                            }
                        });
                        show_name.setText(jsonObject.getString("title"));
                        // Produces, for example, "UAE  08:00 - 10:00": the label, two spaces, then
                        // the start and stop times as the server sends them.
                        time.setText("UAE " + " " + jsonObject.getString("start_time") + " - " + jsonObject.getString("stop_time"));

                    }

                    // A missing "next" key throws into the catch, and by then the now row may
                    // already be filled.
                    ja = jo.getJSONArray("next");
                    if (ja.length() > 0) {
                        JSONObject jsonObject = ja.getJSONObject(0);
                        livenext_tr.setVisibility(View.VISIBLE);
                        Picasso.with(RadioActivity.this).load(jsonObject.getString("img")).fit().into(RadioActivity.this.livenext, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar_livenext.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar_livenext.setVisibility(View.GONE);
                            }
                        });
                        show_name_next.setText(jsonObject.getString("title"));
                        time_next.setText("UAE " + " " + jsonObject.getString("start_time") + " - " + jsonObject.getString("stop_time"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
        if (v.getId() == R.id.radioSeekBar) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // Seeks only while playing, using the progress the bar had before this touch is
                // applied. With a length of 180000 ms, 180000 / 100 gives 1800 ms per step, so
                // progress 5 seeks to 9000 ms. The division drops the remainder first, so a length
                // of 1999 ms gives 19 ms per step.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        // Returning false lets the SeekBar handle the touch as well, so dragging still changes its
        // progress and, through the listener, the volume.
        return false;
    }

    /**
     * Each call releases the previous MediaPlayer, builds a new one and replaces the field. Errors
     * from setDataSource are only logged.
     */
    void mediaPlayer() {
        /** Creates a MediaPlayer and starts streaming from streamURL_catchup once prepared*/
        try {
            // Releasing first keeps this method from leaving an older player alive when it runs
            // again, for example from the play button after the delayed start.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(streamURL_catchup);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only here, after preparation, and the flag and the pause
                    // icon follow it.
                    mp.start();
                    radioPlay = true;
                    rcp_ic_play.setBackgroundResource(R.mipmap.radio_pause);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_play) {
            if (!radioPlay) {
                // The flag is set before preparation finishes, which also stops the pending
                // delayed start in onCreate from building another player.
                radioPlay = true;
                mediaPlayer();
                rcp_ic_play.setBackgroundResource(R.mipmap.radio_pause);
            } else {
                radioPlay = false;
                rcp_ic_play.setBackgroundResource(R.mipmap.radio_play);
                // The player is stopped and released, also while it is still preparing. A later
                // play press creates a fresh one through mediaPlayer().
                killRadio();
            }
        } else if (v.getId() == R.id.prev_radio) {
            finish();
        } else if (v.getId() == R.id.radio_fb) {
            // Both social buttons open a fixed page in WebViewActivity through its "URL" extra.
            startActivity(new Intent(getApplication(), WebViewActivity.class).putExtra("URL", "http://www.facebook.com/examplemedia/"));
        } else if (v.getId() == R.id.radio_twitter) {
            startActivity(new Intent(getApplication(), WebViewActivity.class).putExtra("URL", "http://www.twitter.com/examplemedia/"));
        }
    }

    @Override

    public void onCompletion(MediaPlayer mp) {
        // When the stream ends, only the flag and the icon are reset; the player stays allocated
        // until killRadio or the next mediaPlayer() call releases it.
        radioPlay = false;
        rcp_ic_play.setBackgroundResource(R.mipmap.radio_play);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        killRadio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops the radio, so playback does not continue while the screen
        // is paused; pressing play afterwards builds a new player.
        killRadio();
    }

    @Override
    protected void onStop() {
        super.onStop();
        killRadio();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        killRadio();
    }

    /**
     * Called from several lifecycle hooks, so it must tolerate repeat calls. The field is cleared
     * once the player is released, so a second call finds nothing to release. A preparing player
     * is released too, and the play icon comes back for the next play press.
     */
    void killRadio() {
        try {
            if (mediaPlayer != null) {
                // stop is called only while playing; release alone handles a player that is
                // preparing or paused.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            radioPlay = false;
            rcp_ic_play.setBackgroundResource(R.mipmap.radio_play);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
