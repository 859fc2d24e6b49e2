/*
 * Answers the NO_OP feature name by producing no intent, so resolving such a link has no effect
 * here.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Does nothing.
 */
public class NoOpActionResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "NO_OP" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// Null means no screen is built; the link is not even parsed.
		return null;
	}
}
