/*
 * Shows RadioOrApp items as image tiles with a fixed cell height, choosing the image source by
 * position. One item, matched by its exact name, uses its secondary thumbnail, every other item
 * but the last uses its icon, and the last position shows a bundled image instead of a network
 * one. Network loads go through Picasso, whose callback hides the progress bar, and the bundled
 * case hides it straight away.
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
import com.lantarel.objects.RadioOrApp;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RadioORAppAdapter extends ArrayAdapter<RadioOrApp> {
	private final Context context;
	private final ArrayList<RadioOrApp> values;
	private Drawable mDefaultCardImage;

	public RadioORAppAdapter(Context context, List<RadioOrApp> values) {
		super(context, -1, values);
		this.context = context;
		this.values = new ArrayList<RadioOrApp>();
		this.values.addAll(values);
		mDefaultCardImage = context.getResources().getDrawable(R.mipmap.ic_launcher);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.item_principale_fr, parent, false);
		ImageView imageView =  (ImageView) rowView.findViewById(R.id.itemImage);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.height = Constants.CellHieght;
		imageView.requestLayout();
		// The name test runs first, so the named item loads its thumbnail even when it sits in the
		// last position. getName must not return null, or the equals call throws.
		if (values.get(position).getName().equals("Dubai Radio")) {
			Picasso.with(context).load(Constants.BASE_URL + "/analytics/" + values.get(position).getSecondary_thumbnail()).fit().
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

		} else if (position < values.size() - 1) {
			Picasso.with(context).load(Constants.BASE_URL + "/analytics/" + values.get(position).getIcon()).fit().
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

		} else {
			imageView.setBackgroundResource(R.mipmap.qr_code_reader);
			rowView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		}
		return rowView;
	}

}
