package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.CardsListActivity;

/**
 * Opens the card list for the link's path in CardsListActivity; the tree holds no other screen for it.
 */
public class GameStatsPlayByPlayResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "GT_PLAY_BY_PLAY" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, CardsListActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
