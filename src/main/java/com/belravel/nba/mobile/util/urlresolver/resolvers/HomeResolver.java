/*
 * Sends both MHOME and HOME links to the home activity class that the YCUrlResolver singleton
 * supplies. It labels the default button with the home link string, then adds the shared default
 * extras.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

public class HomeResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures() {
		// Either key routes here, so a link using MHOME and one using HOME resolve to the same
		// Intent.
		return new String[]{	"MHOME",
								"HOME"};
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, YCUrlResolver.get().getHomeActivityClass());
        intent.putExtra("Extra default button link label",context.getString(R.string.home_link_label));
		
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
