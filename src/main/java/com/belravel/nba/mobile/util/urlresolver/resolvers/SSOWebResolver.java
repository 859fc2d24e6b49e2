package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.AuthWebActivity;

/**
 * Opens a feature's web sign-in page (AuthWebActivity): the link's ssoFeatureID names the
 * feature's landing promo, whose "Url" is the page, and its ycUrl is the feature link opened once
 * the user has signed in (the same ycUrl that SSOManager appends to a workflow's flowYcUrl).
 */
public class SSOWebResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "SSO_WEB" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		parseYCUrl(ycurl);

		Intent intent = new Intent(context, AuthWebActivity.class);
		intent.putExtra(AuthWebActivity.EXTRA_FEATURE_ID, ycurl.getQueryParameter("ssoFeatureID"));
		// Without a feature link the page just closes after sign-in.
		String featureUrl = ycurl.getQueryParameter("ycUrl");
		if (!TextUtils.isEmpty(featureUrl)) intent.putExtra(AuthWebActivity.EXTRA_FEATURE_YC_URL, featureUrl);
		addDefaultIntentExtras(intent, ycurl);

		return intent;
	}
}
