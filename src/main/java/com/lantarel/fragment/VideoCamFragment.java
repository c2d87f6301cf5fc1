/*
 * Offers two ways into video handling: a record button that opens RecordVideoActivity and a
 * gallery button that opens GalleryActivity, each gated on runtime permissions. onCreateView binds
 * the views, loads a background picture with Picasso, and then wires both buttons through
 * inItListners. Both activities are started with request code 1. onActivityResult moves on to the
 * uploading options screen when either one returns result code 5.
 */
package com.lantarel.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.activity.GalleryActivity;
import com.lantarel.activity.RecordVideoActivity;
import com.lantarel.global.Constants;
import com.lantarel.global.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoCamFragment extends Fragment {


    @Bind(R.id.video_Frag_img)
    ImageView backgroundImg;
    @Bind(R.id.frag_video_rec_bt)
    ImageView frag_video_rec_bt;
    @Bind(R.id.frag_video_gallery_bt)
    ImageView frag_video_gallery_bt;
    /**
     * Request code passed to requestPermissions by both buttons.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_video_cam, container, false);

        ButterKnife.bind(this, parentView);

        // fit() waits until backgroundImg has been measured and then scales the picture to its
        // size. This is needed because the view is not yet laid out while onCreateView runs.
        Picasso.with(getActivity()).load(Constants.VIDEO_BACKGROUND_IMG).fit().into(backgroundImg);

        inItListners();

        return parentView;
    }


    void inItListners() {

        frag_video_rec_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recording needs both the microphone and the camera. The activity starts at once
                // only when both are already granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(getActivity(), RecordVideoActivity.class), 1);
                } else {

                    // Below API 23 no runtime request is made, so the activity starts even though
                    // the check above failed. On API 23 and up, Utils.addPermission decides which
                    // of the two permissions go into the list. An empty list starts the activity;
                    // otherwise the system dialog is shown and nothing starts on this tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        List<String > permissionsList = new ArrayList<String>();
                        Utils.addPermission(permissionsList, Manifest.permission.RECORD_AUDIO,getActivity());
                        Utils.addPermission(permissionsList, Manifest.permission.CAMERA,getActivity());

                        if (permissionsList.size() > 0) {
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }else{
                            startActivityForResult(new Intent(getActivity(), RecordVideoActivity.class), 1);
                        }
                    }else{
                        startActivityForResult(new Intent(getActivity(), RecordVideoActivity.class), 1);
                    }

                }

            }
        });

        frag_video_gallery_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Follows the same pattern as recording, with external storage write access as the
                // only permission checked.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        List<String > permissionsNeeded = new ArrayList<String>();
                        List<String > permissionsList = new ArrayList<String>();
                        if (!Utils.addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity()))
                            permissionsNeeded.add("WRITE_EXTERNAL_STORAGE permission");

                        if (permissionsList.size() > 0) {
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                        }else{
                            startActivityForResult(new Intent(getActivity(), GalleryActivity.class), 1);
                        }
                    }else{
                        startActivityForResult(new Intent(getActivity(), GalleryActivity.class), 1);
                    }
                }else{
                    startActivityForResult(new Intent(getActivity(), GalleryActivity.class), 1);
                }



            }
        });

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so a result of 5 from either RecordVideoActivity or
        // GalleryActivity leads to the same screen. Any other result code, including a cancel,
        // does nothing here.
        if (resultCode == 5) {
            // An exception thrown while pushing the fragment is printed and swallowed instead of
            // crashing the app.
            try {
                Utils.pushFragment(getActivity(), "VideoUploadingOptions", R.id.principale_layout);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
