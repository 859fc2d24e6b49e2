package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.application.BaseApplication;

/**
 * Opens the app's box score screen (BaseApplication.getBoxScoreActivity: the tabbed game screen or
 * the box score list, by league) for the link's game id.
 */
public class GameStatsBoxScoreResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "GT_BOX" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, ((BaseApplication) context.getApplicationContext()).getBoxScoreActivity());
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
