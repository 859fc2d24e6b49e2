/*
 * Resolves EXTERNAL_APP_URL links to a view intent for the link's url, and the system picks the
 * app that handles it.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens the url parameter outside the app (ACTION_VIEW).
 */
public class ExternalAppUrlResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "EXTERNAL_APP_URL" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		// A null or empty url yields null, so nothing opens.
		if (TextUtils.isEmpty(url)) return null;
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
