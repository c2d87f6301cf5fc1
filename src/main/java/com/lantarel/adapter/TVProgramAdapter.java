/*
 * Lists TV programs with title, 12-hour start time and an optional image, and lets the user set a
 * reminder for each program. Tapping the reminder view stores a flag under the program id in the
 * "Alarm" preferences, and getView reads that flag back to show the enabled icon. The tap also
 * schedules a ReminderService start one hour before the start time on the current day. Start times
 * are cut by character position, so they must begin with two-digit hours and minutes.
 */
package com.lantarel.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class TVProgramAdapter extends BaseAdapter {
	/**
	 * Opened once in the constructor from the "Alarm" file. Its keys are program ids, and a true
	 * value means a reminder was set.
	 */
	SharedPreferences sharedPreferences;
	private final Context context;
	private final ArrayList<TomorowTvProgram> values;
	private Drawable mDefaultCardImage;

	public TVProgramAdapter(Context context, List<TomorowTvProgram> values) {
		this.context = context;
		this.values = new ArrayList<TomorowTvProgram>();
		this.values.addAll(values);
		sharedPreferences = context.getSharedPreferences("Alarm", Context.MODE_PRIVATE);
		mDefaultCardImage = context.getResources().getDrawable(R.mipmap.background);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public TomorowTvProgram getItem(int position) {
		return values.get(position);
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
		// Unlike the other lists, getImg is used as a full URL with no base prefix, and a null or
		// empty value starts no load.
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
		// A stored true flag shows the enabled icon, while a missing key defaults to false and
		// leaves the layout's icon.
		if (sharedPreferences.getBoolean(values.get(position).getId(), false))
			remind_me.setBackgroundResource(R.mipmap.icon_notification_enable);
		final int pos = position;
		remind_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remind_me.setBackgroundResource(R.mipmap.icon_notification_enable);
				sharedPreferences.edit().putBoolean(values.get(pos).getId(), true).apply();
				Utils.showNoResultErrorIntegerResource(context, R.string.remember);

				AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);


				Calendar calendar = Calendar.getInstance();
				// The calendar starts at the current moment in the fixed GMT+04:00 zone, so the
				// hour and minute set below are read in that zone, not the device's.
				calendar.setTimeZone(TimeZone.getTimeZone("GMT+04:00"));
				Intent intent = new Intent(context, ReminderService.class);
				intent.putExtra("title", values.get(pos).getTitle());
				intent.putExtra("time", values.get(pos).getStartTime());
				intent.putExtra("id", values.get(pos).getId());

				Log.e("fdfdsfs", "intent.getStringExtra hour =" + Integer.valueOf(values.get(pos).getStartTime().substring(0, 2)));
				Log.e("fdfdsfs", "intent.getStringExtra time =" + Integer.valueOf(values.get(pos).getStartTime().substring(3, 5)));
				calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(values.get(pos).getStartTime().substring(0, 2)));
				calendar.set(Calendar.MINUTE, Integer.valueOf(values.get(pos).getStartTime().substring(3, 5)));
				calendar.set(Calendar.SECOND, 0);
				// Example: "20:30:00" becomes 19:30:00 today in GMT+04:00, and "00:15:00" rolls
				// back to 23:15 of the previous day because add carries across the day boundary.
				// Milliseconds keep their current value.
				calendar.add(Calendar.HOUR_OF_DAY, -1);


				long when = calendar.getTimeInMillis();
				Log.e("fdfdsfs", "when ="+when);
				// The request code is the program id parsed as an int, so a non-numeric id throws.
				// Tapping the same program again matches the existing PendingIntent, and am.set
				// replaces its earlier alarm. RTC uses wall-clock time and does not wake the
				// device.
				PendingIntent pendingIntent = PendingIntent.getService(context, Integer.parseInt(values.get(pos).getId()), intent, 0);
				am.set(AlarmManager.RTC, when, pendingIntent);
			}
		});
		return rowView;
	}

	private Date getTime(String s) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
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
		if (time.substring(0, 1).contentEquals("0") || time.substring(0, 2).contentEquals("10") || time.substring(0, 2).contentEquals("11")) {
			// Hours 00 to 11 keep their first five characters, so "09:15:00" gives "09:15 AM".
			amOrpm = time.substring(0, 5) + " AM";
		} else {
			// Other hours lose 12, noon stays: "20:30" gives "8:30 PM", "12:05" gives "12:05 PM".
			int hourBeforpm = Integer.valueOf(time.substring(0, 2));
			int total = hourBeforpm == 12 ? 12 : hourBeforpm - 12;
			amOrpm = total + time.substring(2, 5) + " PM";
		}
		return amOrpm;
	}

}
