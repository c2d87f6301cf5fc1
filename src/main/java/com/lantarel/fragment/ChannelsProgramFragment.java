/*
 * Shows the live channel held in SharedObject.selectedLive: its name and thumbnail, an inline
 * video of its stream, its current and next programmes, and its tweets. onCreateView binds the
 * views and then starts three separate Retrofit requests, for the stream URL, the schedule and the
 * tweets. Each request's callback fills or hides its part of the layout when it answers. The
 * stream callback stores URL; PlayPauseVideo plays it, and the zoom button hands it to
 * PlayLiveActivity. The playing flag keeps the play/pause icon in step with the video across
 * onClick, onPrepared and onDestroy. selectedLive must be non-null before the view is created.
 */
package com.lantarel.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.Webservice.Reachability;
import com.lantarel.Webservice.RestClient;
import com.lantarel.activity.LivePlaybackActivity;
import com.lantarel.activity.PlayLiveActivity;
import com.lantarel.adapter.TwittsChannelAdapter;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;
import com.lantarel.objects.Live;
import com.lantarel.objects.TomorowTvProgram;
import com.lantarel.objects.Twitts.TwittsResponce;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChannelsProgramFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.program_image)
    ImageView program_image;

    @Bind(R.id.channel_name)
    TextView channel_name;

    @Bind(R.id.live)
    Button live;

    @Bind(R.id.twitts_listview)
    ListView twitts_listview;
    @Bind(R.id.livenow)
    ImageView livenow;
    @Bind(R.id.show_name)
    TextView show_name;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.livenext)
    ImageView livenext;
    @Bind(R.id.show_name_next)
    TextView show_name_next;
    @Bind(R.id.time_next)
    TextView time_next;
    @Bind(R.id.twitts)
    Button twitts;
    @Bind(R.id.livenext_layout)
    LinearLayout livenext_layout;
    @Bind(R.id.livenow_layout)
    LinearLayout livenow_layout;
    @Bind(R.id.prev)
    ImageView prev;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.progressBar_livenow)
    ProgressBar progressBar_livenow;
    @Bind(R.id.progressBar_livenext)
    ProgressBar progressBar_livenext;
    @Bind(R.id.paf_video)
    VideoView video_view;
    @Bind(R.id.livenext_tr)
    TableRow livenext_tr;
    @Bind(R.id.livenow_tr)
    TableRow livenow_tr;

    @Bind(R.id.rl_media)
    RelativeLayout rl_media;
    @Bind(R.id.pc_play_pause)
    ImageView pc_play_pause;
    @Bind(R.id.pc_zoom)
    ImageView pc_zoom;

    View mVideoLayout;
    View mBottomLayout;

    /**
     * Null until the stream request succeeds, and empty if its response has no "URL" key. A zoom
     * tap before then passes that value on as the extra.
     */
    String URL;

    private TwittsChannelAdapter mtwittsChannelAdapter;
    private Drawable mDefaultImage;
    /**
     * Set true only once onPrepared has started the video, then flipped by each play/pause tap and
     * cleared in onDestroy.
     */
    boolean playing = false;

    /**
     * Order matters: initView reads selectedLive and starts the stream request, nowAndNextProgram
     * starts the schedule request, getChannelsTwitts the tweets request, and listeners are
     * attached last. The requests answer asynchronously, after this method has returned the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.programs_app_fragment, container, false);
        ButterKnife.bind(this, parentView);

        SharedObject.Mainflag=false;

        initView();
        nowAndNextProgram();
        getChannelsTwitts();
        initListner();

        return parentView;
    }

    /**
     * Handles the clicks registered in initListner. Each branch acts on one control; ids without a
     * case fall through to the no-op default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prev:
                // The back arrow is hidden first, then MainFragment is pushed into
                // R.id.fragment_layout in place of this screen.
                prev.setVisibility(View.INVISIBLE);
                Utils.pushFragment(getActivity(), "MainFragment", R.id.fragment_layout);
                break;
            case R.id.pc_play_pause:
                // The icon shows the action the next tap will take: pause while the video plays,
                // play while it is paused.
                if (playing) {
                    pc_play_pause.setBackgroundResource(R.mipmap.ic_media_play);
                    playing = false;
                    video_view.pause();
                } else {
                    pc_play_pause.setBackgroundResource(R.mipmap.ic_media_pause);
                    playing = true;
                    video_view.start();
                }
                break;
            case R.id.pc_zoom:
                // Full-screen playback gets the stream under the "URL" extra key, so it depends on
                // getStreamURL having already answered.
                Intent intent = new Intent(getActivity(), PlayLiveActivity.class)
                        .putExtra("URL", URL);
                getActivity().startActivity(intent);
                break;
            case R.id.live:
                startActivity(new Intent(getActivity(), LivePlaybackActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * program_image is routed to onClick, but onClick has no case for its id, so tapping it does
     * nothing.
     */
    private void initListner() {
        program_image.setOnClickListener(this);
        live.setOnClickListener(this);

        prev.setOnClickListener(this);

        pc_zoom.setOnClickListener(this);
        pc_play_pause.setOnClickListener(this);
    }

    /**
     * Reads selectedLive directly, so a null selection fails here. The thumbnail address is
     * BASE_URL + "/analytics/" + thumbnail; for example, thumbnail "a.jpg" gives
     * BASE_URL/analytics/a.jpg. fit() makes Picasso wait until program_image has a size before it
     * loads.
     */
    private void initView() {
        mDefaultImage = getResources().getDrawable(R.mipmap.splash_bg);
        channel_name.setText(SharedObject.selectedLive.getTitleAr());
        Picasso.with(getActivity())
                .load(Constants.BASE_URL+ "/analytics/"+ SharedObject.selectedLive.getThumbnail())
                .fit().into(program_image);
        // Starting the stream request last lets the name and thumbnail appear without waiting for
        // it.
        getStreamURL(SharedObject.selectedLive);

    }

    @Override
    public void onPause() {
        // Playback is not paused here; only onDestroy pauses the video.
        super.onPause();
    }

    /**
     * Needs a connection and a non-empty twitter account; in every outcome other than a non-null
     * list the list and its button are hidden.
     */
    private void getChannelsTwitts() {
        if (!Reachability.getInstance(getActivity()).isConnected()) {
            Utils.showInternetError(getActivity());
        } else {
            // The dialog opens before the account check, so every branch below, the no-account
            // branch included, has to dismiss it.
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
            dialog.setCanceledOnTouchOutside(true);
            if (SharedObject.selectedLive.getTwitter_account() != null && !SharedObject.selectedLive.getTwitter_account().equals("")) {
                RestClient.getApiService().getChannelTwitts(SharedObject.selectedLive.getTwitter_account(), new Callback<List<TwittsResponce>>() {
                    @Override
                    public void success(List<TwittsResponce> twittsResponce, Response response) {
                        // The callback can arrive after the activity has gone or is finishing. The
                        // guard skips all view and dialog work in that case.
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            // The response is copied into a new list, and the adapter holds only
                            // that copy.
                            List<TwittsResponce> mTwittsResponceList = new ArrayList<TwittsResponce>();
                            if (twittsResponce != null) {
                                mTwittsResponceList.addAll(twittsResponce);
                                mtwittsChannelAdapter = new TwittsChannelAdapter(getActivity(), mTwittsResponceList);
                                twitts_listview.setAdapter(mtwittsChannelAdapter);
                                // Lets the list scroll inside a scrolling parent. On ACTION_DOWN
                                // the parent is told not to intercept, and on ACTION_UP
                                // interception is allowed again. The event is then passed to the
                                // list itself and reported as consumed.
                                twitts_listview.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        int action = event.getAction();
                                        switch (action) {
                                            case MotionEvent.ACTION_DOWN:
                                                // Disallow ScrollView to intercept touch events.
                                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                                break;

                                            case MotionEvent.ACTION_UP:
                                                // Allow ScrollView to intercept touch events.
                                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                                break;
                                        }
                                        v.onTouchEvent(event);
                                        return true;
                                    }
                                });

                            } else {
                                twitts_listview.setVisibility(View.GONE);
                                twitts.setVisibility(View.GONE);
                            }
                            // dismiss can throw IllegalArgumentException when the dialog's window
                            // is no longer attached. The exception is caught and ignored, so a
                            // late dismissal cannot crash the callback.
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
                        }
                        // These two views are hidden even when the guard above skipped the dialog
                        // and the error message.
                        twitts_listview.setVisibility(View.GONE);
                        twitts.setVisibility(View.GONE);
                    }

                });
            } else {
                // No twitter account, or an empty one, means no request. The dialog is closed at
                // once and the tweet section is hidden.
                dialog.dismiss();
                twitts_listview.setVisibility(View.GONE);
                twitts.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for the channel's schedule with the app key, user id and channel id. Element 0 is shown
     * as the current programme and element 1 as the next. For example, one element shows the
     * current row and hides the next row, and an empty list hides both. A null list, or an
     * activity that is gone, changes nothing.
     */
    private void nowAndNextProgram() {
        RestClient.getApiService().catchupTomorow(Constants.key, Constants.user_id, SharedObject.selectedLive.getId(), new Callback<List<TomorowTvProgram>>() {
            @Override
            public void success(List<TomorowTvProgram> videos, Response response) {

                if (null != getActivity() && !getActivity().isFinishing() && videos != null) {
                    if (videos.size() > 0) {
                        Picasso.with(getActivity())
                                .load(videos.get(0).getImg())
                                .fit()
                                .into(livenow, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBar_livenow.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        progressBar_livenow.setVisibility(View.GONE);
                                    }
                                });

                        show_name.setText(videos.get(0).getTitle());
                        // Builds the time line by plain concatenation. For example, start 20:00
                        // and stop 21:00 give "UAE  20:00 - 21:00", with two spaces after the
                        // prefix.
                        time.setText("UAE  "+videos.get(0).getStartTime() + " - " + videos.get(0).getStopTime());
                    } else {
                        livenow.setVisibility(View.GONE);
                        livenow_layout.setVisibility(View.GONE);
                    }

                    if (videos.size() > 1) {
                        Picasso.with(getActivity())
                                .load(videos.get(1).getImg())
                                .fit()
                                .into(livenext, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBar_livenext.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        progressBar_livenext.setVisibility(View.GONE);
                                    }
                                });

                        show_name_next.setText(videos.get(1).getTitle());
                        time_next.setText("UAE  "+videos.get(1).getStartTime() + " - " + videos.get(1).getStopTime());
                    } else {
                        livenext.setVisibility(View.GONE);
                        livenext_layout.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike success, this branch does not check the activity. It hides both spinners
                // and both rows, each row only when the field tested beside it is non-null.
                progressBar_livenext.setVisibility(View.GONE);
                progressBar_livenow.setVisibility(View.GONE);
                if (livenow != null) {
                    livenow_tr.setVisibility(View.GONE);
                }
                if (livenext != null) {
                    livenext_tr.setVisibility(View.GONE);
                }
                if (show_name != null) {

                    livenow_layout.setVisibility(View.GONE);

                }
                if (show_name_next != null) {
                    livenext_layout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops playback and resets the flag before the fragment is torn down.
        video_view.pause();
        playing = false;
        super.onDestroy();
    }

    private void getStreamURL(Live channel) {
        // The response is typed as Object, so Gson turns it back into JSON text, which JSONObject
        // then parses to read the "URL" key. optString gives "" when the key is missing, so
        // playback is still attempted with an empty address.
        RestClient.getApiService().getStreamURL(channel.getApikey(), channel.getUserId(), channel.getId(), new Callback<Object>() {
            @Override
            public void success(Object url, Response response) {
                // The spinner shows while the video buffers; onPrepared hides it once playback
                // starts.
                progressBar.setVisibility(View.VISIBLE);
                try {
                    if (null != getActivity() && !getActivity().isFinishing()) {
                        Gson gson = new Gson();
                        String json = gson.toJson(url);
                        JSONObject jsonObject = new JSONObject(json);
                        Log.e("url", "urlVideoLive =" + jsonObject.optString("URL"));
                        URL = jsonObject.optString("URL");
                            PlayPauseVideo();
                    }
                } catch (JSONException e) {
                    Utils.showMessage(getActivity(), getString(R.string.error_msg));

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed stream request shows a modal dialog that cannot be cancelled. Its OK
                // button finishes the whole host activity, not only this fragment.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setMessage(getString(R.string.error_msg))
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getActivity().finish();
                                        }
                                    })
                            .show();
                }
            }
        });
    }

    /**
     * Setting the URI only begins preparing the video. Playback starts in onPrepared, which also
     * hides the spinner, reveals the media controls in rl_media, sets the pause icon and marks
     * playing true. Until then a play/pause tap acts on a video that is not yet prepared.
     */
    void PlayPauseVideo() {
        video_view.setVideoURI(Uri.parse(URL));
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                video_view.start();
                progressBar.setVisibility(View.GONE);
                playing = true;
                rl_media.setVisibility(View.VISIBLE);
                pc_play_pause.setBackgroundResource(R.mipmap.ic_media_pause);
            }
        });
    }

}
