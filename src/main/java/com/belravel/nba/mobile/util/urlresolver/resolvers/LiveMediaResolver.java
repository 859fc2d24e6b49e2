/*
 * Builds a MediaActivity Intent that is always flagged as live. When the link carries no path, it
 * falls back to the live loading path.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.rockets.R;

public class LiveMediaResolver extends AbstractYcUrlResolver
{

	@Override
	public String[] getFeatures()
	{
		return new String[] { "LIVE_MEDIA" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, MediaActivity.class);
		if(TextUtils.isEmpty(path))
		{
			// The inherited path field is overwritten before addDefaultIntentExtras runs below, so
			// the fallback takes the place of an empty path.
			path = context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE);
		}
		intent.putExtra("Media Activity extra is live", true);
		// The IncludeLiveMedia query value is stored as a String, whereas MediaResolver stores a
		// boolean true under this same key.
		intent.putExtra("Media Activity extra include live media seg button",ycurl.getQueryParameter("IncludeLiveMedia"));
		addDefaultIntentExtras(intent, ycurl);

		// Handled intent
		return intent;
	}
}
