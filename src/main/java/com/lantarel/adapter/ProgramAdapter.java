/*
 * Lists Live programs as icon rows in the item_programs layout, with the first row framed
 * differently from the rest. getView builds a new row on each call, picks the frame by position
 * and loads the program icon from the server's "/analytics/" path through Picasso. The callback
 * hides the progress bar when the load finishes or fails.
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

public class ProgramAdapter extends ArrayAdapter<Live> {
	private final Context context;
	private final ArrayList<Live> values;
	private Drawable mDefaultImage;

	public ProgramAdapter(Context context, List<Live> values) {
		super(context, -1, values);
		this.context = context;
		this.values = new ArrayList<Live>();
		this.values.addAll(values);
		mDefaultImage = context.getResources().getDrawable(R.mipmap.background);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.item_programs, parent, false);
		ImageView imageView =  (ImageView) rowView.findViewById(R.id.itemImage);
		// Only position 0 gets the white_cadre background, and other rows keep whatever
		// itemImageRL has in the layout. That holds because every row is freshly inflated rather
		// than reused.
		if(position == 0){
			rowView.findViewById(R.id.itemImageRL).setBackgroundResource(R.drawable.white_cadre);
		}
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
		return rowView;
	}

}
