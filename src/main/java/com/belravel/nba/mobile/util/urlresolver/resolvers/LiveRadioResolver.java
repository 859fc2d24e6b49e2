/*
 * Maps a LIVE_RADIO link to a bare RadioActivity Intent with no extras and no
 * addDefaultIntentExtras call, so no parameter from the link reaches the activity.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.radio.RadioActivity;

public class LiveRadioResolver extends AbstractYcUrlResolver
{
	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{

		parseYCUrl(ycurl);

		Intent intent = new Intent(context, RadioActivity.class);

		// Handled intent
		return intent;
	}

	@Override
	public String[] getFeatures() {
		return new String[]{"LIVE_RADIO"};
	}
}
