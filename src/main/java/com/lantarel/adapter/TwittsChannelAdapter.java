package com.lantarel.adapter;

import android.content.Context;

import com.lantarel.objects.Twitts.TwittsResponce;

import java.util.List;

/**
 * List adapter for a channel's tweets on the channel page, with the rows of the tweets page.
 */
public class TwittsChannelAdapter extends TwittsAdapter {

	/**
	 * Same rows and behaviour as TwittsAdapter; only the type differs.
	 */
	public TwittsChannelAdapter(Context context, List<TwittsResponce> values) {
		super(context, values);
	}
}
