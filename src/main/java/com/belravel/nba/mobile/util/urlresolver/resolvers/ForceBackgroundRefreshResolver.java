package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Makes the open card lists reload their feeds.
 */
public class ForceBackgroundRefreshResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "FORCE_BACKGROUND_REFRESH" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// Card lists reload their feed on this event.
		RxBus.getInstance().post(new ForceRefreshCardsListEvent());
		return null;
	}
}
