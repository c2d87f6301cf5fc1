/*
 * Turns a list of tweet objects into list rows. getView inflates a row for each position, fills
 * the text and the date, and fills the author's name, screen name and picture only when the tweet
 * carries a user. Dates pass through formatDate, which reparses the server's date string into a
 * day, month, year and time form. The adapter keeps its own list, filled once in the constructor,
 * so changes made later to the caller's list do not reach the rows.
 */
package com.lantarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalin.R;
import com.lantarel.objects.Twitts.TwittsResponce;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for the tweets page: each row shows the author's picture, name and screen name,
 * the tweet's date and its text.
 */
public class TwittsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<TwittsResponce> values;

	public TwittsAdapter(Context context, List<TwittsResponce> values) {
		this.context = context;
		this.values = new ArrayList<TwittsResponce>();
		// A null list makes addAll throw here, so callers must pass at least an empty list.
		this.values.addAll(values);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is never reused, so every row shown costs a new inflate and a fresh set of
		// findViewById lookups.
		View rowView = inflater.inflate(R.layout.item_twitts, parent, false);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.twitts_image);
		TextView name = (TextView) rowView.findViewById(R.id.twitts_name);
		TextView screenName = (TextView) rowView.findViewById(R.id.twitts_screen_name);
		TextView date = (TextView) rowView.findViewById(R.id.twitts_date);
		TextView text = (TextView) rowView.findViewById(R.id.twitts_text);

		TwittsResponce twitt = values.get(position);
		text.setText(twitt.getText());
		date.setText(formatDate(twitt.getCreatedAt()));
		// Without a user, the name, screen name and picture keep what the layout gives them.
		if (twitt.getUser() != null) {
			name.setText(twitt.getUser().getName());
			screenName.setText("@" + twitt.getUser().getScreenName());
			String image = twitt.getUser().getProfileImageUrl();
			// A missing or empty address leaves the image view as inflated; otherwise Picasso
			// loads the picture in the background and sets it when it arrives.
			if (image != null && !image.equals("")) {
				Picasso.with(context).load(image).into(imageView);
			}
		}
		return rowView;
	}

	/**
	 * Twitter's date, e.g. "Wed Aug 27 13:08:45 +0000 2008", shown in the device's time zone as
	 * "27/08/2008 13:08" on a UTC device. A date in another form is shown as it came.
	 */
	private static String formatDate(String createdAt) {
		if (createdAt == null) {
			return "";
		}
		try {
			// English names let "Wed" and "Aug" parse whatever the device language; the Z offset
			// fixes the instant, and the output pattern prints it in the default time zone.
			return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH)
					.format(new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).parse(createdAt));
		} catch (ParseException e) {
			return createdAt;
		}
	}
}
