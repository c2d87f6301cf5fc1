/*
 * Lists the next day's TV programs with title, 12-hour start time and an optional image. Tapping a
 * program's reminder view schedules a ReminderService start one hour before its start time on the
 * following day. Unlike the today list it keeps no stored reminder flags, so the reminder icon
 * stays as the layout sets it and each tap schedules again. Start times are cut by character
 * position and must begin with two-digit hours and minutes.
 */
package com.lantarel.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalin.R;
import com.lantarel.global.Utils;
import com.lantarel.objects.TomorowTvProgram;
import com.lantarel.receiver.ReminderService;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TomorowAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<TomorowTvProgram> values;
	private Drawable mDefaultCardImage;

	public TomorowAdapter(Context context, List<TomorowTvProgram> values) {
		this.context = context;
		this.values = new ArrayList<TomorowTvProgram>();
		this.values.addAll(values);
		mDefaultCardImage = context.getResources().getDrawable(R.mipmap.background);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.item_tv_programs, parent, false);
		ImageView imageView =  (ImageView) rowView.findViewById(R.id.tv_image);
		TextView tv_program_name = (TextView) rowView.findViewById(R.id.tv_program_name);
		final TextView remind_me = (TextView) rowView.findViewById(R.id.member_me);
		TextView time = (TextView) rowView.findViewById(R.id.time);
		tv_program_name.setText(values.get(position).getTitle());
		time.setText(getAMOrPm(values.get(position).getStartTime()));
		// getImg is loaded as a full URL with no base prefix, and a null or empty value starts no
		// load.
		if (values.get(position).getImg() != null && !values.get(position).getImg().equals("")) {
			Picasso.with(context).load(values.get(position).getImg()).fit().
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

		}
		final int pos = position;
		remind_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The remember message shows before any parsing, so it appears even if the start
				// time or id below fails to parse.
				Utils.showNoResultErrorIntegerResource(context, R.string.remember);
				AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);


				Calendar calendar = Calendar.getInstance();
				// Hour and minute are set in the fixed GMT+04:00 zone, starting from the current
				// date there.
				calendar.setTimeZone(TimeZone.getTimeZone("GMT+04:00"));
				Intent intent = new Intent(context, ReminderService.class);
				intent.putExtra("title", values.get(pos).getTitle());
				intent.putExtra("time", values.get(pos).getStartTime());
				intent.putExtra("id", values.get(pos).getId());

				Log.e("fdfdsfs1", "intent.getStringExtra hour =" + Integer.valueOf(values.get(pos).getStartTime().substring(0, 2)));
				Log.e("fdfdsfs1", "intent.getStringExtra time =" + Integer.valueOf(values.get(pos).getStartTime().substring(3, 5)));
				calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(values.get(pos).getStartTime().substring(0, 2)));
				calendar.set(Calendar.MINUTE, Integer.valueOf(values.get(pos).getStartTime().substring(3, 5)));
				calendar.set(Calendar.SECOND, 0);
				calendar.add(Calendar.HOUR_OF_DAY, -1);
				// Example: "20:30" becomes 19:30:00 tomorrow in GMT+04:00. "00:30" first rolls
				// back to 23:30 yesterday, and the added day then gives 23:30 today, one hour
				// before 00:30 tomorrow.
				calendar.add(Calendar.DAY_OF_MONTH, 1);


				long when = calendar.getTimeInMillis();
				Log.e("fdfdsfs1", "when ="+when);
				// The request code is the program id as an int, so a non-numeric id throws. The
				// same id from either list matches the same ReminderService PendingIntent, so
				// am.set replaces any alarm set earlier for that id.
				PendingIntent pendingIntent = PendingIntent.getService(context, Integer.parseInt(values.get(pos).getId()), intent, 0);
				am.set(AlarmManager.RTC, when, pendingIntent);
			}
		});
		return rowView;
	}

	private Date getTime(String s) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		try {
			date = dateFormat.parse(s);
			System.out.println(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private String getAMOrPm(String time) {
		String amOrpm;
		// Same 12-hour rule as the today list: "13:45" shows as "1:45 PM", "12:00" as "12:00 PM".
		if (time.substring(0, 1).contentEquals("0") || time.substring(0, 2).contentEquals("10") || time.substring(0, 2).contentEquals("11")) {
			// Hours 00 to 11 keep their first five characters, so "07:05" gives "07:05 AM".
			amOrpm = time.substring(0, 5) + " AM";
		} else {
			int hourBeforpm = Integer.valueOf(time.substring(0, 2));
			int total = hourBeforpm == 12 ? 12 : hourBeforpm - 12;
			amOrpm = total + time.substring(2, 5) + " PM";
		}
		return amOrpm;
	}

}
