package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Sends a signed-in user to the allowUrl of the link, anyone else to its denyUrl.
 */
public class AuthInfoGateFeatureResolver extends AbstractYcUrlResolver
{
	@Override
	public String[] getFeatures()
	{
		return new String[] { "AUTH_INFO_GATE" };
	}

	@Override
	public Intent resolve(YCUrl ycurl, Context context)
	{
		// Exactly one of allowUrl (signed in) or denyUrl (signed out) is resolved.
		String next = BelravelAccountManager.isUserAuthenticated() ? ycurl.getQueryParameter("allowUrl") : ycurl.getQueryParameter("denyUrl");
		if (!TextUtils.isEmpty(next)) YCUrlResolver.get().resolveUrl(next, context);
		return null;
	}
}
