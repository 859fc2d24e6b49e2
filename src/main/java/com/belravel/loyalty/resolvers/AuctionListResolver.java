/*
 * Turns links with the AUCTION_LIST feature into an Intent for the auction list. parseYCUrl runs
 * first, AuctionsActivity.buildIntent builds the Intent from the link, and the base class's
 * default extras are added last.
 */
package com.belravel.loyalty.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.loyalty.auctions.AuctionsActivity;

/**
 * Opens the auction list screen, titled and tagged from the link.
 */
public class AuctionListResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "AUCTION_LIST" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = AuctionsActivity.buildIntent(context, ycurl);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
