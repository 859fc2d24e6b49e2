/*
 * Turns links of the FILTER_SCHEDULE feature into an intent for RocketsCalendarActivity. The
 * resolve method parses the link first, then puts the default extras taken from that link on the
 * intent and returns it without starting it.
 */
package com.belravel.nba.mobile.filterschedule;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.calendar.RocketsCalendarActivity;

/**
 * Opens the app's schedule with its filters, RocketsCalendarActivity.
 */
public class FilterScheduleResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "FILTER_SCHEDULE" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, RocketsCalendarActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
