package com.lantarel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bellalin.R;

/**
 * Plays the video file given in the "path" extra, with the standard media controls.
 */
public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        VideoView videoView = (VideoView) findViewById(R.id.play_video_view);
        MediaController mediaController = new MediaController(this);
        // The controls are anchored to the video view so they appear over it, and are attached
        // before playback so the user can pause and seek.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // Playback begins as soon as the player is prepared.
        videoView.start();
    }
}
