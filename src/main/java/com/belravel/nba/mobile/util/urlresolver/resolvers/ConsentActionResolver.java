/*
 * Handles CONSENT links by showing the consent preference centre over the current activity; no
 * screen intent is built.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens the consent preference centre.
 */
public class ConsentActionResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "CONSENT" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// Only an Activity context can host the centre, so from any other context the link does
		// nothing. The link's parameters are never read.
		if (context instanceof Activity) YCConsentManager.getInstance(context).showConsentPreferenceCenter((Activity) context);
		return null;
	}
}
