/*
 * Resolves LOYALTY_LAND links by taking the landing-page Intent that LegacyLoyaltyManager builds,
 * then adding a loyalty button label and the shared default extras.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.rewards.LegacyLoyaltyManager;
import com.belravel.nba.rockets.R;

public class LoyaltyLandingPageResolver extends AbstractYcUrlResolver
{
	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);
		
		// The target activity is chosen inside LegacyLoyaltyManager.initLandingPage, not here; the
		// false argument is passed through unchanged.
		Intent intent = LegacyLoyaltyManager.initLandingPage(context, false);

        intent.putExtra("Extra default button link label", context.getString(R.string.loyalty_landing_open_link_label));
		addDefaultIntentExtras(intent, ycurl);

		// Handled intent
		return intent;
	}

	@Override
	public String[] getFeatures()
	{
		return new String[]{"LOYALTY_LAND"};
	}
}
