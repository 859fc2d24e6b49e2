package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Resolves its links (the repeated url parameter) in turn.
 */
public class ChainResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "CHAIN" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// Each "url" parameter (in order) is resolved in turn, as if it had been tapped.
		for (String link : Uri.parse(ycurl.toStringUrl()).getQueryParameters("url")) {
			if (!TextUtils.isEmpty(link)) YCUrlResolver.get().resolveUrl(link, context);
		}
		return null;
	}
}
