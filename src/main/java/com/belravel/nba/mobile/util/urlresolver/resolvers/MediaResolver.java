/*
 * Routes MEDIA, MEDIA_PAGE and MEDIA_LIST links to one of two places. If ssoFeatureID names an SSO
 * feature the user hasn't authenticated, it goes to the account landing page; otherwise it goes to
 * MediaActivity with live, query-string and label extras. Default extras are added in both cases.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.rockets.R;

import java.util.Locale;

public class MediaResolver extends AbstractYcUrlResolver
{
	private static final String[] features = new String[]{"MEDIA", "MEDIA_PAGE", "MEDIA_LIST"};

	@Override
	public String[] getFeatures() {
		return features;
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{

		parseYCUrl(ycurl);
		final String isLiveEvents = ycurl.getQueryParameter("isLiveEvents");
		final String includeLiveMedia =  ycurl.getQueryParameter("includeLiveMedia");

		DLog.v("YCUrlResolver", "path found: " + path );

		final String ssoFeatureID = ycurl.getQueryParameter("ssoFeatureID");
		// Both checks use the same ssoFeatureID; only an SSO feature that is not yet authenticated
		// sends the user to the landing page.
		final boolean ssoFeature = BelravelAccountManager.isSSOFeature(ssoFeatureID);
		final boolean featureAuthenticated = BelravelAccountManager.isFeatureAuthenticated(ssoFeatureID);

		Intent intent;

		if (ssoFeature && !featureAuthenticated) {
			intent = BelravelAccountManager.initLandingPage(context, ssoFeatureID, ycurl, false);
		}
		else {

			intent = new Intent(context, MediaActivity.class);
			// The match ignores case, so "true", "True" and "TRUE" all turn on live mode;
			// uppercasing with Locale.US keeps the result independent of the device language.
			if (!TextUtils.isEmpty(isLiveEvents) && "TRUE".equals(isLiveEvents.toUpperCase(Locale.US)))
			{
				// Only in live mode is an empty path replaced with the live loading path.
				if(path.length() == 0)
					path = context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE);

				intent.putExtra("Media Activity extra is live", true);
			}

			// The whole request query string is forwarded, so the activity can read parameters
			// that this method doesn't pick out.
			String queryString = ycurl.getRequestQueryString();
			
			if (!TextUtils.isEmpty(queryString))
				intent.putExtra("Media Activity param string", queryString);

            intent.putExtra("Extra default button link label", context.getString(R.string.media_open_link_label));

			// Any non-empty includeLiveMedia value, even "false", sets this flag to true.
			if(!TextUtils.isEmpty(includeLiveMedia))
				intent.putExtra("Media Activity extra include live media seg button", true);
		}

		addDefaultIntentExtras(intent, ycurl);

		// Handled intent
		return intent;
	}


}
