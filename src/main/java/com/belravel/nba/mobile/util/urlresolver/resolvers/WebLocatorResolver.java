/*
 * Maps WEB_LOCATOR links to a WebActivity intent that shows the link's web page.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.web.WebActivity;

/**
 * Opens the link's web page (its url parameter) in WebActivity.
 */
public class WebLocatorResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "WEB_LOCATOR" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// Parsing comes first, so the fields are filled from this link before the extras are
		// built.
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, WebActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		// The caller gets the intent unstarted. The deeplink-only resolvers instead return null.
		return intent;
	}
}
