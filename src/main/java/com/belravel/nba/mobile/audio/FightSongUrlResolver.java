package com.belravel.nba.mobile.audio;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens the fight song screen (its song, lyrics and player come from the fight song feed).
 */
public class FightSongUrlResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "FIGHT_SONG_URL" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, FightSongActivity.class);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
