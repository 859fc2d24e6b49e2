package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.events.ForceScrollListToPositionEvent;

/**
 * Scrolls the card list that shows the link to the link's index or internalName.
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
		parseYCUrl(ycurl);
		// the open card lists scroll to the link's index, or to the card of its internalName
		RxBus.getInstance().post(new ForceScrollListToPositionEvent(index, internalName));
		return null;
	}
}
