package com.lantarel.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalin.R;

import java.io.File;
import java.util.List;

/**
 * Rows of the device's videos (paths) for the gallery lists: a thumbnail and the file name. The
 * screens handle the taps themselves, by position (RecyclerTouchListener).
 */
public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.MyViewHolder> {

	private final List<String> videoList;
	private final Context context;

	/**
	 * Finds the two views once per row, so binding does not search the layout again.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public ImageView thumbnail;
		public TextView name;

		public MyViewHolder(View view) {
			super(view);
			thumbnail = (ImageView) view.findViewById(R.id.gallery_video_thumbnail);
			name = (TextView) view.findViewById(R.id.gallery_video_name);
		}
	}

	public VideoGalleryAdapter(List<String> videoList, Context context) {
		// The list is kept, not copied: the caller's changes show once the adapter is notified.
		this.videoList = videoList;
		this.context = context;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_gallery_video, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		String path = videoList.get(position);
		// Only the last part of the path is shown.
		holder.name.setText(new File(path).getName());
		// null when the file gives no frame; the row then shows no picture.
		holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
	}

	@Override
	public int getItemCount() {
		return videoList.size();
	}
}
