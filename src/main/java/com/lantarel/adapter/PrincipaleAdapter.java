/*
 * Shows a list of Channels as image rows using the same row layout as the live list. Each image
 * loads from Constants.BASE_URL joined directly to the channel's URL. Each call to getView
 * inflates a fresh row and starts a Picasso load, whose callback hides the row's progress bar on
 * success and on error alike.
 */
package com.lantarel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bellalin.R;
import com.lantarel.global.Constants;
import com.lantarel.objects.Channels;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.viewrevealanimator.ViewRevealAnimator;

import java.util.ArrayList;
import java.util.List;

public class PrincipaleAdapter extends ArrayAdapter<Channels> {
	private final Context context;
	private final ArrayList<Channels> values;
	private Drawable mDefaultCardImage;

	public PrincipaleAdapter(Context context, List<Channels> values) {
		super(context, -1, values);
		this.context = context;
		this.values = new ArrayList<Channels>();
		this.values.addAll(values);
		mDefaultCardImage = context.getResources().getDrawable(R.mipmap.ic_launcher);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.item_principale_fr, parent, false);
		ViewRevealAnimator viewRevealAnimator = (ViewRevealAnimator) rowView.findViewById(R.id.animator);
		ImageView imageView =  (ImageView) rowView.findViewById(R.id.itemImage);
		// Nothing is inserted between Constants.BASE_URL and getChannelUrl(), so together they
		// must already form a full URL. fit() waits until the ImageView is measured and then
		// scales the image to its bounds.
		Picasso.with(context).load(Constants.BASE_URL + values.get(position).getChannelUrl()).fit().
				into(imageView,new Callback() {
					@Override
					public void onSuccess() {
						rowView.findViewById(R.id.progressBar).setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						rowView.findViewById(R.id.progressBar).setVisibility(View.GONE);
					}
				});
		return rowView;
	}

}
