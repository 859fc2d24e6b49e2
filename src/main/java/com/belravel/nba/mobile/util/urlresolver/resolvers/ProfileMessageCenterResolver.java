/*
 * Turns a PROFILE_MESSAGE_CENTER link into an explicit MessageCenterActivity intent. It parses the
 * link, copies the default extras onto the intent and returns it for the caller to start.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;

/**
 * Opens the message center (the card list of the received pushes).
 */
public class ProfileMessageCenterResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "PROFILE_MESSAGE_CENTER" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, MessageCenterActivity.class);
		// Beyond these defaults, no extra is set here, so the link carries nothing else into the
		// screen.
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
