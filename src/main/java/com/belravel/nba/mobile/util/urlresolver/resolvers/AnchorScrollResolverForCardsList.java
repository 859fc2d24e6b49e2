package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Handled by the card list that shows the link; resolving it elsewhere does nothing.
 */
public class AnchorScrollResolverForCardsList extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "ANCHOR_SCROLL" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		return null;
	}
}
