/*
 * Fragment screen that collects a name, phone and email, applies queued video edits with ffmpeg,
 * then uploads the newest finished video as a multipart POST. The edit queue is a JSON list of
 * VideoComponent kept in the VideoInProcess preference. loadVideoComponent takes its first entry,
 * copies the entry's edits into fields and starts the first step. Each step's onFinish handler
 * reads those same fields to choose the next step, or removes the entry and recurses. An empty
 * queue leads to VideoList, getSelectedVideo and UploadFileToServer. inItListners must inject and
 * load the three FFmpeg handles before any edit runs.
 */
package com.lantarel.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.activity.GalleryActivity;
import com.lantarel.activity.PreviewActivity;
import com.lantarel.ffmpeg.DaggerDependecyModuleConvertVideo;
import com.lantarel.global.AndroidMultiPartEntity;
import com.lantarel.global.Constants;
import com.lantarel.global.GPSTracker;
import com.lantarel.global.Utils;
import com.lantarel.objects.Image;
import com.lantarel.objects.Twitts.User;
import com.lantarel.objects.Video;
import com.lantarel.objects.VideoComponent;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import dagger.ObjectGraph;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

public class VideoUploadingOptions extends Fragment implements View.OnClickListener {
    @Bind(R.id.video_Upload_img)
    ImageView backgroundImg;
    @Bind(R.id.UV_review_bt)
    ImageView UV_review_bt;
    @Bind(R.id.UV_upload_bt)
    ImageView UV_upload_bt;
    @Bind(R.id.UV_try_bt)
    ImageView UV_try_bt;
    @Bind(R.id.UV_image_indicator)
    ImageView UV_image_indicator;
    @Bind(R.id.videoCam_tv)
    TextView videoCam_tv;
    @Bind(R.id.UV_uploading_parent)
    LinearLayout UV_uploading_parent;
    @Bind(R.id.linear_uploading_options)
    LinearLayout linear_uploading_options;
    @Bind(R.id.linear_uploading_indicator)
    LinearLayout linear_uploading_indicator;
    @Bind(R.id.linear_uploading_thanks)
    LinearLayout linear_uploading_thanks;
    @Bind(R.id.linear_uploading_form)
    LinearLayout linear_uploading_form;


    @Bind(R.id.UP_request_name)
    EditText UP_request_name;

    @Bind(R.id.UP_request_phone)
    EditText UP_request_phone;
    @Bind(R.id.UP_request_email)
    EditText UP_request_email;

    @Bind(R.id.UP_start_uploading)
    Button UP_start_uploading;

    long totalSize = 0;
    /**
     * Spinning indicator animation, built in inItListners. It is cancelled on each path that ends
     * the edit chain or the upload, and stays null if setup throws before it is built.
     */
    RotateAnimation rotate;
    /**
     * Path most recently handed to uploadFile. onPostExecute appends it to the PREF_VIDEOS
     * preference.
     */
    String fileString = null;
    /**
     * Directory of finished videos, set by VideoList. getSelectedVideo joins it with a file name
     * to get the path to upload.
     */
    File videoFiles;
    List<Video> selectedVideo;
    /**
     * Progress dialog, created at most once, by the first upload task that finds it null while
     * videoNumberPreExecute is still 0.
     */
    ProgressDialog dialog;


    /**
     * Source path of the queue entry being edited. An entry without a URL keeps the path of the
     * previous entry.
     */
    private String videoPath;
    /**
     * Playable videos found by VideoList, newest first.
     */
    private List<Video> mVideoList;
    /**
     * Overlay images of the current entry. Both the filter handler and the image handler read this
     * field to pick the next step.
     */
    private List<Image> mImages;

    /**
     * Caption of the current entry, or null. Its Y position is a divisor in addText:
     * y=(h-text_h)/Y, so h=720, text_h=40 and Y=2 give y=340, which centres the caption.
     */
    private String text = null;
    private double textPositionX;
    private double textPositionY;
    private int textColor;

    /**
     * Filter image path of the current entry, or null. addFilter overlays this image, scaled to
     * the video size.
     */
    private String filter = null;
    /**
     * One FFmpeg handle per kind of edit, filled by Dagger in inItListners. Each step runs on the
     * handle for its kind.
     */
    @Inject
    FFmpeg ffmpegImage;
    @Inject
    FFmpeg ffmpegFilter;
    @Inject
    FFmpeg ffmpegText;

    /**
     * Static, so it outlives each fragment instance: once the first task sets it to 1, no later
     * task in the process builds a dialog.
     */
    public static int videoNumberPreExecute = 0;
    public static int videoNumberPostExecute = 0;

    /**
     * Fragments need a public no-argument constructor so the system and the inject adapter can
     * create them.
     */
    public VideoUploadingOptions() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.video_uploading_options, container, false);
        // Fills the @Bind fields. Every later view access relies on this having run first.
        ButterKnife.bind(this, view);
        // fit() scales the image to the ImageView's measured size, so the load waits until the
        // view has been laid out.
        Picasso.with(getActivity())
                .load(Constants.VIDEO_BACKGROUND_IMG)
                .fit()
                .into(backgroundImg);
        inItListners();
        return view;
    }

    /**
     * Wires the clicks, injects the FFmpeg fields, loads the binaries, copies the caption font and
     * builds the animation. Everything sits in one try, so if any step throws, the steps after it
     * are skipped and only the stack trace is printed.
     */
    void inItListners() {
        try {
            UV_review_bt.setOnClickListener(this);
            UP_start_uploading.setOnClickListener(this);
            UV_try_bt.setOnClickListener(this);
            UV_upload_bt.setOnClickListener(this);
            // Injection must come before loadFFMpegBinary, which calls loadBinary on the injected
            // fields.
            ObjectGraph objectGraph = ObjectGraph.create(new DaggerDependecyModuleConvertVideo(getActivity()));
            objectGraph.inject(this);
            loadFFMpegBinary();
            // Copies the font file that addText later passes to ffmpeg through the fontfile
            // option.
            Utils.copyAssetToInternalDir(getActivity(), "fonts/GOTHICB.TTF", Constants.DIR_FONTS);
            // Turns 0 to 360 degrees about the view's own centre (0.5, 0.5 relative to itself),
            // once per 2000 ms, forever, at constant speed.
            rotate = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(2000);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // All four views given this listener arrive here and are told apart by id.
        switch (v.getId()) {
            case R.id.UV_review_bt:
                // The global flag Constants.galleryback chooses which screen the review button
                // opens.
                if (Constants.galleryback) {
                    startActivity(new Intent(getActivity(), GalleryActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PreviewActivity.class));
                }

                break;
            case R.id.UV_upload_bt:
                // Swaps the options panel and the uploading area for the contact form.
                videoCam_tv.setText("\u0643\u0646 \u0645\u0630\u064a\u0639\u0627 / \u062a\u062d\u0645\u064a\u0644");
                linear_uploading_options.setVisibility(View.GONE);
                UV_uploading_parent.setVisibility(View.GONE);
                // Setting the height on the existing LayoutParams does not start a layout pass by
                // itself, so requestLayout follows.
                linear_uploading_form.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                linear_uploading_form.requestLayout();
                linear_uploading_form.setVisibility(View.VISIBLE);


                break;

            case R.id.UV_try_bt:
                Utils.pushFragment(getActivity(), "VideoCamFragment", R.id.principale_layout);
                break;
            case R.id.UP_start_uploading:
                // The flow goes on only when checkTextFieldEmpty returns true, and then only if
                // isValidInput accepts both the email and the phone.
                boolean isEmpty = Utils.checkTextFieldEmpty(linear_uploading_form, getActivity());
                if (isEmpty) {
                    if (isValidInput()) {
                        linear_uploading_form.setVisibility(View.GONE);
                        UV_uploading_parent.setVisibility(View.VISIBLE);
                        UV_uploading_parent.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                        UV_uploading_parent.requestLayout();
                        linear_uploading_indicator.setVisibility(View.VISIBLE);
                        // The spinner keeps turning until a step of the edit chain or the upload
                        // cancels it.
                        UV_image_indicator.startAnimation(rotate);
                        // Starts the ffmpeg chain; the upload itself starts only once the queue
                        // has been worked through and VideoList is reached. With nothing queued
                        // (a video picked from the gallery) the newest video goes up as it is.
                        String queued = Utils.getnPref(Constants.VideoInProcess, getActivity());
                        // The handlers write "[]" back after removing the last entry, so that text
                        // counts as nothing queued, the same as a missing preference.
                        if (queued == null || queued.equals("[]")) {
                            VideoList();
                        } else {
                            loadVideoComponent();
                        }


                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * Runs uploadFile off the main thread with four string parameters: file path, description,
     * latitude and longitude. onPostExecute then updates the screen from the response text.
     */
    private class UploadFileToServer extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog == null && videoNumberPreExecute == 0) {
                videoNumberPreExecute++;
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(getString(R.string.uploading_please_wait));
                dialog.setIndeterminate(true);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(String... params) {
            // Needs at least four parameters. Both calls in getSelectedVideo pass exactly four.
            return uploadFile(params[0], params[1], params[2], params[3], dialog);
        }

        /**
         * Builds a multipart form holding the channel, category, file, user, title, contact JSON
         * and coordinates, and posts it. Returns the response body on status 200, otherwise an
         * error text.
         */
        private String uploadFile(final String fileName, String Description, String latitude, String longitude, final ProgressDialog dialog) {
            String responseString = null;
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                            }
                        });
                File sourceFile = new File(fileName);
                User user = Utils.getUserPref(getActivity());
                fileString = fileName;
                final Map<String, String> jsonMap = new LinkedHashMap<String, String>();
                jsonMap.put("name", UP_request_name.getText().toString());
                jsonMap.put("phone", UP_request_phone.getText().toString());
                jsonMap.put("email", UP_request_email.getText().toString());

                // Uses the channel of the user's first event only when every link of that chain is
                // present. Otherwise it falls back to the default channel.
                if (user != null && user.getEvents() != null && user.getEvents().size() > 0 && user.getEvents().get(0).getChannel() != null) {
                    entity.addPart("channel_id", new StringBody(user.getEvents().get(0).getChannel()));
                } else {
                    entity.addPart("channel_id", new StringBody(Constants.channel_id));
                }

                entity.addPart("category_id", new StringBody(Constants.category_id));
                entity.addPart("FileData", new FileBody(sourceFile));
                entity.addPart("current_user_id", new StringBody(Constants.user_id));
                // Title and description are URL-encoded before going out as text parts. For
                // example, a space becomes + and a colon becomes %3A.
                entity.addPart("FileTitle", new StringBody(URLEncoder.encode(addTittleToVideo(), "UTF-8")));
                String json = JSONObject.toJSONString(jsonMap);
                entity.addPart("FileDescription", new StringBody(URLEncoder.encode(json, "UTF-8")));
                entity.addPart("user_latitude", new StringBody(latitude));
                entity.addPart("user_longitude", new StringBody(longitude));

                totalSize = entity.getContentLength();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams httpParameters = httpclient.getParams();
                // Both timeouts are in milliseconds, so 1000000 allows about 16.7 minutes to
                // connect and for each wait on the socket.
                int timeoutConnection = 1000000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 1000000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                HttpPost httppost = new HttpPost(Constants.BASE_URL + "/analytics/index.php/apps/upload_video?user_id=YOUR_USER_ID&key=YOUR_API_KEY");
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 returns the server's body. Any other code becomes a text without
                // "success", which onPostExecute treats as a failure.
                if (statusCode == HttpStatus.SC_OK) {
                    responseString = EntityUtils.toString(r_entity);

                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }

            } catch (ClientProtocolException e) {
                // A network failure returns the exception text. Text containing
                // UnknownHostException gets its own alert in onPostExecute.
                rotate.cancel();
                responseString = e.toString();
            } catch (IOException e) {
                rotate.cancel();
                responseString = e.toString();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner stops whatever the result.
            rotate.cancel();

            // getActivity() is null once the fragment has been detached; nothing is shown then.
            if (getActivity() != null && !getActivity().isFinishing()) {

                // Success means the substring "success" appears anywhere in the response. In that
                // case the edited-video directory is deleted, so the next scan finds no leftover
                // files.
                if (result.contains("success")) {
                    try {
                        Utils.deleteDirectory(getActivity(), Constants.DIR_SmartMedia);
                    } catch (Exception e) {

                    }
                    linear_uploading_indicator.setVisibility(View.GONE);
                    linear_uploading_thanks.setVisibility(View.VISIBLE);

                } else if (result.contains("UnknownHostException")) {
                    showAlert("Connection Error");
                } else {
                    showAlert("Error Bad connection ,Try Again");
                }
                // The path is appended on success and on failure alike, directly after the stored
                // value.
                if (fileString != null) {
                    String V_UPLOAD = Utils.getDescriptionPref(Constants.PREF_VIDEOS, getActivity());
                    Utils.setDescriptionPref(Constants.PREF_VIDEOS, V_UPLOAD + fileString, getActivity());

                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Scans the finished-video directory newest first and deletes files that are not playable .mp4
     * files over 100 KB. It builds mVideoList from the rest and hands over to getSelectedVideo. A
     * file whose name matches a queue entry that still has edits is marked as loading.
     */
    public void VideoList() {

        try {
            videoFiles = new File(Utils.getInternalDir(getActivity(), Constants.DIR_SmartMedia));
        } catch (Exception e) {

        }
        mVideoList = new ArrayList<Video>();
        List<Video> tempVideo = new ArrayList<Video>();
        File[] sortedByDate = videoFiles.listFiles();
        // Zero or one file needs no sorting. The comparator orders files by lastModified,
        // descending, so index 0 is the newest.
        if (sortedByDate != null && sortedByDate.length > 1) {
            Arrays.sort(sortedByDate, new Comparator<File>() {
                public int compare(File object1, File object2) {
                    if (object1.lastModified() > object2.lastModified()) {
                        return -1;
                    } else if (object1.lastModified() < object2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }


        // Names of videos marked as uploading, read as one string and matched below by substring.
        String uploadingvideo = Utils.getDescriptionPref(Constants.VIDEOUPLOAD, getActivity());
        Gson gson = new Gson();
        Type type = new TypeToken<List<VideoComponent>>() {
        }.getType();
        List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, getActivity()), type);
        StringBuilder sb = new StringBuilder();
        // Collects the name tail, from the last '/', of each queued entry that has a filter, text
        // or at least one image. For example, /a/b/clip.mp4 gives /clip.mp4.
        if (mVideoComponentList != null) {
            for (int j = 0; j < mVideoComponentList.size(); j++) {

                if (mVideoComponentList.get(j).getVideoFilter() != null || mVideoComponentList.get(j).getVideoTxt() != null || (mVideoComponentList.get(j).getVideoIcon() != null && mVideoComponentList.get(j).getVideoIcon().size() > 0)) {
                    String result = mVideoComponentList.get(j).getVideoUrl().substring(mVideoComponentList.get(j).getVideoUrl().lastIndexOf('/'));
                    sb.append(result);
                }

            }
        }

        // Size is counted in whole KB by integer division. A file of 102400 bytes gives 100, which
        // is not over 100, so that file is deleted.
        for (int i = 0; i < sortedByDate.length; i++) {
            long length = sortedByDate[i].length() / 1024;
            // contains(".mp4") matches that text anywhere in the name, not only at its end.
            if (sortedByDate[i].getName().contains(".mp4") && (length) > 100) {

                // A file from which no thumbnail can be made counts as broken and is deleted.
                if (ThumbnailUtils.createVideoThumbnail(sortedByDate[i].getPath(), MediaStore.Video.Thumbnails.MINI_KIND) == null) {
                    Utils.deleteFile(sortedByDate[i].getPath());
                } else {
                    Video video = new Video();
                    // The id is the file's position in the sorted array, so deleted files leave
                    // gaps between the ids.
                    video.setId(i + "");
                    video.setVideoURL(sortedByDate[i].getName());

                    String result = sortedByDate[i].getPath().substring(sortedByDate[i].getPath().lastIndexOf('/'));
                    // A video is marked as loading when its name tail appears in the collected
                    // queue names.
                    if (sb.toString().toLowerCase().contains(result)) {
                        video.setLoading(true);
                    } else {
                        video.setLoading(false);
                    }

                    if (uploadingvideo != null && uploadingvideo.contains(result)) {

                        video.setUpload(getString(R.string.uploading));
                    }
                    tempVideo.add(video);
                }
            } else {
                Utils.deleteFile(sortedByDate[i].getPath());
            }
        }

        mVideoList.addAll(tempVideo);
        getSelectedVideo();
    }

    /**
     * Uploads only the newest video, at index 0. With no video left it shows an alert instead.
     */
    public void getSelectedVideo() {
        selectedVideo = new ArrayList<Video>();
        selectedVideo.addAll(mVideoList);
        if (selectedVideo.isEmpty()) {
            rotate.cancel();
            showAlert("No video to upload");
            return;
        }
        // GPSTracker decides between the device's coordinates and the fixed pair sent in the else
        // branch.
        GPSTracker gps = new GPSTracker(getActivity());
        // A File in string concatenation gives its path, so this yields the directory plus "/"
        // plus the name of the newest video.
        String select = videoFiles + "/" + selectedVideo.get(0).getVideoURL();
        // The description key is desc_ plus the file name without .mp4, so clip.mp4 gives
        // desc_clip.
        String keyDescription = "desc_" + selectedVideo.get(0).getVideoURL().replace(".mp4", "");     //collect description from pref
        String descriptionMsg = Utils.getDescriptionPref(keyDescription, getActivity());
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude(); // returns latitude
            double longitude = gps.getLongitude(); // returns longitude
            new UploadFileToServer().execute(new String[]{select, descriptionMsg, String.valueOf(latitude), String.valueOf(longitude)});
        } else {
            // Without a location fix, a fixed pair of coordinates is sent instead.
            new UploadFileToServer().execute(new String[]{select, descriptionMsg, "32.55594169", "74.07492137"});
        }
    }


    /**
     * Hides the indicator, brings back the options panel, logs the message and shows a dialog that
     * cannot be cancelled and whose OK button only closes it. It needs an attached activity,
     * because the builder takes getActivity().
     */
    private void showAlert(String message) {
        linear_uploading_indicator.setVisibility(View.GONE);
        linear_uploading_options.setVisibility(View.VISIBLE);
        Log.e("", "message" + message);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setTitle(getString(R.string.server_responce))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * The title is "now-" plus the local date and time to the second, in dd-MM-yyyy HH:mm:ss form.
     */
    public String addTittleToVideo() {
        Date aujourdhui = new Date();
        SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateFormated = formatDate.format(aujourdhui);
        return "now-" + dateFormated;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reports only the first failing check, testing the email before the phone, each against the
     * Android Patterns expressions. Returns true only when both match.
     */
    private boolean isValidInput() {
        boolean result = false;
        if (!Patterns.EMAIL_ADDRESS.matcher(UP_request_email.getText().toString()).matches()) {
            Utils.showNoResultError(getActivity(), "Email address not valid");
        } else if (!Patterns.PHONE.matcher((UP_request_phone.getText().toString())).matches()) {
            Utils.showNoResultError(getActivity(), "Phone number not valid");
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Takes the first queued VideoComponent and starts the first step it needs, in the order
     * filter, then images, then text. An entry with no edits is dropped from the queue and the
     * next one taken; once the queue is empty the upload starts. Later steps run from the ffmpeg
     * onFinish handlers.
     */
    private void loadVideoComponent() {

        // check if we still have video to proceed
        if (Utils.getnPref(Constants.VideoInProcess, getActivity()) != null) {

            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoComponent>>() {
            }.getType();
            List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, getActivity()), type);

            // A null or empty list means every edit is done, so the upload starts through
            // VideoList.
            if (mVideoComponentList != null && mVideoComponentList.size() > 0) {

                if (mVideoComponentList.get(0).getVideoUrl() != null) {
                    videoPath = mVideoComponentList.get(0).getVideoUrl();
                }

                // Every media field is set from this entry, null when it has none, so nothing
                // carries over from an earlier entry.
                mImages = mVideoComponentList.get(0).getVideoIcon();

                text = mVideoComponentList.get(0).getVideoTxt();
                textPositionX = mVideoComponentList.get(0).getTextPositionX();
                textPositionY = mVideoComponentList.get(0).getTextPositionY();
                textColor = mVideoComponentList.get(0).getTextColor();

                filter = mVideoComponentList.get(0).getVideoFilter();
                // When the filter is the entry's only edit, its output goes straight into the
                // finished directory under a time-based name. Otherwise it goes to the fixed
                // temporary Filter.mp4, which the next step reads.
                if (filter != null) {
                    try {
                        if (mVideoComponentList.get(0).getVideoTxt() == null && (mImages == null || mImages.size() == 0)) {
                            addFilter(videoPath, filter, Utils.SaveInternalFile(getActivity(), Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"));
                        } else {
                            addFilter(videoPath, filter, Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "Filter.mp4"));
                        }
                    } catch (Exception e) {
                        rotate.cancel();
                        showAlert("Error editing the video ,Try Again");
                    }
                } else if (mImages != null && mImages.size() > 0) {
                    try {
                        // Without text, the image result is final. With text, it goes to
                        // EMOJIS.mp4, where the text step reads it.
                        if (mVideoComponentList.get(0).getVideoTxt() == null) {
                            addImages(videoPath, videoPath, Utils.SaveInternalFile(getActivity(), Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), mImages);
                        } else {
                            addImages(videoPath, videoPath, Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "EMOJIS.mp4"), mImages);
                        }
                    } catch (Exception e) {

                    }
                } else if (mVideoComponentList.get(0).getVideoTxt() != null) {
                    text = mVideoComponentList.get(0).getVideoTxt();
                    try {
                        // With text as the only edit, the source is read directly and written to
                        // the finished file, at a fixed font size of 46.
                        addText(videoPath, text, mVideoComponentList.get(0).getTextPositionX(),
                                mVideoComponentList.get(0).getTextPositionY(), Utils.convertColorToHEX(textColor), "46",
                                Utils.SaveInternalFile(getActivity(), Constants.DIR_FONTS, "GOTHICB.TTF"),
                                Utils.SaveInternalFile(getActivity(), Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), videoPath);


                    } catch (Exception e) {

                    }
                } else {
                    // The edit-free entry is removed and saved before the recursive call, so each
                    // call sees one fewer entry and the recursion ends.
                    mVideoComponentList.remove(0);
                    String json = gson.toJson(mVideoComponentList);
                    Utils.setPref(Constants.VideoInProcess, json, getActivity());

                    loadVideoComponent();
                }
            } else {
                VideoList();
            }
        } else {
            // With the preference missing, only the spinner stops and no upload is started.
            rotate.cancel();
        }
    }

    /**
     * Whether the chain of edits stops when a step ends: the screen has gone (the queue keeps the
     * rest for the next upload), or the step failed (an alert shows).
     */
    private boolean editStops(boolean failed) {
        // Checked first, so a detached fragment stops the chain without touching any view.
        if (getActivity() == null) {
            return true;
        }
        if (failed) {
            rotate.cancel();
            showAlert("Error editing the video ,Try Again");
        }
        return failed;
    }

    // load ffmpeg binary
    private void loadFFMpegBinary() {
        // Each of the three handles loads the binary on its own call, with its own catch, so an
        // unsupported device does not stop the other handles from trying.
        try {

            ffmpegImage.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {

                }

            });

        } catch (FFmpegNotSupportedException e) {
        }


        try {
            ffmpegFilter.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {

                }

            });

        } catch (FFmpegNotSupportedException e) {
        }
        try {
            ffmpegText.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {

                }

            });

        } catch (FFmpegNotSupportedException e) {
        }
    }

    // add filter to video by ffmpeg binary execution
    private void execFFmpegBinaryFilter(final String[] command, final String url) {
        // url is the source video of the entry. The queue entries are matched by it, and it is the
        // file deleted once the entry is done.
        try {
            ffmpegFilter.execute(command, new ExecuteBinaryResponseHandler() {
                // Holds the outcome of this single execute call for onFinish. Each call gets a new
                // handler, so outcomes never mix.
                boolean failed = false;

                @Override
                public void onFailure(String s) {
                    failed = true;
                }

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onProgress(String s) {


                }

                @Override
                public void onStart() {

                }

                // onFinish runs after both success and failure; a failed step stops the chain and
                // keeps the entry and its video for another try.
                @Override
                public void onFinish() {
                    if (editStops(failed)) {
                        return;
                    }

                    // Images come next and read Filter.mp4. With text still pending they write
                    // EMOJIS.mp4 for the text step, otherwise the finished file.
                    if (mImages != null && mImages.size() > 0) {
                        if (text != null) {
                            addImages(url, Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "Filter.mp4"), Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "EMOJIS.mp4"), mImages);
                        } else {
                            addImages(url, Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "Filter.mp4"), Utils.SaveInternalFile(getActivity(), Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), mImages);
                        }
                    } else {
                        // With no images, any text is drawn on Filter.mp4 straight into the
                        // finished file.
                        if (text != null) {
                            addText(Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "Filter.mp4"), text
                                    , textPositionX, textPositionY, Utils.convertColorToHEX(textColor), "46", Utils.SaveInternalFile(getActivity(), Constants.DIR_FONTS, "GOTHICB.TTF"),
                                    Utils.SaveInternalFile(getActivity(), Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), url);

                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<VideoComponent>>() {
                            }.getType();
                            List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, getActivity()), type);

                            if (mVideoComponentList != null && mVideoComponentList.size() > 0) {
                                // The j-- after remove keeps the index on the element that slid
                                // into slot j, so adjacent entries with the same source all go.
                                // For example, [a,a,b] with url a leaves [b].
                                for (int j = 0; j < mVideoComponentList.size(); j++) {
                                    if (url.equals(mVideoComponentList.get(j).getVideoUrl())) {
                                        mVideoComponentList.remove(j--);
                                        Utils.deleteFile(url);
                                    }
                                }
                            }
                            // A null list is written as the text null, which parses back to null,
                            // so loadVideoComponent then goes on to VideoList.
                            String json = gson.toJson(mVideoComponentList);
                            Utils.setPref(Constants.VideoInProcess, json, getActivity());
                            // loadVideoComponent starts the next entry, or the upload once none
                            // is left.
                            loadVideoComponent();
                        }
                    }

                }

            });

        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }

    // add filter to video
    public void addFilter(String pathSource, String pngimage, String pathOutPut) {

        // Scale the filter image to the video size for the current orientation
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        // Reads the source's metadata. Width and height come back as strings and are placed as
        // they are into the scale expression.
        metaRetriever.setDataSource(pathSource);
        String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<String> cmd = new ArrayList<String>();
        // -y lets ffmpeg overwrite an output that already exists, such as the fixed temporary
        // files from an earlier run.
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(pathSource);
        cmd.add("-i");
        cmd.add(pngimage);
        cmd.add("-filter_complex");
        // In landscape the filter image is scaled to width:height, and in portrait the two are
        // swapped. For example, metadata of 1280 by 720 gives scale=720:1280 in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The overlay offsets (main_w-overlay_w)/2 and (main_h-overlay_h)/2 centre the image,
            // and both are 0 when the scaled image matches the frame.
            cmd.add("[1:v]scale=" + width + ":" + height + "[2:v] ;[0:v][2:v]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2[out]");
        } else {
            cmd.add("[1:v]scale=" + height + ":" + width + "[2:v] ;[0:v][2:v]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2[out]");
        }

        // Maps the composed video and the first input's audio. ffmpeg rejects the plain 0:a map
        // when the source has no audio stream.
        cmd.add("-map");
        cmd.add("[out]");
        cmd.add("-map");
        cmd.add("0:a");
        cmd.add("-preset");
        cmd.add("ultrafast");
        // Audio is copied without re-encoding, and the ultrafast preset trades file size for
        // encoding speed.
        cmd.add("-codec:a");
        cmd.add("copy");
        cmd.add(pathOutPut);

        String[] command = new String[cmd.size()];

        cmd.toArray(command);
        // pathSource is passed on so the handler can find the queue entry by it.
        execFFmpegBinaryFilter(command, pathSource);
    }

    // add icon to video by ffmpeg binary execution
    private void addImages(String inFile, String tmpFile, String outFile, List<Image> images) {


        List<String> cmd = new ArrayList<String>();
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(tmpFile);
        cmd.add("-vf");

        // The first loop declares one movie source per image, looked up by resource id in the
        // EMOJIS directory. A single image is labelled logo, several are labelled logo1, logo2 and
        // so on.
        StringBuilder movie = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            movie.append("movie=" + Utils.getInternalDir(getActivity(), "EMOJIS") + "/" + images.get(i).getRessource_id() + " ");
            if (images.size() == 1) {
                movie.append("[logo];");
            } else {
                movie.append("[logo" + (i + 1) + "];");
            }

        }

        // The second loop chains the overlays through [tmp]. For images with positions 2,2 and 4,1
        // it gives [in][logo1] overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2 [tmp];
        // [tmp][logo2] overlay=(main_w-overlay_w)/4:(main_h-overlay_h)/1.
        for (int i = 0; i < images.size(); i++) {

            if (images.size() == 1) {
                movie.append(" [in][logo] ");
            } else if (i == 0) {
                movie.append("[in][logo" + (i + 1) + "] ");
            }
            // Positions divide the free space: 2 centres the image and 1 puts it at the far edge.
            movie.append("overlay=(main_w-overlay_w)/" + images.get(i).getPositionX() + ":(main_h-overlay_h)/" + images.get(i).getPositionY() + " ");
            // The bound reads the field mImages while the rest of the loop reads images. Every
            // caller passes mImages, so the two agree.
            if (i < mImages.size() - 1) {
                movie.append("[tmp]; [tmp][logo" + (i + 2) + "] ");
            }
        }
        cmd.add(movie.toString());
        cmd.add("-preset");
        cmd.add("ultrafast");
        cmd.add(outFile);

        String[] command = new String[cmd.size()];
        cmd.toArray(command);
        // inFile, the original source, is passed on as the key that identifies the entry.
        execFFmpegBinaryWatermark(command, inFile);

    }

    private void execFFmpegBinaryWatermark(final String[] command, final String url) {
        try {
            ffmpegImage.execute(command, new ExecuteBinaryResponseHandler() {
                boolean failed = false;

                @Override
                public void onFailure(String s) {
                    failed = true;
                }

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onStart() {

                }

                // The next step depends on the fields: text follows if it is set; otherwise this
                // entry is finished and removed from the queue. A failed step stops the chain.
                @Override
                public void onFinish() {
                    if (editStops(failed)) {
                        return;
                    }
                    // When a filter ran first, pending text is drawn on EMOJIS.mp4, the image
                    // output written for that case.
                    if (filter != null) {
                        if (mImages != null && mImages.size() > 0 && text != null) {
                            try {
                                addText(Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "EMOJIS.mp4"), text
                                        , textPositionX, textPositionY, Utils.convertColorToHEX(textColor), "46",
                                        Utils.SaveInternalFile(getActivity(), Constants.DIR_FONTS, "GOTHICB.TTF"),
                                        Utils.SaveInternalFile(getActivity(), Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), url);
                            } catch (Exception e) {

                            }
                        } else if (text != null) {
                            try {
                                addText(Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "Filter.mp4"), text
                                        , textPositionX, textPositionY, Utils.convertColorToHEX(textColor), "46", Utils.SaveInternalFile(getActivity(), Constants.DIR_FONTS, "GOTHICB.TTF"),
                                        Utils.SaveInternalFile(getActivity(), Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), url);
                            } catch (Exception e) {

                            }
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<VideoComponent>>() {
                            }.getType();
                            List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, getActivity()), type);

                            if (mVideoComponentList != null && mVideoComponentList.size() > 0) {
                                for (int j = 0; j < mVideoComponentList.size(); j++) {
                                    if (url.equals(mVideoComponentList.get(j).getVideoUrl())) {
                                        mVideoComponentList.remove(j--);
                                        Utils.deleteFile(url);
                                    }
                                }
                            }
                            String json = gson.toJson(mVideoComponentList);
                            Utils.setPref(Constants.VideoInProcess, json, getActivity());
                            loadVideoComponent();
                        }
                    } else {
                        // Without a filter, text is drawn on EMOJIS.mp4, which loadVideoComponent
                        // chose as the image output whenever text was pending.
                        if (text != null) {
                            try {
                                addText(Utils.SaveInternalFile(getActivity(), Constants.DIR_TMP, "EMOJIS.mp4"), text
                                        , textPositionX, textPositionY, Utils.convertColorToHEX(textColor), "46",
                                        Utils.SaveInternalFile(getActivity(), Constants.DIR_FONTS, "GOTHICB.TTF"),
                                        Utils.SaveInternalFile(getActivity(), Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4"), url);
                            } catch (Exception e) {

                            }
                        } else {
                            // Same removal as in the filter handler: every entry with this source
                            // is dropped, the source is deleted and the chain moves on.
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<VideoComponent>>() {
                            }.getType();
                            List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, getActivity()), type);

                            if (mVideoComponentList != null && mVideoComponentList.size() > 0) {
                                for (int j = 0; j < mVideoComponentList.size(); j++) {
                                    if (url.equals(mVideoComponentList.get(j).getVideoUrl())) {
                                        mVideoComponentList.remove(j--);
                                        Utils.deleteFile(url);
                                    }
                                }
                            }
                            String json = gson.toJson(mVideoComponentList);
                            Utils.setPref(Constants.VideoInProcess, json, getActivity());
                            loadVideoComponent();
                        }
                    }
                }

            });

        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }

    // add text to video
    public void addText(String pathSource, String text, double X, double Y, String textcolor, String fontSize, String fontpath, String pathOutPut, final String originalFile) {
        Log.e("TAG", "______________________________________________");
        Log.e("width", "" + X);
        Log.e("height", "" + Y);
        Log.e("TAG", "______________________________________________");

        // The caption is escaped by Utils.escapeDrawtext before it is placed inside the single
        // quotes of the drawtext option.
        text = Utils.escapeDrawtext(text);

        // Draws a 65-pixel black band at 70% opacity across the full width, then the caption
        // padded with two spaces on each side and centred horizontally. With ih=720 and Y=2, the
        // band's top is 360 minus the setPaddingBOX amount. text_shaping=1 asks ffmpeg to shape
        // the glyphs.
        String[] command = new String[]{"-y", "-i",
                pathSource,
                "-vf", "drawbox=y=(ih/" + Y + ")-" + Utils.setPaddingBOX(Y) + ":color=black@0.7:width=iw:height=65:t=max," +
                "drawtext=text_shaping=1:text='  " + text + "  ' :fontsize=" + fontSize + ":fontcolor=" + textcolor + " :fontfile=" + fontpath + ":x=(w-text_w)/2:y=(h-text_h)/" + Y,
                "-preset", "ultrafast",
                pathOutPut};

        Log.e("commandeText", "" + Arrays.toString(command));
        // originalFile, not pathSource, is passed on, so the handler removes the entry by its
        // source video.
        execFFmpegBinaryText(command, originalFile);
    }

    private void execFFmpegBinaryText(final String[] command, final String url) {

        try {
            ffmpegText.execute(command, new ExecuteBinaryResponseHandler() {
                // Holds the outcome of this execute call for onFinish.
                boolean failed = false;

                @Override
                public void onFailure(String s) {
                    failed = true;
                    Log.e("TAG", "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {

                    Log.e("TAG", "SUCCESS with output : " + s);
                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onStart() {

                }

                // onFinish always runs; only a text step that succeeded removes the entry and
                // deletes its source video.
                @Override
                public void onFinish() {
                    if (editStops(failed)) {
                        return;
                    }
                    // Text is always the last step of an entry, so once it succeeds the entry is
                    // done: matching entries are removed, the source is deleted and the next entry
                    // starts.
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<VideoComponent>>() {
                    }.getType();
                    List<VideoComponent> mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, getActivity()), type);


                    if (mVideoComponentList != null && mVideoComponentList.size() > 0) {
                        for (int j = 0; j < mVideoComponentList.size(); j++) {
                            if (url.equals(mVideoComponentList.get(j).getVideoUrl())) {
                                mVideoComponentList.remove(j--);
                                Utils.deleteFile(url);
                            }
                        }
                    }


                    String json = gson.toJson(mVideoComponentList);
                    Utils.setPref(Constants.VideoInProcess, json, getActivity());
                    loadVideoComponent();

                }

            });

        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }

}
