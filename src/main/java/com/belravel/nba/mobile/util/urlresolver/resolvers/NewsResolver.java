/*
 * Maps NEWS links to a NewsActivity Intent that carries the news button label plus the shared
 * default extras.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.news.NewsActivity;
import com.belravel.nba.rockets.R;

public class NewsResolver extends AbstractYcUrlResolver
{

	@Override
	public String[] getFeatures()
	{
		return new String[] { "NEWS" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, NewsActivity.class);
        // The label is set before addDefaultIntentExtras, so that call runs on an Intent that
        // already holds it.
        intent.putExtra("Extra default button link label",context.getString(R.string.news_open_link_label));
		addDefaultIntentExtras(intent, ycurl);

		// Handled intent
		return intent;
	}

}
