package com.lantarel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.bellalin.R;
import com.lantarel.global.Constants;
import com.lantarel.global.Utils;

import java.io.IOException;

/**
 * Records a video from the camera into a new file of the SmartMedia folder, then opens
 * PreviewActivity on it. When the preview returns 5 (edit saved), this screen returns 5 to its
 * caller (VideoCamFragment then opens the upload options); any other answer just closes it.
 */
public class RecordVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Request code for the preview; only this request's answer is handled in onActivityResult.
     */
    private static final int PREVIEW_REQUEST = 1;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder holder;
    private Button record;
    /**
     * The preview starts only once both the camera is open (onResume) and the surface exists
     * (surfaceCreated), whichever of the two comes second.
     */
    private boolean hasSurface = false;
    private boolean recording = false;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);

        // GalleryActivity sets it; a recording makes the upload options' review open the preview.
        Constants.galleryback = false;

        holder = ((SurfaceView) findViewById(R.id.record_surface)).getHolder();
        holder.addCallback(this);

        record = (Button) findViewById(R.id.record_button);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened on every resume and released on every pause, so the camera is free for others
        // while this screen is hidden.
        camera = Camera.open();
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A take cut short by leaving the screen is dropped.
        if (recording) {
            // The recorder is released before the camera, because releaseMediaRecorder calls
            // lock() on the camera.
            releaseMediaRecorder();
            Utils.deleteFile(videoPath);
            recording = false;
            record.setText(R.string.record_start);
        }
        // camera is never null here, since onResume always opens it first.
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        hasSurface = true;
        // While recording, the recorder owns the camera, so the preview is not restarted.
        if (camera != null && !recording) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    private void startPreview() {
        try {
            camera.setDisplayOrientation(getRotation());
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The back camera's picture is turned a quarter for a portrait screen.
     */
    private int getRotation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0;
    }

    private void startRecording() {
        // Named by the current time, so each take gets its own file.
        videoPath = Utils.SaveInternalFile(this, Constants.DIR_SmartMedia, Utils.gettimeNow() + ".mp4");
        // The size is read while the camera is still locked to this activity.
        Camera.Size size = camera.getParameters().getPreviewSize();

        mediaRecorder = new MediaRecorder();
        // The camera must be unlocked before setCamera so the recorder can use it;
        // releaseMediaRecorder locks it again.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // MediaRecorder needs this order: sources, then output format, then size and encoders, all
        // before prepare().
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoSize(size.width, size.height);
        // PlayingVideo_Activity drops files of 100 KB or less, so short takes need a fair rate.
        mediaRecorder.setVideoEncodingBitRate(3000000);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOrientationHint(getRotation());
        mediaRecorder.setOutputFile(videoPath);
        mediaRecorder.setPreviewDisplay(holder.getSurface());
        // If prepare or start throws, the recorder is freed and the camera relocked; recording
        // stays false, so the next tap tries again.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            record.setText(R.string.record_stop);
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
        }
    }

    /**
     * Only a take that stopped cleanly goes to the preview; a failed one is deleted and the screen
     * stays ready for another.
     */
    private void stopRecording() {
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing valid was recorded; that file is of no use.
            saved = false;
            Utils.deleteFile(videoPath);
        }
        releaseMediaRecorder();
        recording = false;
        record.setText(R.string.record_start);

        if (saved) {
            startActivityForResult(new Intent(this, PreviewActivity.class).putExtra("bundle_path", videoPath), PREVIEW_REQUEST);
        }
    }

    /**
     * Frees the recorder and gives the camera back to this activity.
     */
    private void releaseMediaRecorder() {
        // mediaRecorder must not be null here; after release it cannot be used again, so
        // startRecording always makes a new one.
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREVIEW_REQUEST) {
            // Only 5 is passed on; any other answer leaves this screen's result as
            // RESULT_CANCELED, the default when none is set.
            if (resultCode == 5) {
                setResult(5, new Intent());
            }
            // After a retake the new recording screen's result comes here, forwarded by the
            // preview; either way this screen is done.
            finish();
        }
    }
}
