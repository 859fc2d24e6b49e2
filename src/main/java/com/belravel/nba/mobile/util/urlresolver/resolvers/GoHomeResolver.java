/*
 * Resolves GO_HOME links to an intent for the home class that YCUrlResolver reports. The intent
 * carries none of the link's extras.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens the home class on top of the back stack.
 */
public class GoHomeResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "GO_HOME" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		Intent intent = new Intent(context, YCUrlResolver.get().getHomeActivityClass());
		// CLEAR_TOP with SINGLE_TOP means that when home is already in the task, the activities
		// above it are finished. The existing home instance then gets the intent through
		// onNewIntent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}
