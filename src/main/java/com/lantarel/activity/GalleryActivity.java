/*
 * Lets the user pick a device video and copy it into the app's own media folder. onCreate loads
 * the background image, wires the back button, sets the shared galleryback flag and resolves the
 * target folder before setGallery runs, since the tap handler writes into that folder. setGallery
 * fills the path list from the media store and binds it to the list view. A tap copies the chosen
 * file under a timestamped .mp4 name and finishes with result 5, while the back button finishes
 * with result 4.
 */
package com.lantarel.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bellalin.R;
import com.lantarel.adapter.VideoGalleryAdapter;
import com.lantarel.global.Constants;
import com.lantarel.global.Utils;
import com.lantarel.listner.RecyclerTouchListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
	File videoFiles;
	private List<String> mGalleryVideo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		Picasso.with(this).load(Constants.VIDEO_BACKGROUND_IMG).fit().into(((ImageView) findViewById(R.id.gallery_img_bg)));
		findViewById(R.id.prev_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result 4 tells the caller that nothing was picked, unlike result 5, which
				// follows a copy.
				setResult(4, intent);
				finish();
			}
		});
		Constants.galleryback = true;
		videoFiles = new File(Utils.getInternalDir(this, Constants.DIR_SmartMedia));
		setGallery();

	}

	void  setGallery()
	{
		// A fresh list is built and filled before the adapter is created, so the adapter and the
		// tap handler index the same list.
		mGalleryVideo = new ArrayList<>();
		getGallery();
		final RecyclerView galleryListView =(RecyclerView)findViewById(R.id.gallery_video);
		final VideoGalleryAdapter mAdapter = new VideoGalleryAdapter(mGalleryVideo,this);
		final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		galleryListView.setLayoutManager(mLayoutManager);
		galleryListView.setItemAnimator(new DefaultItemAnimator());
		galleryListView.setAdapter(mAdapter);
		galleryListView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), galleryListView, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, int position)
			{
              // position indexes mGalleryVideo directly; the destination is the folder path, a
              // slash, and the current time string followed by .mp4.
              Utils.copyFile(mGalleryVideo.get(position),videoFiles + "/" + Utils.gettimeNow() + ".mp4");
              Intent intent=new Intent();
              setResult(5, intent);
              finish();
			}
			@Override
			public void onLongClick(View view, int position) {
			}
		}));
	}

	   private void getGallery() {
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.Video.Media.DATA};
		// A null cursor leaves the list empty, so the screen shows no videos.
		Cursor c = getContentResolver().query(uri, projection, null, null, null);
		if (c != null)
		{
			c.getCount();
			while (c.moveToNext())
			{
				Log.d("VIDEO", c.getString(0));
				// Skip videos the app has stored in its own folder
				if(!c.getString(0).contains(Constants.DIR_SmartMedia))
					mGalleryVideo.add(c.getString(0));
			}
			c.close();
		}

	}
	@Override
	public void onBackPressed() {
		// Back press is ignored on this screen
	}

}
