/*
 * Shows locally stored videos as a list with one row per video, giving each row a thumbnail, a
 * duration and its upload state, and lets the user select, play, delete or upload a video. Rows
 * read shared preference strings: one naming videos being uploaded, one naming uploaded videos,
 * and a progress value for each video. The upload task writes these, so a polling timer in an
 * uploading row can show progress even after the row is rebuilt. getView fills a row from the
 * Video at its position and attaches click handlers that capture that position. The upload handler
 * starts UploadFileToServer, which posts a multipart request on a background thread, then reopens
 * the list screen and reports the result in a dialog. Selection lives in each Video's box flag,
 * which the shared checkbox listener writes and getBox reads.
 */
package com.lantarel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.R;
import com.lantarel.activity.PlayVideoActivity;
import com.lantarel.activity.PlayingVideo_Activity;
import com.lantarel.global.AndroidMultiPartEntity;
import com.lantarel.global.Constants;
import com.lantarel.global.GPSTracker;
import com.lantarel.global.Utils;
import com.lantarel.objects.Twitts.User;
import com.lantarel.objects.Video;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The context must be an Activity, because getView, the progress poll and onPostExecute all cast
 * it to one.
 */
public class videoAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own list, filled by copying the elements of the caller's list. Positions index
     * into it, and removing a row changes only this list.
     */
    private ArrayList<Video> VideoValues;
    /**
     * Directory path that each video name is appended to after a "/" to build the file path used
     * for thumbnails, durations, playback, deletion and upload.
     */
    String videoFiles;
    private PlayingVideo_Activity mActivity;
    /**
     * Byte length of the most recent multipart entity. It is set just before the request runs and
     * is the divisor in the progress listener, and every upload task started by this adapter
     * shares it.
     */
    long totalSize = 0;


    public videoAdapter(Context context, List<Video> resultList, PlayingVideo_Activity activity) {
        this.context = context;
        this.mActivity = activity;
        this.VideoValues = new ArrayList<Video>();
        this.VideoValues.addAll(resultList);

        videoFiles = Utils.getInternalDir(context, Constants.DIR_SmartMedia);

    }

    /**
     * Caches a row's views so that a recycled row skips the findViewById lookups. It also keeps
     * the row's progress timer so the timer can be cancelled when the row is reused.
     */
    static class ViewHolder {
        private ImageView imgVideo;
        private TextView videoTitle, videoDuration;
        private ImageView recording;
        private TextView txtPercentage;
        private CheckBox checkbox;
        private ImageButton ripple_delete;
        private Button upload;
        private ProgressBar progressBar;
        private Button edit;
        private Button desc, desc_delete;
        private ProgressBar loading_video;
        private Timer timer;
    }

    @Override
    public int getCount() {
        return VideoValues.size();
    }

    @Override
    public Object getItem(int position) {
        return VideoValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move to other videos once a row is deleted.
        return position;

    }

    /**
     * Builds a new list of the videos whose box flag is set, in list order. It returns an empty
     * list when nothing is checked.
     */
    public ArrayList<Video> getBox() {
        ArrayList<Video> box = new ArrayList<Video>();
        for (Video p : VideoValues) {
            if (p.box)
                box.add(p);
        }
        return box;
    }

    Video getVideo(int position) {
        return ((Video) getItem(position));
    }

    /**
     * Shows a modal dialog whose only button just closes it. Because it is not cancelable, the
     * back key does not dismiss it.
     */
    private void showAlert(String message) {

        Log.e("TAG", "message" + message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle("Response from Servers").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * One listener serves every row. It finds the video through the position stored in the
     * checkbox tag, so getView must set the tag before it changes the checked state.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            getVideo((Integer) buttonView.getTag()).box = isChecked;

        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            convertView = vi.inflate(R.layout.item_video, parent, false);
            holder = new ViewHolder();

            holder.videoTitle = (TextView) convertView.findViewById(R.id.vidoeTitle);
            holder.videoDuration = (TextView) convertView.findViewById(R.id.vidoeDuration);
            holder.imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
            holder.recording = (ImageView) convertView.findViewById(R.id.recording);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.ripple_delete = (ImageButton) convertView.findViewById(R.id.delete);

            holder.edit = (Button) convertView.findViewById(R.id.edit);
            holder.desc_delete = (Button) convertView.findViewById(R.id.desc);
            holder.desc = (Button) convertView.findViewById(R.id.desc);
            holder.loading_video = (ProgressBar) convertView.findViewById(R.id.loading_video);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            holder.txtPercentage = (TextView) convertView.findViewById(R.id.txtPercentage);
            holder.upload = (Button) convertView.findViewById(R.id.upload);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.progressBar.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        holder.videoTitle.setText(com.lantarel.global.Utils.replaceStringby(VideoValues.get(position).getVideoURL()));
        holder.checkbox.setOnCheckedChangeListener(myCheckChangList);
        // The tag has to be set before setChecked, because setChecked fires the listener.
        // Otherwise a recycled row would write this video's state into the video it showed before.
        holder.checkbox.setTag(position); // This line is important.
        holder.checkbox.setChecked(VideoValues.get(position).box);

        // The thumbnail is decoded from the file on every bind, on the UI thread. When no frame
        // can be made, a null result falls back to the placeholder drawable.
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail((videoFiles + "/" + VideoValues.get(position).getVideoURL()), MediaStore.Video.Thumbnails.MINI_KIND);
        Log.e("VideoAdapter", videoFiles + "/" + VideoValues.get(position).getVideoURL());
        if (bmThumbnail != null) {
            holder.imgVideo.setImageBitmap(bmThumbnail);
        } else {
            Log.e("VideoAdapter", "NO THUMB NAIL");
            holder.imgVideo.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder));
        }


        // Any failure leaves the duration blank. That includes an unreadable file, or a missing
        // duration that makes parseLong throw.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(context, Uri.fromFile(new File(videoFiles + "/" + VideoValues.get(position).getVideoURL())));
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            long millSeconds = Long.parseLong(durationStr);
            // Turns milliseconds into H:MM:SS. For example, 3,725,400 ms gives 3725 s, then 1
            // hour, 62 - 60 = 2 minutes and 3725 - 3600 - 120 = 5 seconds, shown as "1:02:05".
            int seconds = (int) (millSeconds / 1000);
            int hours = seconds / 3600;
            int minutes = (seconds / 60) - (hours * 60);
            seconds = seconds - (hours * 3600) - (minutes * 60);
            String secondsStr = String.format("%d:%02d:%02d", hours, minutes, seconds);
            holder.videoDuration.setText(secondsStr);

        } catch (Exception e) {
            e.printStackTrace();
            holder.videoDuration.setText("");
        }
        // While a video is loading, the thumbnail, upload, edit and description buttons are
        // disabled and greyed. The delete and recording handlers check isLoading when clicked
        // instead.
        if (VideoValues.get(position).isLoading()) {
            holder.loading_video.setVisibility(View.VISIBLE);
            holder.imgVideo.setEnabled(false);
            holder.upload.setBackgroundResource(R.drawable.white_transp_drawable);
            holder.upload.setEnabled(false);
            holder.edit.setBackgroundResource(R.drawable.white_transp_drawable);
            holder.edit.setEnabled(false);
            holder.desc_delete.setBackgroundResource(R.drawable.white_transp_drawable);
            holder.desc_delete.setEnabled(false);
        } else {
            holder.loading_video.setVisibility(View.GONE);
            holder.imgVideo.setEnabled(true);
            holder.upload.setBackgroundResource(R.drawable.cadreubutton);
            holder.upload.setEnabled(true);
            holder.edit.setBackgroundResource(R.drawable.cadreubutton);
            holder.edit.setEnabled(true);
            holder.desc_delete.setBackgroundResource(R.drawable.cadreubutton);
            holder.desc_delete.setEnabled(true);
        }
        final int pos = position;
        final String videoName = VideoValues.get(pos).getVideoURL();
        Log.e("upload", "-->" + videoName);
        final String videoFilePath = videoFiles + "/" + videoName;
        // Matching is by substring, so a match on either the full path or the bare file name
        // anywhere in the stored string counts as uploading.
        String videosUploading = Utils.getDescriptionPref(Constants.VIDEOUPLOAD, context);
        // A recycled row stops the poll of the video it showed before
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        final Timer timer;
        // An uploading row shows its progress views and polls the stored progress every 500 ms,
        // starting at once.
        if (videosUploading.contains(videoFilePath) || videosUploading.contains(videoName)) {
            holder.upload.setText("Uploading ...");
            holder.desc.setBackgroundResource(R.drawable.white_transp_drawable);
            holder.upload.setBackgroundResource(R.drawable.white_transp_drawable);
            holder.upload.setEnabled(false);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.txtPercentage.setVisibility(View.VISIBLE);

            timer = new Timer();
            final ViewHolder finalHolder = holder;
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The key is "PROG_" plus the name without ".mp4", for example "clip.mp4"
                    // gives "PROG_clip". The upload task writes progress under that same key.
                    final int progress = com.lantarel.global.Utils.getProgressPref("PROG_" + videoName.replace(".mp4", ""),
                            context);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finalHolder.progressBar.setProgress(progress);
                            finalHolder.txtPercentage.setText(String.valueOf(progress) + "%");
                        }
                    });

                }
            }, 0, 500);
        } else {
            timer = null;
        }
        // Stored so that the next reuse of this view can cancel the poll before binding another
        // video.
        holder.timer = timer;
        String videos = com.lantarel.global.Utils.getDescriptionPref(Constants.PREF_VIDEOS, context);

        Log.e("upload", "" + videos);
        // Being in the uploaded list wins over the uploading state. The row shows UPLOADED, the
        // stored progress value is deleted, and the timer just started is cancelled.
        if (videos.contains(videoFilePath) || videos.contains(videoName)) {
            holder.upload.setText("UPLOADED");
            holder.desc.setBackgroundResource(R.drawable.white_transp_drawable);
            holder.upload.setBackgroundResource(R.drawable.white_transp_drawable);
            holder.upload.setEnabled(false);
            holder.progressBar.setVisibility(View.GONE);
            holder.txtPercentage.setVisibility(View.GONE);
            com.lantarel.global.Utils.deleteProgressPref("PROG_" + videoName.replace(".mp4", ""), context);
            if (timer != null) {
                timer.cancel();
            }
        }
        final ViewHolder finalHolder = holder;
        // The description is read from the key "desc_" plus the name without ".mp4". Latitude and
        // longitude are sent as empty strings when no location is available. The four arguments
        // are in the order that doInBackground reads them.
        holder.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoValues.get(pos).isLoading()) {

                    Toast.makeText(context, "Please wait, video is in process", Toast.LENGTH_SHORT).show();
                } else {
                    GPSTracker gps = new GPSTracker(context);
                    String videoFilePath = videoFiles + "/" + VideoValues.get(pos).getVideoURL();
                    String descriptionKey = "desc_" + VideoValues.get(pos).getVideoURL().replace(".mp4", "");
                    String description = com.lantarel.global.Utils.getDescriptionPref(descriptionKey, context);
                    Log.e("file", descriptionKey);
                    Log.e("description", "" + description);
                    if (gps.canGetLocation()) {
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        new UploadFileToServer(finalHolder.upload, finalHolder.progressBar, finalHolder.txtPercentage).execute(videoFilePath, description, String.valueOf(latitude), String.valueOf(longitude));
                    } else {
                        new UploadFileToServer(finalHolder.upload, finalHolder.progressBar, finalHolder.txtPercentage).execute(videoFilePath, description, "", "");
                    }

                }
            }
        });
        holder.ripple_delete.setTag(position);
        // Deletes the file, strips the name from the uploaded list and removes the row. If any
        // step throws, the row is still removed.
        holder.ripple_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (VideoValues.get(pos).isLoading()) {
                        Toast.makeText(context, "Please wait, video is in process", Toast.LENGTH_SHORT).show();
                    } else {
                        String videoFilePath = videoFiles + "/" + VideoValues.get(pos).getVideoURL();
                        File file = new File(videoFilePath);
                        boolean deleted = file.delete();
                        Log.e("file", deleted + "");
                        if (VideoValues.get(pos).getVideoURL().replace(".mp4", "") != null) {
                            // Every occurrence of the file name is cut out of the stored uploaded
                            // string, so the getView check for the bare name no longer matches it.
                            String videos = com.lantarel.global.Utils
                                    .getDescriptionPref(Constants.PREF_VIDEOS, context).replace(VideoValues.get(pos).getVideoURL(), "");
                            com.lantarel.global.Utils
                                    .setDescriptionPref(Constants.PREF_VIDEOS, videos, context);
                        }
                        // pos was captured when the row was bound, and notifyDataSetChanged
                        // rebinds every row, so rows after it get their new positions.
                        VideoValues.remove(pos);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    VideoValues.remove(pos);
                    notifyDataSetChanged();
                }

            }


        });
        // This handler reacts only while the video is loading. Otherwise the click does nothing.
        holder.desc_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoValues.get(pos).isLoading()) {

                    Toast.makeText(context, "Please wait, video is in process", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The recording icon and the thumbnail both open the player with the full file path in the
        // "path" extra.
        holder.recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoValues.get(pos).isLoading()) {

                    Toast.makeText(context, "Please wait, video is in process", Toast.LENGTH_SHORT).show();
                } else {
                    String videoFilePath = videoFiles + "/" + VideoValues.get(pos).getVideoURL();
                    Log.e("file", videoFilePath);
                    Intent playActivity = new Intent(context, PlayVideoActivity.class);
                    playActivity.putExtra("path", videoFilePath);
                    context.startActivity(playActivity);
                }
            }
        });
        holder.imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoValues.get(pos).isLoading()) {

                    Toast.makeText(context, "Please wait, video is in process", Toast.LENGTH_SHORT).show();
                } else {
                    String videoFilePath = videoFiles + "/" + VideoValues.get(pos).getVideoURL();
                    Log.e("file", videoFilePath);
                    Intent playActivity = new Intent(context, PlayVideoActivity.class);
                    playActivity.putExtra("path", videoFilePath);
                    context.startActivity(playActivity);
                }
            }
        });
        // When the video is not loading, this only logs the file path.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoValues.get(pos).isLoading()) {

                    Toast.makeText(context, "Please wait, video is in process", Toast.LENGTH_SHORT).show();
                } else {
                    String videoFilePath = videoFiles + "/" + VideoValues.get(pos).getVideoURL();
                    Log.e("file", videoFilePath);
                }
            }
        });


        return convertView;
    }

    /**
     * Blocking geocoder lookup of at most one address. The result joins country, admin area, the
     * address line at index 1 and the feature name with " - ", and a null field shows as "null"
     * through string concatenation. Fixed messages are returned when no address comes back or an
     * IOException occurs.
     */
    public String getAddress(Double latitude, Double longitude) {
        Geocoder geocoder;
        List<android.location.Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        String addresValue = "Can't get Address!";
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && addresses.size() > 0) {
                android.location.Address address = addresses.get(0);
                addresValue = address.getCountryName() + " - " + address.getAdminArea() + " - " + address.getAddressLine(1) + " - " + address.getFeatureName();
            } else {
                addresValue = "No Address returned!";
            }
        } catch (IOException e) {
            addresValue = "Can't get Address!";
        }

        return addresValue;
    }

    /**
     * Produces "now-" followed by day-month-year and 24-hour time in the default time zone. It is
     * URL-encoded before sending, so the space becomes "+" and each colon becomes "%3A".
     */
    public String getTitle() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String title = "now-" + df.format(date);
        return title;
    }


    /**
     * Holds the views of the row that was clicked, captured when the task is created. fileString
     * is set on the background thread and read again in onPostExecute to name the file and update
     * the lists.
     */
    private class UploadFileToServer extends AsyncTask<String, Integer, String> {
        Button upload;
        ProgressBar progressBar;
        TextView txtPercentage;
        String fileString = null;

        UploadFileToServer(Button upload, ProgressBar progressbar, TextView txtPercentage) {
            this.upload = upload;
            this.progressBar = progressbar;
            this.txtPercentage = txtPercentage;
        }

        @Override
        protected void onPreExecute() {
            // setting progress bar to zero
            super.onPreExecute();
            // Runs on the UI thread before the background work, resetting the row's progress
            // display to zero.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            txtPercentage.setVisibility(View.VISIBLE);
            txtPercentage.setText("0 %");
            upload.setText("UPLOAD");

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // progress is capped at 99 until the server confirms the upload
            if (progress[0] > 98) {
                // For example, a reported 100 still shows "99%". Only a success in onPostExecute
                // sets 100.
                progressBar.setProgress(99);
                txtPercentage.setText("99%");
            } else {
                progressBar.setProgress(progress[0]);
                txtPercentage.setText(progress[0] + "%");
            }
            upload.setText("UPLOADING ...");

        }


        @Override
        protected String doInBackground(String... params) {
            // The parameters are file path, description, latitude and longitude, in that order.
            return uploadFile(params[0], params[1], params[2], params[3]);
        }

        @SuppressWarnings("deprecation")
        private String uploadFile(String filename, String Description, String latitude, String longitude) {
            String responseString = null;
            // A new client is made for each upload, and its connection manager is shut down in
            // finally whatever the outcome.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Constants.BASE_URL + "/analytics/index.php/apps/upload_video?user_id=YOUR_USER_ID&key=YOUR_API_KEY");
            try {
                fileString = filename;
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // The float division keeps small fractions from rounding to zero.
                                // For example, 2,500,000 bytes sent of 10,000,000 gives 25.
                                int progress = ((int) ((num / (float) totalSize) * 100));
                                publishProgress(progress);
                                // The progress is saved under "PROG_" plus the bare file name
                                // without ".mp4", the key a rebound row's timer polls.
                                com.lantarel.global.Utils.setProgressPref("PROG_" + fileString.substring(fileString.lastIndexOf('/') + 1).replace(".mp4", ""), progress, context);

                            }
                        });

                File sourceFile = new File(fileString);
                User savedUser = com.lantarel.global.Utils.getUserPref(context);
                // The text after the last '/' keeps the slash, for example " /clip.mp4", and is
                // appended to the uploading list. getView then finds the bare name in it by
                // substring.
                if (fileString != null) {
                    Log.e("upload", "" + fileString.substring(fileString.lastIndexOf('/')));
                    String videosUploading = com.lantarel.global.Utils
                            .getDescriptionPref(Constants.VIDEOUPLOAD, context);
                    com.lantarel.global.Utils
                            .setPref(Constants.VIDEOUPLOAD, videosUploading + " " + fileString.substring(fileString.lastIndexOf('/')), context);
                }
                // user_id and key come from the saved user when present, otherwise from the
                // defaults in Constants.
                if (savedUser != null && savedUser.getUserId() != null) {
                    entity.addPart("user_id", new StringBody(savedUser.getUserId()));
                } else {
                    entity.addPart("user_id", new StringBody(Constants.user_id));
                }
                if (savedUser != null && savedUser.getKey() != null) {
                    entity.addPart("key", new StringBody(savedUser.getKey()));
                } else {
                    entity.addPart("key", new StringBody(Constants.key));
                }
                // channel_id is sent only when the saved user's first event has a channel.
                if (savedUser != null && savedUser.getEvents() != null && savedUser.getEvents().size() > 0 && savedUser.getEvents().get(0).getChannel() != null) {
                    entity.addPart("channel_id", new StringBody(savedUser.getEvents().get(0).getChannel()));
                }
                // The title and description are URL-encoded as UTF-8 before being wrapped as text
                // parts.
                entity.addPart("FileTitle", new StringBody(URLEncoder.encode(getTitle(), "UTF-8")));
                entity.addPart("FileDescription", new StringBody(URLEncoder.encode(Description, "UTF-8")));
                entity.addPart("FileData", new FileBody(sourceFile));
                // current_user_id uses the saved user's numeric id, or the default user id when no
                // user is saved.
                entity.addPart("current_user_id", new StringBody(savedUser != null ? String.valueOf(savedUser.getId()) : Constants.user_id));
                entity.addPart("user_latitude", new StringBody(latitude));
                entity.addPart("user_longitude", new StringBody(longitude));
                // The length is read after every part has been added and before the request runs,
                // so the progress divisor covers the whole body.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                // Only a 200 status returns the response body. Other codes return an error
                // message, and exceptions return their toString, which onPostExecute searches for
                // "UnknownHostException".
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();

            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {

            // This runs whatever the result was, reopening the list screen with the name, slash
            // included; only a successful upload adds the full path to the uploaded list.
            if (fileString != null) {
                Intent playActivity = new Intent(context, PlayingVideo_Activity.class);
                playActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                playActivity.putExtra("VideoFile", fileString.substring(fileString.lastIndexOf('/')));
                context.startActivity(playActivity);
                // Success is judged by the substring "success" in the response text. The full path
                // is then appended to the uploaded list with no separator.
                if (result.contains("success")) {
                    String videos = com.lantarel.global.Utils
                            .getDescriptionPref(Constants.PREF_VIDEOS, context);
                    com.lantarel.global.Utils
                            .setDescriptionPref(Constants.PREF_VIDEOS, videos + fileString, context);
                }
                notifyDataSetChanged();
            }
            // Dialogs are shown only while the activity is not finishing. On success the row's
            // progress views are set to 100 and then hidden.
            if (context != null && !((Activity) context).isFinishing()) {
                if (result.contains("success")) {
                    showAlert("Video Uploaded to Server");
                    progressBar.setProgress(100);
                    txtPercentage.setText("100 %");
                    progressBar.setVisibility(View.GONE);
                    txtPercentage.setVisibility(View.GONE);
                    upload.setText("UPLOADED");
                } else if (result.contains("UnknownHostException")) {
                    showAlert("Connection Error");
                } else {
                    showAlert("Error Bad connection ,Try Again");
                }

            }
            super.onPostExecute(result);
        }

    }
}
