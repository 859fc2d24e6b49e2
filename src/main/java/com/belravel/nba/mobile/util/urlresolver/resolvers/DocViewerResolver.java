package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.web.WebActivity;

/**
 * Opens the link's web page (its url parameter) in WebActivity.
 */
public class DocViewerResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "DOC_VIEWER" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		// a web view shows no pdf: pdf links go through the Google Docs viewer, as WebFeatureResolver does
		if (url.contains(".pdf") && !url.startsWith("https://docs.google.com")) url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);

		Intent intent = new Intent(context, WebActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
