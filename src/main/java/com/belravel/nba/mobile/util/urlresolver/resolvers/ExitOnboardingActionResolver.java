/*
 * Handles EXIT_ONBOARDING links by finishing the resolving activity. It returns null, so no new
 * screen opens.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Leaves the onboarding: finishes the activity that shows it.
 */
public class ExitOnboardingActionResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "EXIT_ONBOARDING" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// Only an Activity can be finished, so with any other context the link does nothing. The
		// link is never parsed.
		if (context instanceof Activity) ((Activity) context).finish();
		return null;
	}
}
