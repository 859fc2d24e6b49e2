/*
 * Handles the LOYALTY_TRANSACTIONS feature with a plain Intent for LoyaltyTransactionsActivity.
 * The default extras added after parseYCUrl are the only data put on it, and that screen takes its
 * title and analytics names from them.
 */
package com.belravel.loyalty.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.loyalty.history.LoyaltyTransactionsActivity;

/**
 * Opens the points history screen.
 */
public class LoyaltyTransactionsResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "LOYALTY_TRANSACTIONS" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, LoyaltyTransactionsActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
