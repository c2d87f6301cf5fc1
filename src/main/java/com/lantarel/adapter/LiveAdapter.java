/*
 * Shows a list of Live items as image tiles, each row built by getView from the item at its
 * position in a private copy of the constructor's list. Each row's image gets its height from
 * Constants.CellHieght. Picasso fills the image from the server's "/analytics/" path, and its
 * callback hides the row's progress bar once the load ends, whether it succeeds or fails.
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
import com.lantarel.objects.Live;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends ArrayAdapter<Live> {
	private final Context context;
	private final ArrayList<Live> values;
	private Drawable mDefaultCardImage;
	
	public LiveAdapter(Context context, List<Live> values) {
		super(context, -1, values);
		this.context = context;
		// values is a separate copy taken at construction, and getView indexes it while the count
		// comes from the list passed to super, so the two must stay the same length.
		this.values = new ArrayList<Live>();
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
		return rowView;
	}

}
