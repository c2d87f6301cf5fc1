package com.lantarel.adapter;

import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The filter pages laid over the video preview (PreviewVideo's pager). Page 0 is no filter (its
 * entry is null, so the page stays transparent); each other page shows one filter image file,
 * stretched over the whole preview as ffmpeg lays it over the video.
 */
public class ScreenSlidePagerAdapter extends PagerAdapter {

	private final List<String> filters;

	/**
	 * The pages are plain views, so the fragment manager the caller hands over is not needed.
	 */
	public ScreenSlidePagerAdapter(FragmentManager fm, List<String> filters) {
		this.filters = filters;
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView itself, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		// FIT_XY ignores the image's aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (filters.get(position) != null) {
			// A file that cannot be decoded gives a null bitmap and so an empty page.
			imageView.setImageBitmap(BitmapFactory.decodeFile(filters.get(position)));
		}
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed pages are rebuilt, and their files decoded again, when the pager needs them
		// back.
		container.removeView((View) object);
	}
}
