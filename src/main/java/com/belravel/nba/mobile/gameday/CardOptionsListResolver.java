/*
 * Turns a link with the CARD_OPTIONS_LIST feature into an intent for the card options chooser: the
 * link is parsed first, then its default extras are added to the intent.
 */
package com.belravel.nba.mobile.gameday;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gameday.activity.CardOptionsChooserActivity;

/**
 * Opens the card options chooser for the options config at the link's url.
 */
public class CardOptionsListResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "CARD_OPTIONS_LIST" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, CardOptionsChooserActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
