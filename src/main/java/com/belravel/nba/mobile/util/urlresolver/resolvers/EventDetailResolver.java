/*
 * Resolves EVENT_DETAIL links to an intent for EventDetailActivity, built by the activity's own
 * createIntent factory rather than a plain class intent.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;

/**
 * Opens the app's event detail screen for the link's id.
 */
public class EventDetailResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "EVENT_DETAIL" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = EventDetailActivity.createIntent(context);
		// The default extras go onto the factory's intent, after the link is parsed.
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
