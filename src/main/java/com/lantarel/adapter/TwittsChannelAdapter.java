package com.lantarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalin.R;
import com.lantarel.objects.Twitts.TwittsResponce;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for a channel's tweets on the channel page. They all come from the channel's own
 * account, so a row shows only the tweet's text and date.
 */
public class TwittsChannelAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<TwittsResponce> values;

	public TwittsChannelAdapter(Context context, List<TwittsResponce> values) {
		this.context = context;
		this.values = new ArrayList<TwittsResponce>();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_twitts_channel, parent, false);
		TextView text = (TextView) rowView.findViewById(R.id.twitts_channel_text);
		TextView date = (TextView) rowView.findViewById(R.id.twitts_channel_date);
		text.setText(values.get(position).getText());
		date.setText(TwittsAdapter.formatDate(values.get(position).getCreatedAt()));
		return rowView;
	}
}
