/*
 * Builds a MediaVotingActivity Intent from many optional query parameters, copying each into its
 * own extra only when it is non-empty. If ssoFeatureID is an SSO feature the user hasn't
 * authenticated, it returns the account landing page instead. Unlike MediaResolver, it never calls
 * addDefaultIntentExtras and sets the path, title and major-resource extras itself.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.media.MediaVotingActivity;
import com.belravel.nba.rockets.R;

import java.util.Locale;

public class MediaVotingResolver extends AbstractYcUrlResolver
{
	private static final String[] features = new String[]{"MEDIA_VOTING"};

	@Override
	public String[] getFeatures() {
		return features;
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{

		parseYCUrl(ycurl);
		final String isLiveEvents = ycurl.getQueryParameter("isLiveEvents");
		// This local path comes straight from the query parameter and shadows the inherited field,
		// so every use below reads the query value, not the inherited path field.
		final String path = ycurl.getQueryParameter("path");
		final String includeLiveMedia =  ycurl.getQueryParameter("includeLiveMedia");
		final String mediaID = ycurl.getQueryParameter("mediaID");
		final String featureID = ycurl.getQueryParameter("featureID");
		final String feedbackID = ycurl.getQueryParameter("feedbackID");
		final String headerImageURL = ycurl.getQueryParameter("headerImageURL");
		final String clickthroughURL = ycurl.getQueryParameter("clickthroughURL");
		final String infoWorkflowUuid = ycurl.getQueryParameter("infoWorkflowUuid");

		DLog.v("YCUrlResolver", "path found: " + path);

		final String ssoFeatureID = ycurl.getQueryParameter("ssoFeatureID");
		final boolean ssoFeature = BelravelAccountManager.isSSOFeature(ssoFeatureID);
		final boolean featureAuthenticated = BelravelAccountManager.isFeatureAuthenticated(ssoFeatureID);

		// This is the same gate as in MediaResolver written the other way round: the activity
		// opens unless the feature needs SSO and is not authenticated.
		if (!ssoFeature || featureAuthenticated) {
			Intent intent = new Intent(context, MediaVotingActivity.class);

			if (!TextUtils.isEmpty(path))
				intent.putExtra("YinzMenuActivity path param", path);

			// title is the inherited field, read after parseYCUrl(ycurl).
			if (!TextUtils.isEmpty(title))
				intent.putExtra("YinzMenuActivity title param", title);

			// "true" in any case turns on live mode; in that mode an empty path falls back to the
			// live loading path under the same path key.
			if (!TextUtils.isEmpty(isLiveEvents) && "TRUE".equals(isLiveEvents.toUpperCase(Locale.US)))
			{
				if(TextUtils.isEmpty(path))
					intent.putExtra("YinzMenuActivity path param", context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE));
				intent.putExtra("Media Activity extra is live", true);
			}

			if(!TextUtils.isEmpty(majorResource))
				intent.putExtra("YinzMenuActivity major res param", majorResource);

			String queryString = ycurl.getRequestQueryString();
			if (!TextUtils.isEmpty(queryString))
				intent.putExtra("Media Activity param string", queryString);

            intent.putExtra("Extra default button link label", context.getString(R.string.media_open_link_label));

			// Any non-empty includeLiveMedia value, even "false", stores true.
			if(!TextUtils.isEmpty(includeLiveMedia))
				intent.putExtra("Media Activity extra include live media seg button", true);

			// Skipping empty values means the activity finds the extra absent, rather than an
			// empty string, for any voting field the link leaves out.
			if (!TextUtils.isEmpty(mediaID))
				intent.putExtra("Media Voting Activity mediaID", mediaID);

			if (!TextUtils.isEmpty(feedbackID))
				intent.putExtra("Media Voting Activity feedbackID", feedbackID);

			if (!TextUtils.isEmpty(featureID))
				intent.putExtra("Media Voting Activity featureID", featureID);

			if (!TextUtils.isEmpty(headerImageURL))
				intent.putExtra("Media Voting Activity headerImageURL", headerImageURL);

			if (!TextUtils.isEmpty(clickthroughURL))
				intent.putExtra("Media Voting Activity clickthroughURL", clickthroughURL);

			if (!TextUtils.isEmpty(infoWorkflowUuid))
				intent.putExtra("Media Voting Activity infoWorkflowUuid", infoWorkflowUuid);

			// Handled intent
			return intent;
		}
		else {
			// The landing page receives the whole ycurl and is returned without any of the extras
			// built above.
			return BelravelAccountManager.initLandingPage(context, ssoFeatureID, ycurl, false);
		}
	}


}
