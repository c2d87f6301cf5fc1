/*
 * Video-editing screen whose onCreate only inflates its layout. The other fields hold view, file
 * and upload state, and they keep their initial values until other code sets them.
 */
package com.lantarel.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellalin.R;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EditVideoActivity extends AppCompatActivity {


    private RecyclerView mSequencevideo;
    private TextView back;
    private ImageView bgImage;
    private RelativeLayout mLinearVideo;
    private Button Upload,Preview;
    private List<Integer> data;
    private ArrayList<String> mSequenceVideoList;
    private ProgressDialog mProgressDialog;
    private VideoView video_loader,video_preview;
    private ImageView icon_video_play;
    String dir;
    String path = "";
    int position = 2;
    String Cropped_file = null;
    boolean iswatermark = false;
    /**
     * These are non-private and annotated so the injection adapter in this package can assign both
     * FFmpeg instances. They stay null until that adapter's injectMembers runs, and both may hold
     * the same object if the FFmpeg binding returns one shared instance.
     */
    @Inject  FFmpeg ffmpegCrop;
    @Inject  FFmpeg ffmpegWaterMark;
    ArrayList<String> concatList;
    long totalSize = 0;
    private boolean Uploading =  false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
    }

}
