/*
 * Lists Channels as program-image rows in the item_app_programs layout, loading each image from
 * Constants.BASE_URL followed directly by the channel URL. getView inflates a new row on each call
 * and hands the ImageView to Picasso. Its callback hides the row's own progressBar_prog once the
 * load succeeds or fails.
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

import java.util.ArrayList;
import java.util.List;

public class ShowChannelAdapter extends ArrayAdapter<Channels> {
	private final Context context;
	private final ArrayList<Channels> values;
	private Drawable mDefaultCardImage;

	public ShowChannelAdapter(Context context, List<Channels> values) {
		super(context, -1, values);
		this.context = context;
		this.values = new ArrayList<Channels>();
		this.values.addAll(values);
		mDefaultCardImage = context.getResources().getDrawable(R.mipmap.background);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.item_app_programs, parent, false);
		ImageView program_image = (ImageView) rowView.findViewById(R.id.program_image);

			// These ids differ from the other adapters' (program_image, progressBar_prog), so the
			// layout must declare exactly these ids, or findViewById returns null and the row
			// fails.
			Picasso.with(context).load(Constants.BASE_URL + values.get(position).getChannelUrl()).fit().
					into(program_image,new Callback() {
						@Override
						public void onSuccess() {
							rowView.findViewById(R.id.progressBar_prog).setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							rowView.findViewById(R.id.progressBar_prog).setVisibility(View.GONE);
						}
					});
		return rowView;
	}

}
