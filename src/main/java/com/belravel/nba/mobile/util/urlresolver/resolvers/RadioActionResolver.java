/*
 * Re-dispatches the link as a LIVE_RADIO feature link through the shared YCUrlResolver, keeping
 * its query. It returns null because that nested resolution does the work.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens the live radio, as the LIVE_RADIO feature does.
 */
public class RadioActionResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "RADIO" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		String query = ycurl.getQuery();
		YCUrlResolver.get().resolveUrl("yc://feature/LIVE_RADIO" + (query == null || query.isEmpty() ? "" : "?" + query), context);
		return null;
	}
}
