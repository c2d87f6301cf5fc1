package com.lantarel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bellalin.R;
import com.lantarel.fragment.PreviewVideo;
import com.lantarel.global.Constants;
import com.lantarel.global.Utils;

import java.io.File;

/**
 * Hosts PreviewVideo for the video in the "bundle_path" extra (RecordVideoActivity's recording).
 * PreviewVideo sets result 5 and finishes this activity once the edit is saved.
 */
public class PreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        String path = getIntent().getStringExtra("bundle_path");
        // The review button of the upload options starts this screen without a file: it shows the
        // newest video of the SmartMedia folder, and without the back button that would delete it.
        Constants.myfile_preview = path == null;
        if (path == null) {
            path = getNewestVideo();
        }

        // Only on first creation: after a recreation the fragment manager restores PreviewVideo
        // with its own arguments, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            PreviewVideo previewVideo = new PreviewVideo();
            Bundle bundle = new Bundle();
            bundle.putString("bundle_path", path);
            previewVideo.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, previewVideo).commit();
        }
    }

    /**
     * Path of the most recently modified .mp4 in SmartMedia, or null when the folder is missing or
     * unreadable (listFiles gives null) or holds none. On equal times the later listed file wins
     * (>=).
     */
    private String getNewestVideo() {
        String newest = null;
        long newestTime = 0;
        File[] files = new File(Utils.getInternalDir(this, Constants.DIR_SmartMedia)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") && file.lastModified() >= newestTime) {
                    newestTime = file.lastModified();
                    newest = file.getPath();
                }
            }
        }
        return newest;
    }
}
