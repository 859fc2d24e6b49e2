/*
 * Turns CHEERLEADER_ROSTER links into an intent for CheerleaderRosterActivity that carries the
 * link's default extras. The intent is returned, not started here.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterActivity;

/**
 * Opens the cheerleader roster screen, which loads the roster feed.
 */
public class CheerleaderRosterResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "CHEERLEADER_ROSTER" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// The link is parsed before the extras are added, the order every screen resolver in this
		// package keeps.
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, CheerleaderRosterActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
